/*
 * Logs a new user in with an SMS code, opens the Me tab and checks that fl_content then holds
 * HomeFragement2. It also checks that the stored nickname preference is filled in for that
 * account.
 */
package com.example.administrator.hua_young;

import com.example.administrator.hua_young.activity.LogIn2Activity;
import com.example.administrator.hua_young.activity.MainActivity;
import com.example.administrator.hua_young.fragment.HomeFragement2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void meTabShowsAndLoadsTheUser() throws Exception {
        LogIn2Activity login = launch(LogIn2Activity.class);
        click(login, R.id.actv_click2);
        String code = sendCode(login, "13900000021", R.id.et_phone, R.id.btn_send);
        type(login, R.id.et_code, code);
        click(login, R.id.btn_login);
        MainActivity main = next(login, MainActivity.class);

        click(main, R.id.rb_me);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof HomeFragement2);
        // The nickname is stored some time after the tab opens, so the test polls until it is
        // non-empty. For 13900000021 the expected value is 用户 followed by the last four digits,
        // 0021.
        waitUntil(() -> !pref("petname").isEmpty());
        assertEquals("用户0021", pref("petname"));
    }
}
