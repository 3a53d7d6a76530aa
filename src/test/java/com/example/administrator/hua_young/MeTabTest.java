/*
 * Drives the Me tab and the screens reached from it under Robolectric. Each test logs in through
 * the SMS-code flow with its own phone number, so what it leaves on the static server stays apart
 * from other tests. openMe returns the main screen with the Me tab selected, and row clicks a view
 * and returns the activity that click started. settings chains the two to reach SettingActivity,
 * and text reads a TextView. TalkTabTest and WalletTest reuse these helpers. Tests that change the
 * server's release or the Tencent test sign-in reset it in a finally block, so a failed assertion
 * does not leave it changed.
 */
package com.example.administrator.hua_young;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hua_young.activity.BindEmailActivity;
import com.example.administrator.hua_young.activity.EditPhoneActivity;
import com.example.administrator.hua_young.activity.FaceRenZhengActivity;
import com.example.administrator.hua_young.activity.FanKuiActivity;
import com.example.administrator.hua_young.activity.KeFuActivity;
import com.example.administrator.hua_young.activity.LogIn2Activity;
import com.example.administrator.hua_young.activity.MainActivity;
import com.example.administrator.hua_young.activity.RenZhengActivity;
import com.example.administrator.hua_young.activity.SetPhoneActivity;
import com.example.administrator.hua_young.activity.SettingActivity;
import com.example.administrator.hua_young.activity.SettingPayActivity;
import com.example.administrator.hua_young.activity.TuiJianActivity;
import com.example.administrator.hua_young.activity.UserInfoActivity;
import com.example.administrator.hua_young.activity.UserInfoShowActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.EMCallBack;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MeTabTest extends AppTest {

    /** Logs in with an SMS code and opens the Me tab. */
    static MainActivity openMe(String phone) throws Exception {
        // Each call launches a new login screen, so every caller gets a new login and a new
        // MainActivity, even for a phone used before.
        LogIn2Activity login = launch(LogIn2Activity.class);
        // This click comes before the code is requested. The password login in
        // loginAndPaymentPasswordsAreSet skips it and fills et_pwd instead.
        click(login, R.id.actv_click2);
        // sendCode gets the phone plus the ids of the phone field and the send button. Its
        // returned code is what gets typed into et_code next.
        String code = sendCode(login, phone, R.id.et_phone, R.id.btn_send);
        type(login, R.id.et_code, code);
        click(login, R.id.btn_login);
        // The Me tab is then selected on this MainActivity instance, the one the login screen
        // started.
        MainActivity main = next(login, MainActivity.class);
        click(main, R.id.rb_me);
        return main;
    }

    /** Taps a row of the screen (or of the Me tab) and opens the screen it starts. */
    static <T extends Activity> T row(Activity from, int id, Class<T> screen) throws Exception {
        // performClick runs the view's own click listener. next then hands back the activity that
        // click started, typed as the class the caller names.
        from.findViewById(id).performClick();
        return next(from, screen);
    }

    static SettingActivity settings(String phone) throws Exception {
        // Every call logs in again through openMe. For that reason profileIsSavedAndShownAgain
        // reopens rows on the SettingActivity it already holds.
        return row(openMe(phone), R.id.rl_setting, SettingActivity.class);
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView in the activity. Another view type fails with a
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabRowsOpenTheirScreens() throws Exception {
        // Every row is clicked on the same MainActivity or SettingActivity instance. The
        // activities those clicks start are not used further.
        MainActivity main = openMe("13900000501");
        row(main, R.id.rl_tuijian, TuiJianActivity.class);
        row(main, R.id.rl_fankui, FanKuiActivity.class);
        row(main, R.id.rl_kefu, KeFuActivity.class);
        SettingActivity setting = row(main, R.id.rl_setting, SettingActivity.class);
        // The certification label is loaded after the settings screen opens. The test waits until
        // it reads 未认证, the value a new account shows, before using the rows.
        waitUntil(() -> text(setting, R.id.tv_renzheng).equals("未认证"));
        row(setting, R.id.rl_xinxi, UserInfoActivity.class);
        row(setting, R.id.rl_bind_email, BindEmailActivity.class);
        // rl_edit_pwd leads to EditPhoneActivity and rl_set_pwd to SetPhoneActivity.
        // loginAndPaymentPasswordsAreSet uses the second of these to set the login password.
        row(setting, R.id.rl_edit_pwd, EditPhoneActivity.class);
        row(setting, R.id.rl_set_pwd, SetPhoneActivity.class);
        row(setting, R.id.rl_set_paypwd, SettingPayActivity.class);
        row(setting, R.id.rl_yinsi, UserInfoShowActivity.class);
    }

    @Test
    public void realNameVerification() throws Exception {
        SettingActivity setting = settings("13900000502");
        waitUntil(() -> text(setting, R.id.tv_renzheng).equals("未认证"));
        RenZhengActivity renzheng = row(setting, R.id.rl_renzheng, RenZhengActivity.class);
        type(renzheng, R.id.et_name, "张三");
        // With the ID field still empty, the refusal toast can be read at once. The next two
        // submissions are checked with waitForToast because their toast may come later.
        click(renzheng, R.id.rl_sure);
        assertEquals("请输入正确信息", ShadowToast.getTextOfLatestToast());
        // A five-digit value must be refused with the format message rather than the empty-field
        // one.
        type(renzheng, R.id.et_idcard, "12345");
        click(renzheng, R.id.rl_sure);
        waitForToast("身份证号格式不正确");
        type(renzheng, R.id.et_idcard, "11010519491231002X");
        click(renzheng, R.id.rl_sure);
        waitForToast("认证成功");
        // A successful submission finishes the certification screen.
        assertTrue(renzheng.isFinishing());

        // A freshly launched SettingActivity loads the state again, so its label must now read
        // 已认证.
        SettingActivity again = launch(SettingActivity.class);
        waitUntil(() -> text(again, R.id.tv_renzheng).equals("已认证"));
        // Opening certification again shows the saved name and hides the input form ll_form.
        RenZhengActivity done = row(again, R.id.rl_renzheng, RenZhengActivity.class);
        waitUntil(() -> text(done, R.id.tv_name).equals("张三"));
        assertEquals(View.GONE, done.findViewById(R.id.ll_form).getVisibility());
    }

    @Test
    public void facePhotoIsPickedThroughThePicker() throws Exception {
        // The image is prepared ahead of the rl_add click that opens the picker and the pick call
        // that completes it.
        picture("face.png");
        BindEmailActivity bind = row(settings("13900000503"), R.id.rl_bind_email, BindEmailActivity.class);
        // The face screen is reached through BindEmailActivity's rl_next, not directly from
        // settings.
        FaceRenZhengActivity face = row(bind, R.id.rl_next, FaceRenZhengActivity.class);
        click(face, R.id.rl_add);
        pick(face, 1);
        // Once a photo has been chosen, iv_person is visible and iv_face is gone.
        assertEquals(View.VISIBLE, face.findViewById(R.id.iv_person).getVisibility());
        assertEquals(View.GONE, face.findViewById(R.id.iv_face).getVisibility());
    }

    @Test
    public void updateCheckAgainstTheServersVersion() throws Exception {
        SettingActivity setting = settings("13900000504");
        // Before the release on the server is changed, the about-us row only shows the up-to-date
        // toast.
        click(setting, R.id.rl_aboutus);
        waitForToast("当前已是最新版本");
        // After release(2, 1), the same click must show a dialog fragment tagged update instead.
        server.release(2, 1);
        try {
            click(setting, R.id.rl_aboutus);
            // The version check finishes later, so the fragment manager is polled for the tag.
            waitUntil(() -> setting.getSupportFragmentManager().findFragmentByTag("update") != null);
            DialogFragment update = (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("update");
            // The update dialog must not be cancelable, so the test dismisses it directly.
            assertFalse(update.isCancelable());
            update.dismiss();
        } finally {
            // Resetting in finally keeps the changed release on the static server from reaching
            // later tests, even when an assertion above fails.
            server.release(1, 0);
        }
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        // A one-element array lets the anonymous callback, which may only capture effectively
        // final locals, record that the chat login succeeded.
        final boolean[] chat = new boolean[1];
        // The chat client is logged in first, with the phone as both user name and password, so
        // the logout has a chat session to end. waitUntil blocks until onSuccess sets the flag.
        EMClient.getInstance().login("13900000505", "13900000505", new EMCallBack() {
            public void onSuccess() { chat[0] = true; }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        waitUntil(() -> chat[0]);
        SettingActivity setting = settings("13900000505");
        click(setting, R.id.rl_logout);
        // Logging out asks for confirmation, and the latest dialog's rl_sure confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_sure).performClick();
        next(setting, LogIn2Activity.class);
        // After logout the userid preference must be the empty string.
        assertEquals("", pref("userid"));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // The chat logout completes later, so isLoggedInBefore is polled until it turns false.
        waitUntil(() -> !EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void profileIsSavedAndShownAgain() throws Exception {
        SettingActivity setting = settings("13900000506");
        UserInfoActivity info = row(setting, R.id.rl_xinxi, UserInfoActivity.class);
        // New accounts are named 用户 plus the phone's last four digits, here 用户0506. Waiting for
        // that name shows the form has loaded before it is edited.
        waitUntil(() -> text(info, R.id.tv_name).equals("用户0506"));
        // An empty nickname is refused before saving, so the toast is read at once.
        type(info, R.id.tv_name, "");
        click(info, R.id.rl_save);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(info, R.id.tv_name, "小明");
        type(info, R.id.tv_school, "体育学院");
        click(info, R.id.rl_save);
        waitForToast("修改成功");
        // A successful save finishes the screen.
        assertTrue(info.isFinishing());

        // Reopening from the same settings screen must show the saved nickname and school.
        UserInfoActivity again = row(setting, R.id.rl_xinxi, UserInfoActivity.class);
        waitUntil(() -> text(again, R.id.tv_name).equals("小明"));
        assertEquals("体育学院", text(again, R.id.tv_school));
    }

    @Test
    public void loginAndPaymentPasswordsAreSet() throws Exception {
        SettingActivity setting = settings("13900000507");
        SetPhoneActivity password = row(setting, R.id.rl_set_pwd, SetPhoneActivity.class);
        // With only et_02 filled, the screen refuses with the same toast as the other incomplete
        // forms.
        type(password, R.id.et_02, "pass-507");
        click(password, R.id.rl_next);
        assertEquals("请输入正确信息", ShadowToast.getTextOfLatestToast());
        // et_02 and et_03 take the password twice, and both must be filled before it is saved.
        type(password, R.id.et_03, "pass-507");
        click(password, R.id.rl_next);
        waitForToast("修改成功");
        assertTrue(password.isFinishing());

        SettingPayActivity pay = row(setting, R.id.rl_set_paypwd, SettingPayActivity.class);
        type(pay, R.id.et_02, "123456");
        type(pay, R.id.et_03, "123456");
        click(pay, R.id.rl_next);
        // No toast is checked for the payment password. The screen finishing marks success, and
        // the server must then hold 123456 as paymentcode.
        waitUntil(pay::isFinishing);
        assertEquals("123456", server.profile("13900000507", "paymentcode"));

        // Logging in with the phone and the new password, without the actv_click2 switch, shows
        // the login password was stored.
        LogIn2Activity login = launch(LogIn2Activity.class);
        type(login, R.id.et_phone, "13900000507");
        type(login, R.id.et_pwd, "pass-507");
        click(login, R.id.btn_login);
        next(login, MainActivity.class);
    }

    @Test
    public void feedbackIsSent() throws Exception {
        FanKuiActivity fankui = row(openMe("13900000508"), R.id.rl_fankui, FanKuiActivity.class);
        // The send action is the title bar's tvExplain text view, a field of TitleWidget, and not
        // a view in the form.
        TextView ok = ((com.example.administrator.hua_young.view.TitleWidget) fankui.findViewById(R.id.menu_title)).tvExplain;
        // Content of only spaces counts as empty and gets the same refusal.
        type(fankui, R.id.et_content, "   ");
        ok.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(fankui, R.id.et_content, "希望多开几家店");
        ok.performClick();
        waitForToast("提交成功");
        assertTrue(fankui.isFinishing());
        // The server's opinions must contain exactly the text that was sent.
        assertTrue(server.opinions().contains("希望多开几家店"));
    }

    @Test
    public void recommendSharesToQQ() throws Exception {
        TuiJianActivity tuijian = row(openMe("13900000509"), R.id.rl_tuijian, TuiJianActivity.class);
        click(tuijian, R.id.iv_share);
        // The rl_wx choice is checked only for closing the share dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_wx).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The Tencent test hook is given an open id before the QQ choice. lastShare is then polled
        // until the shared bundle arrives, and its title must be 花young.
        Tencent.signInForTest("openid-509");
        try {
            click(tuijian, R.id.iv_share);
            ShadowDialog.getLatestDialog().findViewById(R.id.rl_qq).performClick();
            waitUntil(() -> Tencent.lastShare() != null);
            assertEquals("花young", Tencent.lastShare().getString("title"));
        } finally {
            // Clearing the open id in finally keeps this sign-in from reaching later tests.
            Tencent.signInForTest(null);
        }
    }
}
