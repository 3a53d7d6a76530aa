/*
 * Drives the account screens end to end against the test backend. The tests cover resetting a
 * password with an SMS code, logging in with a code on the older login screen, loading the
 * agreement page and reaching online service from help. Each test starts a screen with launch,
 * follows it to the next screen with next, and waits for toasts, since the backend's replies
 * arrive asynchronously.
 */
package com.example.administrator.hua_young;

import android.text.method.PasswordTransformationMethod;
import android.webkit.WebView;
import android.widget.EditText;

import com.example.administrator.hua_young.activity.ForgetPwdActivity;
import com.example.administrator.hua_young.activity.KeFuActivity;
import com.example.administrator.hua_young.activity.LogIn2Activity;
import com.example.administrator.hua_young.activity.LogInActivity;
import com.example.administrator.hua_young.activity.MainActivity;
import com.example.administrator.hua_young.activity.MessageCodeActivity;
import com.example.administrator.hua_young.activity.OnLineKeFuActivity;
import com.example.administrator.hua_young.activity.XieYiActivity;
import com.example.administrator.hua_young.view.TitleWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountScreensTest extends AppTest {

    @Test
    public void forgotPasswordReplacesThePassword() throws Exception {
        // The account is registered with the old password first, so the reset has a password to
        // replace.
        LogIn2ActivityTest.register("13900000011", "old-pass");
        LogIn2Activity login = launch(LogIn2Activity.class);
        click(login, R.id.actv_click1);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        // sendCode returns the code the backend recorded for this phone, as the SMS would carry
        // it.
        String code = sendCode(forget, "13900000011", R.id.et_phone, R.id.btn_send);
        type(forget, R.id.et_code, code);
        type(forget, R.id.et_pwd, "new-pass");
        // The second password differs by one letter. The mismatch toast is checked at once because
        // the check needs no request.
        type(forget, R.id.et_pwd2, "new-pas");
        click(forget, R.id.btn_login);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_pwd2, "new-pass");
        click(forget, R.id.btn_login);
        waitForToast("修改成功");
        // A successful reset closes the screen, which leads back to the login screen below it.
        assertTrue(forget.isFinishing());

        type(login, R.id.et_phone, "13900000011");
        // The old password must now be refused and the new one accepted.
        type(login, R.id.et_pwd, "old-pass");
        click(login, R.id.btn_login);
        waitForToast("手机号或密码错误");
        type(login, R.id.et_pwd, "new-pass");
        click(login, R.id.btn_login);
        next(login, MainActivity.class);
    }

    @Test
    public void olderLoginSendsACodeThenLogsInWithIt() throws Exception {
        LogInActivity login = launch(LogInActivity.class);
        // The password field masks its input.
        assertTrue(((EditText) login.findViewById(R.id.et_pwd)).getTransformationMethod() instanceof PasswordTransformationMethod);
        String code = sendCode(login, "13900000012", R.id.et_number, R.id.rl_getCode);
        MessageCodeActivity message = next(login, MessageCodeActivity.class);
        type(message, R.id.et_code, code);
        click(message, R.id.btn_login);
        next(message, MainActivity.class);
        // The login stores the backend's user id in preferences under userid.
        assertEquals(server.userId("13900000012"), pref("userid"));
    }

    @Test
    public void agreementPageIsLoadedFromTheServer() throws Exception {
        LogIn2Activity login = launch(LogIn2Activity.class);
        click(login, R.id.tv_xieyi);
        XieYiActivity xieyi = next(login, XieYiActivity.class);
        final WebView web = xieyi.findViewById(R.id.webview);
        // The page loads asynchronously, so the test waits until the WebView has a URL.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://203.0.113.10:8080/photo/"));

        // This plain HTTP request goes through the proxy properties that AppTest sets, so it
        // reaches the test backend whatever host the URL names.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        // The \\A delimiter makes the whole body a single token.
        String html = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("用户协议"));
    }

    @Test
    public void helpLeadsToOnlineService() throws Exception {
        LogInActivity login = launch(LogInActivity.class);
        TitleWidget title = login.findViewById(R.id.menu_title);
        title.tvExplain.performClick();
        KeFuActivity kefu = next(login, KeFuActivity.class);
        click(kefu, R.id.tv_forget_pwd);
        OnLineKeFuActivity online = next(kefu, OnLineKeFuActivity.class);
        ((TitleWidget) online.findViewById(R.id.menu_title)).mivBack.performClick();
        // The title's back arrow finishes the online service screen.
        assertTrue(online.isFinishing());
    }
}
