/*
 * The app's start (README): starts the backend stand-in on a free loopback port, points the JVM's
 * HTTP proxy setting at it, and runs the app in Robolectric from its manifest's launcher activity.
 * It prints the texts on the screen shown and saves a screenshot as target/start.png.
 * Run it with: mvn test -Dtest=StartApp
 */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * `NATIVE` graphics makes `draw` render real pixels; the qualifiers fix the screen at 360x640 dp,
 * which is 720x1280 px at xhdpi's 2x density.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The manifest's launcher intent gives the first screen, so the class name is not
            // hard-coded.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs tasks posted to the main looper, such as network callbacks, so the screen shows
            // their results.
            shadowOf(getMainLooper()).idle();
            System.out.println("Screen shown: " + launcher.getSimpleName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // Sized from the decor view's laid-out width and height, which the qualifiers fix.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            // Runs even if setup or drawing throws, so the server's port is released.
            server.stop();
        }
    }

    /**
     * Prints in depth-first order and skips whole subtrees that are not `VISIBLE`; an empty
     * `EditText` prints its hint in brackets, and other empty texts print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
