package com.example.administrator.hua_young;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hua_young.activity.CompanyDetailsActivity;
import com.example.administrator.hua_young.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Gyms tab and the gym screens, for a user standing at (39.9087, 116.3975). */
@Config(qualifiers = "h1400dp")
public class GymsTabTest extends AppTest {

    /** Saves the location as the Home tab does, logs in and opens the Gyms tab. */
    static MainActivity openGyms(String phone) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("huayoung", 0).edit()
                .putString("latitude", "39.9087").putString("longitude", "116.3975").commit();
        MainActivity main = MeTabTest.openMe(phone);
        click(main, R.id.rb_business);
        return main;
    }

    /** The gym names the list shows, top to bottom. */
    static List<String> names(View root) throws Exception {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        shadowOf(getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    static void waitForNames(View root, String... expected) throws Exception {
        waitUntil(() -> names(root).equals(Arrays.asList(expected)));
    }

    /** A finger drag on the view from one height to another. */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void browseNearbyGyms() throws Exception {
        MainActivity main = openGyms("13900000900");
        View root = main.findViewById(R.id.refreshLayout);
        waitForNames(root, "蓝湖游泳健身", "华扬健身(天安门店)", "舞动瑜伽馆", "青春游泳馆", "水立方健身会所");
        drag(root, 600, 200);
        waitForNames(root, "蓝湖游泳健身", "华扬健身(天安门店)", "舞动瑜伽馆", "青春游泳馆", "水立方健身会所", "力量健身工作室", "阳光健身中心");
        drag(root, 600, 200);
        waitForToast("没有更多数据了!");
        drag(root, 50, 700);
        waitForNames(root, "蓝湖游泳健身", "华扬健身(天安门店)", "舞动瑜伽馆", "青春游泳馆", "水立方健身会所");
        ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        CompanyDetailsActivity details = next(main, CompanyDetailsActivity.class);
        assertEquals("1", details.getIntent().getStringExtra("businessid"));
    }
}
