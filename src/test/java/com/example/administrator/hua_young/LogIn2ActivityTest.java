/*
 * Robolectric tests of the sign-in screens: password login, registration, SMS-code login, QQ login
 * with phone binding, and the WeChat check. Each test drives real activities with the shared
 * AppTest helpers. It then checks the toasts shown, the "huayoung" preferences written on success,
 * and the users the test server holds. Clearing those preferences is how a test logs out; a saved
 * userid makes the login screen forward straight to MainActivity.
 */
package com.example.administrator.hua_young;

import android.content.Intent;
import android.view.View;

import com.example.administrator.hua_young.activity.BindPhoneActivity;
import com.example.administrator.hua_young.activity.LogIn2Activity;
import com.example.administrator.hua_young.activity.MainActivity;
import com.example.administrator.hua_young.activity.RegiestActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogIn2ActivityTest extends AppTest {

    /** Registers through the register screen, as a user does, and logs out again. */
    static void register(String phone, String password) throws Exception {
        LogIn2Activity login = launch(LogIn2Activity.class);
        click(login, R.id.actv_click);
        RegiestActivity regiest = next(login, RegiestActivity.class);
        // sendCode returns the code the server issued, so the test can type it in as a user would.
        String code = sendCode(regiest, phone, R.id.et_phone, R.id.btn_send);
        type(regiest, R.id.et_code, code);
        type(regiest, R.id.et_pwd, password);
        type(regiest, R.id.et_pwd_two, password);
        // The agreement checkbox must be ticked, or registration stops with a toast.
        click(regiest, R.id.check);
        click(regiest, R.id.btn_login);
        next(regiest, MainActivity.class);
        // A successful registration also closes the login screen behind it.
        assertTrue(login.isFinishing());
        // Clearing the preferences logs out, so the next launch shows the login screen again.
        RuntimeEnvironment.getApplication().getSharedPreferences("huayoung", 0).edit().clear().commit();
    }

    @Test
    public void startShowsLoginUnlessAUserIsSaved() {
        LogIn2Activity login = launch(LogIn2Activity.class);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Any saved userid, here "7", is enough to skip login: the screen starts MainActivity and
        // finishes.
        RuntimeEnvironment.getApplication().getSharedPreferences("huayoung", 0).edit().putString("userid", "7").commit();
        LogIn2Activity again = launch(LogIn2Activity.class);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void registerThenLogInWithPassword() throws Exception {
        register("13900000001", "secret1");
        assertNotNull(server.userId("13900000001"));

        LogIn2Activity login = launch(LogIn2Activity.class);
        type(login, R.id.et_phone, "13900000001");
        type(login, R.id.et_pwd, "wrong");
        click(login, R.id.btn_login);
        waitForToast("手机号或密码错误");
        // A failed login must leave no userid stored.
        assertEquals("", pref("userid"));

        type(login, R.id.et_pwd, "secret1");
        click(login, R.id.btn_login);
        next(login, MainActivity.class);
        assertEquals(server.userId("13900000001"), pref("userid"));
        assertEquals("13900000001", pref("phone2"));
        // The expected default nickname ends with the phone's last four digits, 0001.
        assertEquals("用户0001", pref("petname"));
    }

    @Test
    public void registerRefusesWhatTheCodeRefuses() throws Exception {
        RegiestActivity regiest = launch(RegiestActivity.class);
        // Sending a code with the phone field empty is refused at once with a toast.
        click(regiest, R.id.btn_send);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        String code = sendCode(regiest, "13900000002", R.id.et_phone, R.id.btn_send);
        type(regiest, R.id.et_code, code);
        type(regiest, R.id.et_pwd, "a1");
        type(regiest, R.id.et_pwd_two, "a2");
        // Password mismatch is checked before the agreement, so this toast comes first.
        click(regiest, R.id.btn_login);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(regiest, R.id.et_pwd_two, "a1");
        click(regiest, R.id.btn_login);
        assertEquals("请确定已经阅读用户协议!", ShadowToast.getTextOfLatestToast());

        click(regiest, R.id.check);
        // Picks a code certain to differ from the real one: 111111 if the real code is 000000,
        // else 000000.
        type(regiest, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        click(regiest, R.id.btn_login);
        waitForToast("验证码错误");
        // A wrong code must not create a user on the server.
        assertNull(server.userId("13900000002"));
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        LogIn2Activity login = launch(LogIn2Activity.class);
        // This link switches to code login and shows the code row.
        click(login, R.id.actv_click2);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_code).getVisibility());
        String code = sendCode(login, "13900000003", R.id.et_phone, R.id.btn_send);
        type(login, R.id.et_code, code);
        click(login, R.id.btn_login);
        next(login, MainActivity.class);
        assertEquals(server.userId("13900000003"), pref("userid"));
        assertEquals("13900000003", pref("phone"));
    }

    @Test
    public void qqLoginWithoutQqDoesNothingAndWithQqBindsAPhone() throws Exception {
        LogIn2Activity login = launch(LogIn2Activity.class);
        // A null sign-in makes QQ login behave as if QQ were not available.
        com.tencent.tauth.Tencent.signInForTest(null);
        click(login, R.id.iv_qq);
        waitUntil(() -> true);
        assertNull(shadowOf(login).getNextStartedActivity());

        com.tencent.tauth.Tencent.signInForTest("openid-42");
        click(login, R.id.iv_qq);
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        String code = sendCode(bind, "13900000004", R.id.et_phone, R.id.btn_send);
        type(bind, R.id.et_code, code);
        click(bind, R.id.btn_login);
        next(bind, MainActivity.class);
        assertEquals(server.userId("13900000004"), pref("userid"));

        // Once the openid is bound to the phone on the server, QQ login goes straight to
        // MainActivity without the bind screen.
        server.bindQQ("openid-42", "13900000004");
        RuntimeEnvironment.getApplication().getSharedPreferences("huayoung", 0).edit().clear().commit();
        LogIn2Activity again = launch(LogIn2Activity.class);
        click(again, R.id.iv_qq);
        next(again, MainActivity.class);
        assertEquals(server.userId("13900000004"), pref("userid"));
        // Resets the static sign-in so later tests don't start signed in to QQ.
        com.tencent.tauth.Tencent.signInForTest(null);
    }

    @Test
    public void weChatLoginSaysWhenWeChatIsMissing() {
        LogIn2Activity login = launch(LogIn2Activity.class);
        click(login, R.id.iv_wx);
        // The missing-client check is synchronous, so the toast can be read at once without
        // waiting.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
