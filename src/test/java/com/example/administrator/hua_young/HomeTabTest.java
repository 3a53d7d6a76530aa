/*
 * Robolectric tests that drive MainActivity's Home tab through location, city choice, gym search,
 * scan-in and posting, checking what lands in preferences, on screen and on the map. Three shadows
 * stand in for the device and the map engine. The geocoder answers from two fixed cities. The AMap
 * shadow records markers, the marker-click listener and the last camera target in static fields.
 * The map-view shadow counts destroys. Those statics are shared by every test and are reset in the
 * @Before method, so each test sees only the map activity it caused itself.
 */
package com.example.administrator.hua_young;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.administrator.hua_young.activity.MainActivity;
import com.example.administrator.hua_young.activity.PayActivity;
import com.example.administrator.hua_young.activity.RenZhengActivity;
import com.example.administrator.hua_young.activity.SaoMiaoResultActivity;
import com.example.administrator.hua_young.activity.SearchActivity;
import com.example.administrator.hua_young.activity.SendDongTaiActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static com.example.administrator.hua_young.MeTabTest.openMe;
import static com.example.administrator.hua_young.MeTabTest.text;
import static com.example.administrator.hua_young.WorkoutTest.scan;
import static com.example.administrator.hua_young.WorkoutTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** The Home tab's jobs: location, city and weather, city change, gym search on the map, scan in, post. */
@Config(shadows = {HomeTabTest.Places.class, HomeTabTest.MapWatch.class, HomeTabTest.MapViewWatch.class}, instrumentedPackages = "com.amap.api.maps")
public class HomeTabTest extends AppTest {

    /** The device's geocoder: knows two cities. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Builds a China-locale address carrying only a locality and coordinates, which is all the
         * tab is checked to read back.
         */
        static Address place(String city, double lat, double lon) {
            Address a = new Address(Locale.CHINA);
            a.setLocality(city);
            a.setLatitude(lat);
            a.setLongitude(lon);
            return a;
        }

        @Implementation
        protected void getFromLocation(double lat, double lon, int max, Geocoder.GeocodeListener listener) {
            // Answers through the listener before returning, and chooses by latitude alone: above
            // 39 gives the northern city, so 39.91 yields 北京市 and 34.22 yields 西安市.
            listener.onGeocode(Collections.singletonList(lat > 39 ? place("北京市", 39.9, 116.4) : place("西安市", 34.26, 108.94)));
        }

        @Implementation
        protected void getFromLocationName(String name, int max, double lowerLeftLatitude, double lowerLeftLongitude,
                double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
            // Only names starting with 北京 resolve; any other name, such as 上海 in changeCity, gets
            // an empty list, which the tab must treat as an unknown place.
            listener.onGeocode(name.startsWith("北京") ? Collections.singletonList(place("北京市", 39.9, 116.4)) : Collections.<Address>emptyList());
        }
    }

    /** Watches the served AMap map, whose engine draws nothing on the JVM: markers added, the marker-click listener, the last camera move. */
    @Implements(AMap.class)
    public static class MapWatch {
        /**
         * Static so the test body can read what the fragment's map did without holding the shadow
         * instance; cleared before each test.
         */
        static List<Marker> markers = new ArrayList<>();
        static AMap.OnMarkerClickListener onMarkerClick;
        static CameraPosition camera;
        @RealObject
        AMap real;

        @Implementation
        protected ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean zoom) {
            // The reflector's @Direct call runs AMap's own method rather than this shadow again,
            // so markers are really added and the returned list is what gets recorded.
            ArrayList<Marker> added = reflector(Real.class, real).addMarkers(options, zoom);
            markers.addAll(added);
            return added;
        }

        @Implementation
        protected void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
            // Kept so a test can fire a marker tap itself, since taps can't reach the map engine
            // here.
            onMarkerClick = listener;
            reflector(Real.class, real).setOnMarkerClickListener(listener);
        }

        @Implementation
        protected void moveCamera(CameraUpdate update) {
            // The target is read from the update's cameraPosition before the real move, so tests
            // can compare latitudes with a tolerance.
            camera = update.getCameraUpdateFactoryDelegate().cameraPosition;
            reflector(Real.class, real).moveCamera(update);
        }

        @ForType(AMap.class)
        interface Real {
            @Direct
            ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean zoom);

            @Direct
            void setOnMarkerClickListener(AMap.OnMarkerClickListener listener);

            @Direct
            void moveCamera(CameraUpdate update);
        }
    }

    /** Counts the map views let go (the served map holds native resources until then). */
    @Implements(TextureMapView.class)
    public static class MapViewWatch extends ShadowViewGroup {
        static int destroyed;
        @RealObject
        TextureMapView real;

        @Implementation
        protected void onDestroy() {
            // Counted before delegating, so a destroy is still recorded even if the real teardown
            // fails afterwards.
            destroyed++;
            reflector(Real.class, real).onDestroy();
        }

        @ForType(TextureMapView.class)
        interface Real {
            @Direct
            void onDestroy();
        }
    }

    // Grants camera and storage permissions so scan-in reaches the scanner without a permission
    // prompt, then clears every shadow static left from an earlier test.
    @Before
    public void camera() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MapWatch.markers.clear();
        MapWatch.onMarkerClick = null;
        MapWatch.camera = null;
        MapViewWatch.destroyed = 0;
    }

    static MainActivity home(String phone) throws Exception {
        // Logs in through the Me tab helper, then switches to Home so its fragment and map are
        // created.
        MainActivity main = openMe(phone);
        click(main, R.id.rb_home);
        return main;
    }

    /** The GPS reports a position, as the device would. */
    static void fix(MainActivity main, double lat, double lon) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        // Delivers the fix to every listener registered with the shadow LocationManager, just as a
        // GPS update would.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    static void pickCity(MainActivity main, String city) {
        click(main, R.id.iv_down);
        // Runs the work the click posted so the city dialog exists before getLatestDialog is read.
        shadowOf(getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        withText(picker.getWindow().getDecorView(), city).performClick();
    }

    @Test
    public void locationCityAndWeather() throws Exception {
        MainActivity main = home("13900000850");
        fix(main, 34.22, 108.95);
        // Weather is the last thing to arrive, so waiting on it also means the city and the saved
        // position have been set.
        waitUntil(() -> text(main, R.id.tv_weather).equals("阴"));
        assertEquals("西安市", text(main, R.id.tv_city));
        assertEquals("34.22", pref("latitude"));
        assertEquals("108.95", pref("longitude"));
        // Proves the map was centred on the GPS fix and not on a geocoded city point.
        assertEquals(34.22, MapWatch.camera.target.latitude, 1e-9);
    }

    @Test
    public void changeCity() throws Exception {
        MainActivity main = home("13900000851");
        pickCity(main, "北京");
        waitUntil(() -> pref("latitude").equals("39.9"));
        assertEquals("116.4", pref("longitude"));
        assertEquals("北京", text(main, R.id.tv_city));
        assertEquals(39.9, MapWatch.camera.target.latitude, 1e-9);
        // For one second the looper is idled every 20 ms, and the latitude is checked on each
        // pass, so even a brief overwrite by the GPS fix fails the test.
        fix(main, 34.22, 108.95);   // a later GPS fix keeps the chosen city's position
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
            assertEquals("39.9", pref("latitude"));
        }

        pickCity(main, "上海");   // the geocoder doesn't know it
        waitForToast("地址名出错");
        // After a failed lookup the saved position stays at the last city chosen.
        assertEquals("39.9", pref("latitude"));
    }

    @Test
    public void findGymShowsMarkers() throws Exception {
        MainActivity main = home("13900000852");
        fix(main, 39.91, 116.3975);
        waitUntil(() -> pref("latitude").equals("39.91"));
        click(main, R.id.rl_search);
        // Search is started for a result; its intent is replayed to build SearchActivity so the
        // "fromhome" extra reaches it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("fromhome", started.intent.getStringExtra("fromhome"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        type(search, R.id.et_input, "健身");
        click(search, R.id.tv_search);
        waitUntil(search::isFinishing);
        // Code 102 is the result the search screen finishes with; the same code and intent are fed
        // back to MainActivity below.
        assertEquals(102, shadowOf(search).getResultCode());
        List<?> found = (List<?>) shadowOf(search).getResultIntent().getSerializableExtra("serinfo");
        // A search for 健身 near this position returns one page of 5 gyms.
        assertEquals(5, found.size());   // the first page
        shadowOf(main).receiveResult(started.intent, 102, shadowOf(search).getResultIntent());
        // Counts only markers added through addMarkers after this test's reset.
        assertEquals(found.size(), MapWatch.markers.size());   // one marker per gym found

        // tapping a marker can't be dispatched to the map's engine here: call the listener the fragment set
        Marker gym = MapWatch.markers.get(0);
        // Calls the stored listener directly, as the engine would when the marker is tapped.
        MapWatch.onMarkerClick.onMarkerClick(gym);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_go).getVisibility());
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.btn_go);   // no map app installed: nothing opens
        // With no map app able to handle the intent, nothing starts.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scanInFromHome() throws Exception {
        MainActivity main = home("13900000853");
        click(main, R.id.iv_saomiao);   // not verified: the real-name dialog
        // Waits for both the dialog and its confirm button, since the dialog may exist before its
        // layout is inflated.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_sure).performClick();
        RenZhengActivity renzheng = next(main, RenZhengActivity.class);
        // RenZhengActivity is expected to be opened with code 500 when the user is not yet
        // verified.
        assertEquals("500", renzheng.getIntent().getStringExtra("code"));
        type(renzheng, R.id.et_name, "张三");
        type(renzheng, R.id.et_idcard, "11010519491231002X");
        click(renzheng, R.id.rl_sure);
        waitForToast("认证成功");

        click(main, R.id.iv_saomiao);   // verified: the scanner, then the workout
        waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals("张三", pref("username"));
        scan(main, "first_2");
        next(main, SaoMiaoResultActivity.class);
        // The working state appears only once the scan-result flow has told Home that a workout
        // began.
        waitUntil(() -> text(main, R.id.tv_state).equals("运动正在进行中"));   // after the saomaing broadcast
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_working).getVisibility());
        click(main, R.id.rl_working);
        SaoMiaoResultActivity again = next(main, SaoMiaoResultActivity.class);
        // The first-scan extra must be made of digits only.
        assertTrue(again.getIntent().getStringExtra("first_scan").matches("\\d+"));

        click(again, R.id.iv_stop);   // scan out, leave the pay screen unpaid: Home offers to pay
        scan(again, "second_2");
        PayActivity unpaid = next(again, PayActivity.class);
        // Leaving the pay screen with Back leaves the order unpaid, which Home must then report.
        unpaid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> text(main, R.id.tv_state).equals("您有未完成的订单,请先支付"));
        click(main, R.id.rl_working);
        PayActivity pay = next(main, PayActivity.class);
        assertEquals("￥20.00", text(pay, R.id.tv_money));
        // The order number must match the unpaid order the test server holds for this phone.
        assertEquals(server.unpaidOrder("13900000853"), pay.getIntent().getStringExtra("order_number"));
    }

    @Test
    public void closedTabsLetGo() throws Exception {
        // Built without logging in, then switched to another tab before teardown, so the Home map
        // must be released even when Home is not in front.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        click(closed.get(), R.id.rb_business);
        closed.pause().stop().destroy();
        // Exactly one map view is expected to be destroyed.
        assertEquals(1, MapViewWatch.destroyed);
        // After destroy, a location fix and a "jingweidu" broadcast must reach no listener; the
        // loop below idles for a second and passes only if nothing throws.
        fix(closed.get(), 34.22, 108.95);   // reaches no closed Home tab
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("jingweidu"));   // nor a closed Gyms tab
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    @Config(shadows = AppTest.WholeFramesAudioRecord.class)
    public void postFromHome() throws Exception {
        MainActivity main = home("13900000854");
        click(main, R.id.tv_send);
        next(main, SendDongTaiActivity.class);
    }
}
