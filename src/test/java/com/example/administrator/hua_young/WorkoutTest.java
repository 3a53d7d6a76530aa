/*
 * Robolectric tests that drive the scan-in result screen, the barcode scanner and the payment
 * screen, and check each step against the records the shared `server` keeps per phone number. The
 * static helpers fix the order a workout needs: open `SaoMiaoResultActivity` with a "first_" code,
 * wait until the calorie text begins with "共消耗", tap stop, answer the scanner with a "second_"
 * code, take the started `PayActivity`, and wait until its dialog is closed. The `PayTask` stub
 * answers every payment as unpaid unless `payNextForTest` named that order number first, so each
 * paid path makes that call before tapping confirm.
 */
package com.example.administrator.hua_young;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.hua_young.activity.MainActivity;
import com.example.administrator.hua_young.activity.PayActivity;
import com.example.administrator.hua_young.activity.SaoMiaoResultActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.example.administrator.hua_young.MeTabTest.openMe;
import static com.example.administrator.hua_young.MeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan in at a gym, work out, scan out and pay (the Home tab's jobs that run without the Home tab). */
public class WorkoutTest extends AppTest {

    /**
     * Runs before each test, so the scan screens' camera and storage permission checks pass.
     */
    @Before
    public void camera() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Logs in and opens the result screen the way Home does with a scanned code (extra "result"). */
    static SaoMiaoResultActivity scanIn(String phone, String code) throws Exception {
        // `openMe` logs the phone in; the result screen is then built with the same extra Home
        // passes.
        MainActivity main = openMe(phone);
        Intent intent = new Intent(main, SaoMiaoResultActivity.class).putExtra("result", code);
        return Robolectric.buildActivity(SaoMiaoResultActivity.class, intent).setup().get();
    }

    /** Answers the scanner the screen opened: types the code it "reads", taps 确定, hands the result back. */
    static void scan(Activity from, String code) {
        // Robolectric keeps the activity started by `startActivityForResult`; its intent is needed
        // to build the scanner and to route the answer back.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();   // the same start, from the list that next() reads
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        // Assumes the scanner's content root has a `TextView` at child 1 and the confirm control
        // at child 2; a different layout order breaks the cast or taps the wrong view.
        ViewGroup screen = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) screen.getChildAt(1)).setText(code);
        screen.getChildAt(2).performClick();
        // Delivers the scanner's result code and intent to `from`'s `onActivityResult`, as a real
        // return from the scanner would.
        shadowOf(from).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** Works out at a gym (its entry code first_<gym>), scans out (second_<gym>) and pays; the test's own call approves the payment. */
    static void workOutAndPay(String phone, String gym) throws Exception {
        // Granted again here because callers in other test classes don't run this class's
        // `camera()`.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No login step: the caller must already be logged in as `phone`.
        SaoMiaoResultActivity workout = Robolectric.buildActivity(SaoMiaoResultActivity.class,
                new Intent().putExtra("result", "first_" + gym)).setup().get();
        waitUntil(() -> text(workout, R.id.tv_reliang).startsWith("共消耗"));
        click(workout, R.id.iv_stop);
        scan(workout, "second_" + gym);
        PayActivity pay = next(workout, PayActivity.class);
        answered();
        // Counted before paying, so the final wait needs exactly one new bill, not just any bill.
        int bills = server.bills(phone).size();
        // The stub's `payV2` then answers "9000" once for this order; the order number comes from
        // the pay screen's "order_number" extra.
        PayTask.payNextForTest(pay.getIntent().getStringExtra("order_number"));
        click(pay, R.id.btn_confirm);
        waitUntil(() -> server.unpaidOrder(phone) == null && server.bills(phone).size() == bills + 1);
    }

    /**
     * Robolectric records every broadcast sent in the test, so this counts all "saomaing"
     * broadcasts so far.
     */
    private static long saomaing() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "saomaing".equals(i.getAction())).count();
    }

    /**
     * True when no dialog was ever shown or the latest one has been dismissed.
     */
    private static void answered() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scanInStartsTheWorkoutTimer() throws Exception {
        SaoMiaoResultActivity workout = scanIn("13900000801", "first_1");
        waitUntil(() -> text(workout, R.id.tv_reliang).startsWith("共消耗"));
        assertEquals(1, saomaing());
        Map<String, Object> visit = server.visits("13900000801").get(0);
        assertEquals("华扬健身(天安门店)", visit.get("merchantname"));
        click(workout, R.id.rl_see);
        assertEquals(View.VISIBLE, workout.findViewById(R.id.tv_times).getVisibility());
        // Two digits and an "s", for example "05s", since this workout began seconds ago.
        assertTrue(text(workout, R.id.tv_times).matches("\\d\\ds"));

        // Home opens the screen again with the start time while the workout runs; the timer ticks each second
        String start = String.valueOf(System.currentTimeMillis() - 65000);
        // Passing only "first_scan" and no "result" reopens a running workout without a new
        // scan-in.
        SaoMiaoResultActivity again = Robolectric.buildActivity(SaoMiaoResultActivity.class,
                new Intent().putExtra("first_scan", start)).setup().get();
        // 65000 ms ago is 65 s, shown as 1 minute 5 seconds: "01:05".
        assertEquals("01:05", text(again, R.id.tv_times));
        assertEquals("共消耗0热量", text(again, R.id.tv_reliang));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(again, R.id.tv_reliang).startsWith("共消耗11."));
    }

    @Test
    public void scanOutAndPay() throws Exception {
        SaoMiaoResultActivity workout = scanIn("13900000802", "first_2");
        waitUntil(() -> text(workout, R.id.tv_reliang).startsWith("共消耗"));
        click(workout, R.id.iv_stop);
        scan(workout, "second_2");
        PayActivity pay = next(workout, PayActivity.class);
        assertEquals("￥20.00", text(pay, R.id.tv_money));
        assertEquals("1分", text(pay, R.id.tv_starttime));
        assertEquals("20元", text(pay, R.id.tv_danjia));
        assertEquals("暂无优惠", text(pay, R.id.tv_manjian));
        assertEquals("20.00元", text(pay, R.id.tv_sj_pay));
        answered();

        click(pay, R.id.btn_confirm);   // Alipay answers unpaid: the order stays open
        waitForToast("支付失败");
        assertFalse(pay.isFinishing());
        assertNotNull(server.unpaidOrder("13900000802"));
        assertTrue(server.bills("13900000802").isEmpty());

        // Taken before the paid attempt, so the wait below needs a broadcast sent after payment.
        long before = saomaing();
        PayTask.payNextForTest(pay.getIntent().getStringExtra("order_number"));
        click(pay, R.id.btn_confirm);
        waitForToast("支付成功");
        waitUntil(() -> server.unpaidOrder("13900000802") == null && saomaing() > before);
        waitUntil(() -> server.bills("13900000802").size() == 1);
        Map<String, Object> bill = server.bills("13900000802").get(0);
        assertEquals("青春游泳馆", bill.get("merchantname"));
        assertEquals("20.00", bill.get("money"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void wrongCodesAndOtherGymsAreRefused() throws Exception {
        // A code with neither the "first_" nor the "second_" prefix; the screen must refuse it and
        // finish without recording a visit.
        SaoMiaoResultActivity wrong = scanIn("13900000803", "gym_1");
        assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(wrong.isFinishing());
        assertTrue(server.visits("13900000803").isEmpty());

        // Built without `openMe`; it relies on the login `scanIn` left for 13900000803.
        SaoMiaoResultActivity workout = Robolectric.buildActivity(SaoMiaoResultActivity.class,
                new Intent().putExtra("result", "first_1")).setup().get();
        waitUntil(() -> text(workout, R.id.tv_reliang).startsWith("共消耗"));
        click(workout, R.id.iv_stop);
        scan(workout, "second_3");   // another gym's exit code: the server refuses, the workout goes on
        answered();
        assertNull(server.unpaidOrder("13900000803"));
        assertFalse(workout.isFinishing());

        click(workout, R.id.iv_stop);
        scan(workout, "second_1");
        PayActivity pay = next(workout, PayActivity.class);
        assertEquals("满60分钟送10分钟", text(pay, R.id.tv_manjian));
        answered();
        // Choosing WeChat only shows a toast and closes the screen; the order stays unpaid.
        click(pay, R.id.pay_wx);
        click(pay, R.id.btn_confirm);
        assertEquals("微信支付", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertNotNull(server.unpaidOrder("13900000803"));
    }

    @Test
    public void viewRowWaitsForTheStartTime() throws Exception {
        SaoMiaoResultActivity workout = scanIn("13900000804", "first_1");
        waitUntil(() -> text(workout, R.id.tv_reliang).startsWith("共消耗"));
        SaoMiaoResultActivity again = Robolectric.buildActivity(SaoMiaoResultActivity.class,
                new Intent().putExtra("result", "first_1")).setup().get();   // scanned in already: the server refuses
        answered();
        click(again, R.id.rl_see);   // no start time: nothing to show
        assertEquals(View.INVISIBLE, again.findViewById(R.id.tv_times).getVisibility());
    }

    @Test
    public void progressRingStopsWithTheScreen() throws Exception {
        // Baseline count of the threads already running before this screen starts.
        long before = progressThreads();
        ActivityController<SaoMiaoResultActivity> screen = Robolectric.buildActivity(SaoMiaoResultActivity.class,
                new Intent().putExtra("first_scan", String.valueOf(System.currentTimeMillis()))).setup();
        // Setting up the screen must start exactly one progress thread.
        waitUntil(() -> progressThreads() == before + 1);
        // Destroying the screen must stop that thread, or the count would stay one above the
        // baseline.
        screen.pause().stop().destroy();
        waitUntil(() -> progressThreads() == before);
    }

    /**
     * Counts live threads whose current stack holds a frame of a class named `…$ProgressRunable`.
     */
    private static long progressThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(e -> e.getClassName().endsWith("$ProgressRunable"))).count();
    }

    /**
     * Depth-first search in child order; returns the first `TextView` whose text equals `text`
     * exactly, or null. The `instanceof` test in the loop condition skips the loop for views that
     * are not groups.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
