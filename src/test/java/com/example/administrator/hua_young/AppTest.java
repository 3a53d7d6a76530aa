package com.example.administrator.hua_young;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioRecord;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.BackendServer;

import static android.os.Environment.DIRECTORY_PICTURES;
import static android.os.Environment.getExternalStoragePublicDirectory;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens in Robolectric against the backend stand-in, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The user has let the app use the location (the Home tab asks at its start). */
    @Before
    public void grantLocation() {
        // Without these grants, the location request would block the screens that ask at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** LocalBroadcastManager keeps one instance per process; each test has a new application and screens. */
    @Before
    public void newLocalBroadcasts() throws Exception {
        // Clearing the singleton lets the next getInstance bind to this test's application, so
        // receivers from an earlier test are not reached.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Lets the requests still open (e.g. the Me tab's) answer, so that no progress dialog outlives its test. */
    @After
    public void settle() throws Exception {
        // The test waits until no dialog is showing, or until the 10 s limit fails the test.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Lets the main looper run until the condition holds (the stand-in's answer has arrived). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Ten seconds in total. Each pass runs the queued main-thread work, then sleeps 20 ms so
        // background requests can answer.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    protected static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for the activity to start the next screen, checks which, and opens it. */
    protected static <T extends Activity> T next(final Activity from, Class<T> screen) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity consumes the intent, so it is kept as soon as it appears.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // setup() takes the screen through create, start and resume, as if it had been opened.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        // A missing id fails here with a clear assertion rather than a NullPointerException.
        assertNotNull(view);
        view.setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String pref(String key) {
        // The app's "huayoung" preferences, private mode. A missing key reads as "".
        return RuntimeEnvironment.getApplication().getSharedPreferences("huayoung", 0).getString(key, "");
    }

    /** Asks the stand-in for an SMS code the way the app does and returns the code it sent. */
    protected static String sendCode(Activity activity, String phone, int phoneId, int sendId) throws Exception {
        // Old toasts are cleared, so one left over from earlier cannot satisfy the wait below.
        ShadowToast.reset();
        type(activity, phoneId, phone);
        click(activity, sendId);
        waitForToast("短信发送成功");
        return server.lastCode(phone);
    }

    /** Puts a small image file into the device's Pictures folder, where the picker looks. */
    protected static File picture(String name) throws Exception {
        File dir = getExternalStoragePublicDirectory(DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        file.setLastModified(System.currentTimeMillis() + 60000);   // newest: listed first
        return file;
    }

    /** Answers the picker that the screen opened: checks its first rows, taps 完成 and hands the result back. */
    protected static void pick(Activity from, int rows) throws Exception {
        // This consumes the started-for-result intent; the same intent is later used to return the
        // result.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < rows; i++) {
            // This taps the first rows in list order, which is newest first given picture()'s
            // timestamps.
            list.performItemClick(null, i, i);
        }
        // The first Button in depth-first order is taken to be 完成.
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        // The picker's result code and data are delivered to the calling screen's
        // onActivityResult.
        shadowOf(from).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The first view of the type under the view, depth first. */
    protected static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Robolectric's AudioRecord shadow sizes the minimum buffer without the channel count (22050 bytes
     * for 44.1 kHz stereo, not whole frames), which AudioRecord's constructor refuses; this gives whole frames.
     */
    @Implements(AudioRecord.class)
    public static class WholeFramesAudioRecord {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int format) {
            // For 44.1 kHz stereo this gives 2 × 2 × 44100 / 4 = 44100 bytes, which is 11025
            // four-byte frames. The format argument is not used.
            return 2 * channelCount * sampleRate / 4;
        }
    }
}
