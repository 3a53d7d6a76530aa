/*
 * Robolectric tests for the Gyms tab and the gym screens, run against AppTest's local server for a
 * user whose location is saved in the huayoung preferences. gymsTab saves the location, logs in
 * through MeTabTest and taps the tab; openGyms also waits for the first page of five nearest gyms,
 * and openGym taps a row and returns the screen it starts. Lists are read through rows, which
 * idles the main looper and reads only the rows currently attached. The static helpers, drag among
 * them, are package-visible for other test classes, and some tests stop and restart the server to
 * check that failed requests leave the screens usable.
 */
package com.example.administrator.hua_young;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.hua_young.activity.CompanyDetailsActivity;
import com.example.administrator.hua_young.activity.FanKuiActivity;
import com.example.administrator.hua_young.activity.InstructorActivity;
import com.example.administrator.hua_young.activity.InstructorListActivity;
import com.example.administrator.hua_young.activity.JiaoChengActivity;
import com.example.administrator.hua_young.activity.KeChengActivity;
import com.example.administrator.hua_young.activity.MainActivity;
import com.example.administrator.hua_young.activity.RenZhengActivity;
import com.example.administrator.hua_young.activity.SaoMiaoResultActivity;
import com.example.administrator.hua_young.activity.SearchActivity;
import com.example.administrator.hua_young.fragment.BusinessFragement;
import com.example.administrator.hua_young.activity.ShopBsActivity;
import com.example.administrator.hua_young.view.TitleWidget;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;
import com.lzy.okgo.OkGo;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.example.administrator.hua_young.MeTabTest.row;
import static com.example.administrator.hua_young.MeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Gyms tab and the gym screens, for a user standing at (39.9087, 116.3975) in a tall window. */
@Config(qualifiers = "h1400dp")
public class GymsTabTest extends AppTest {
    /**
     * The first page nearest first, five rows long. The tests also use its length as the page
     * size: more items than this means a second page has arrived.
     */
    private static final String[] NEAREST = {"蓝湖游泳健身", "华扬健身(天安门店)", "舞动瑜伽馆", "青春游泳馆", "水立方健身会所"};

    /** Saves the location as the Home tab does, logs in and opens the Gyms tab with its first page. */
    static MainActivity openGyms(String phone) throws Exception {
        // The wait relies on gymsTab having saved the location before the tab made its first
        // request.
        MainActivity main = gymsTab(phone);
        waitForNames(main.findViewById(R.id.refreshLayout), NEAREST);
        return main;
    }

    /** The same, before the list has arrived. */
    static MainActivity gymsTab(String phone) throws Exception {
        // commit writes synchronously, so the location is stored before the tab reads it; the
        // coordinates are stored as strings.
        RuntimeEnvironment.getApplication().getSharedPreferences("huayoung", 0).edit()
                .putString("latitude", "39.9087").putString("longitude", "116.3975").commit();
        MainActivity main = MeTabTest.openMe(phone);
        click(main, R.id.rb_business);
        return main;
    }

    /** Taps the Gyms tab's search bar (the Home tab has one of its own). */
    static void search(MainActivity main) {
        // Only the BusinessFragement's search bar is tapped, because the Home tab's fragment also
        // has a view with this id.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BusinessFragement) {
                f.getView().findViewById(R.id.rl_search).performClick();
            }
        }
    }

    /** Taps a row of the list and opens the gym's details. */
    static CompanyDetailsActivity openGym(android.app.Activity from, int position) throws Exception {
        ((RecyclerView) from.findViewById(R.id.recyclerview)).getChildAt(position).performClick();
        return next(from, CompanyDetailsActivity.class);
    }

    /** The texts the rows of the list show under the id, top to bottom. */
    static List<String> rows(View root, int id) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // Idling first lets pending layout and binding finish, so the rows reflect the latest
        // data.
        shadowOf(getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        // Only attached children are read; in a short window, rows that are off screen are
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static void waitForNames(View root, String... expected) throws Exception {
        // The names must match in count and order, so extra or reordered rows keep the wait going.
        waitUntil(() -> rows(root, R.id.tv_name).equals(Arrays.asList(expected)));
    }

    /** All texts shown under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth first, parent before children. A TextView counts only if it is VISIBLE itself; the
        // visibility of its parents is not checked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** A finger drag on the view from one height to another; waits for the request it sends, if any. */
    static void drag(View view, float fromY, float toY) throws Exception {
        long t = SystemClock.uptimeMillis();
        // DOWN at x 100, then ten MOVE events 10 ms apart, then UP at 120 ms. For 600 to 200 the
        // moves run through 560, 520 and so on down to 200. Upward drags load more, and downward
        // ones such as 50 to 700 refresh.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        // Two seconds of looper time let the refresh layout finish its animation and fire its
        // request.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The loading dialog closing means the request has been answered.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    static void choose(MainActivity main, int row) {
        // gl_ll_choose opens a popup window of filters, and the requested row is tapped in the
        // latest popup.
        click(main, R.id.gl_ll_choose);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
    }

    static String title(android.app.Activity activity) {
        return ((TitleWidget) activity.findViewById(R.id.menu_title)).tv_title.getText().toString();
    }

    /** Waits for the dialog the screen shows that holds the view. */
    static Dialog dialogWith(int id) throws Exception {
        // The dialog must be showing and must contain the view, so a dialog left over from an
        // earlier step does not count.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void browseNearbyGyms() throws Exception {
        MainActivity main = openGyms("13900000900");
        View list = main.findViewById(R.id.refreshLayout);
        drag(list, 600, 200);
        // The second page adds two rows below the first five.
        waitForNames(list, "蓝湖游泳健身", "华扬健身(天安门店)", "舞动瑜伽馆", "青春游泳馆", "水立方健身会所", "力量健身工作室", "阳光健身中心");
        // tv_juli shows each gym's distance in kilometres, in the same order as the names.
        assertEquals(Arrays.asList("0.1KM", "0.2KM", "0.35KM", "0.5KM", "0.65KM", "0.8KM", "0.9KM"), rows(list, R.id.tv_juli));
        drag(list, 600, 200);
        // A third upward drag finds no more gyms and shows a toast.
        waitForToast("没有更多数据了!");
        // A downward drag refreshes back to the first page alone.
        drag(list, 50, 700);
        waitForNames(list, NEAREST);
        CompanyDetailsActivity details = openGym(main, 1);
        // The row at index 1 opens the gym whose businessid is "1".
        assertEquals("1", details.getIntent().getStringExtra("businessid"));
    }

    @Test
    public void sortAndFilter() throws Exception {
        MainActivity main = openGyms("13900000901");
        View list = main.findViewById(R.id.refreshLayout);
        // tv_01 is empty for two of the gyms, so the label comes from each gym's own data.
        assertEquals(Arrays.asList("健身", "健身", "", "", "健身"), rows(list, R.id.tv_01));   // the fitness label, not the distance
        // Tapping gl_ll_sum once and then again gives two different orders.
        click(main, R.id.gl_ll_sum);
        waitForNames(list, "力量健身工作室", "阳光健身中心", "舞动瑜伽馆", "华扬健身(天安门店)", "青春游泳馆");
        click(main, R.id.gl_ll_sum);
        waitForNames(list, "水立方健身会所", "蓝湖游泳健身", "青春游泳馆", "华扬健身(天安门店)", "舞动瑜伽馆");
        // gl_ll_price first gives the nearest order, and a second tap gives another order.
        click(main, R.id.gl_ll_price);
        waitForNames(list, NEAREST);
        click(main, R.id.gl_ll_price);
        waitForNames(list, "阳光健身中心", "力量健身工作室", "水立方健身会所", "青春游泳馆", "舞动瑜伽馆");
        // gl_ll_all restores the nearest order; its first row is businessid "7".
        click(main, R.id.gl_ll_all);
        waitForNames(list, NEAREST);
        assertEquals("7", openGym(main, 0).getIntent().getStringExtra("businessid"));

        // Each filter row in the popup replaces the list with that filter's subset.
        choose(main, R.id.rl_one);
        waitForNames(list, "蓝湖游泳健身", "华扬健身(天安门店)", "青春游泳馆", "水立方健身会所");
        drag(list, 600, 200);   // a filter's answer is whole: nothing more to load
        assertEquals(4, rows(list, R.id.tv_name).size());
        drag(list, 50, 700);    // refresh keeps the filter
        waitForNames(list, "蓝湖游泳健身", "华扬健身(天安门店)", "青春游泳馆", "水立方健身会所");
        choose(main, R.id.rl_two);
        waitForNames(list, "蓝湖游泳健身", "华扬健身(天安门店)", "水立方健身会所", "力量健身工作室", "阳光健身中心");
        choose(main, R.id.rl_three);
        waitForNames(list, "蓝湖游泳健身", "华扬健身(天安门店)", "水立方健身会所");
        choose(main, R.id.rl_four);
        waitForNames(list, "舞动瑜伽馆", "水立方健身会所");
        drag(list, 50, 700);
        waitForNames(list, "舞动瑜伽馆", "水立方健身会所");
    }

    /**
     * Each row's labels are checked against the server's data file while the list scrolls, so a
     * reused row that keeps an earlier gym's labels is caught.
     */
    @Test
    @Config(qualifiers = "h420dp")
    public void scrolledRowsShowTheirOwnGymsLabels() throws Exception {
        JsonObject sent = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        Map<String, JsonObject> gyms = new HashMap<>();
        // Gyms are keyed by name so each visible row can be matched to its entry in the data.
        for (JsonElement gym : sent.getAsJsonArray("merchants")) {
            gyms.put(gym.getAsJsonObject().get("name").getAsString(), gym.getAsJsonObject());
        }
        MainActivity main = gymsTab("13900000910");
        View refresh = main.findViewById(R.id.refreshLayout);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getChildCount() > 0);
        assertTrue(list.getChildCount() < NEAREST.length);   // a short window: rows are reused
        List<String> seen = new ArrayList<>();
        for (int step = 0; step < 100; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
                JsonObject gym = gyms.get(name);
                // The gym's name is the failure message, which identifies the row that failed.
                assertEquals(name, label(gym, "fitness"), ((TextView) row.findViewById(R.id.tv_01)).getText().toString());
                assertEquals(name, label(gym, "yoga"), ((TextView) row.findViewById(R.id.tv_02)).getText().toString());
                assertEquals(name, label(gym, "swim"), ((TextView) row.findViewById(R.id.tv_03)).getText().toString());
                assertEquals(name, label(gym, "price"), ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
                if (!seen.contains(name)) {
                    seen.add(name);
                }
            }
            // At the bottom, if only the first page has loaded, an upward drag loads the next
            // page; once more than five items are there, the scan ends.
            if (!list.canScrollVertically(1)) {
                if (list.getAdapter().getItemCount() > NEAREST.length) {
                    break;
                }
                drag(refresh, refresh.getHeight() - 20, 20);   // load more at the bottom
            }
            // 40 pixels per step, at most 100 steps, moves each row through reuse while the row
            // labels are checked.
            list.scrollBy(0, 40);
            shadowOf(getMainLooper()).idle();
        }
        // Every gym of both pages must have been seen, in list order.
        assertEquals(Arrays.asList("蓝湖游泳健身", "华扬健身(天安门店)", "舞动瑜伽馆", "青春游泳馆", "水立方健身会所", "力量健身工作室",
                "阳光健身中心"), seen);
    }

    @Test
    @Config(qualifiers = "h420dp")
    public void loadMoreKeepsTheScrollPosition() throws Exception {
        MainActivity main = gymsTab("13900000911");
        View refresh = main.findViewById(R.id.refreshLayout);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getChildCount() > 0);
        // Scrolling to the last row of the first page brings the list to its end, so the first
        // visible position is above 0.
        list.scrollToPosition(NEAREST.length - 1);
        shadowOf(getMainLooper()).idle();
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(first > 0);
        drag(refresh, refresh.getHeight() - 20, 20);   // load more at the bottom
        waitUntil(() -> list.getAdapter().getItemCount() == 7);
        // Appending the second page must not move the first visible row.
        assertEquals(first, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void failedRequestsLeaveTheListUsable() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("huayoung", 0).edit()
                .putString("latitude", "39.9087").putString("longitude", "116.3975").commit();
        MainActivity main = MeTabTest.openMe("13900000912");
        // Waiting for openMe's requests to finish before stopping the server keeps them from
        // failing instead of the tab's request.
        answered();
        stopServer();
        click(main, R.id.rb_business);   // the first page fails
        answered();
        View list = main.findViewById(R.id.refreshLayout);
        startServer();
        // Since no first page was loaded, load more asks for the first page.
        drag(list, 600, 200);   // load more brings the first page
        waitForNames(list, NEAREST);
        stopServer();
        // A failed next page does not stop a later load more from asking for it again.
        drag(list, 600, 200);   // the next page fails
        startServer();
        drag(list, 600, 200);   // and can be asked for again
        waitForNames(list, "蓝湖游泳健身", "华扬健身(天安门店)", "舞动瑜伽馆", "青春游泳馆", "水立方健身会所", "力量健身工作室", "阳光健身中心");
    }

    /** Waits until no request is on its way and their answers have been handled. */
    private static void answered() throws Exception {
        // OkGo's client dispatcher reaching zero running calls means every request has ended; the
        // idle then runs the callbacks posted to the main looper.
        waitUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
    }

    private static String label(JsonObject gym, String field) {
        // A missing field is expected to show as an empty label.
        return gym.has(field) ? gym.get(field).getAsString() : "";
    }

    @Test
    public void anotherPlaceReloadsTheListNearestFirst() throws Exception {
        MainActivity main = openGyms("13900000909");
        View list = main.findViewById(R.id.refreshLayout);
        // The list is first put in the gl_ll_sum order, so the reload below can be seen to restore
        // nearest first.
        click(main, R.id.gl_ll_sum);
        waitForNames(list, "力量健身工作室", "阳光健身中心", "舞动瑜伽馆", "华扬健身(天安门店)", "青春游泳馆");
        // the Home tab's city picker saves the new place and tells the Gyms tab
        RuntimeEnvironment.getApplication().getSharedPreferences("huayoung", 0).edit()
                .putString("latitude", "39.915894").commit();
        // The "jingweidu" broadcast makes the Gyms tab reload with the stored coordinates; only
        // the latitude changed.
        main.sendBroadcast(new Intent("jingweidu"));
        waitForNames(list, "力量健身工作室", "阳光健身中心", "水立方健身会所", "青春游泳馆", "舞动瑜伽馆");
        drag(list, 600, 200);
        waitForNames(list, "力量健身工作室", "阳光健身中心", "水立方健身会所", "青春游泳馆", "舞动瑜伽馆", "华扬健身(天安门店)", "蓝湖游泳健身");
        // Below 0.1 km the distance shows as "<100m" instead of a kilometre figure.
        assertEquals("<100m", rows(list, R.id.tv_juli).get(0));
    }

    @Test
    public void searchGymsByName() throws Exception {
        MainActivity main = openGyms("13900000902");
        search(main);
        SearchActivity search = next(main, SearchActivity.class);
        click(search, R.id.tv_search);
        // An empty search is refused with a toast.
        assertEquals("请输入搜索商家名称", ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_input, "不存在的馆");
        click(search, R.id.tv_search);
        waitForToast("暂无搜索数据");
        type(search, R.id.et_input, "游泳");
        click(search, R.id.tv_search);
        waitForNames(search.getWindow().getDecorView(), "蓝湖游泳健身", "青春游泳馆");
        type(search, R.id.et_input, "不存在的馆");   // nothing found now: the earlier rows go
        // Clearing recorded toasts keeps the earlier identical not-found toast from satisfying the
        // next wait.
        ShadowToast.reset();
        click(search, R.id.tv_search);
        waitForToast("暂无搜索数据");
        // A search with no result also removes the rows of the previous search.
        assertEquals(0, rows(search.getWindow().getDecorView(), R.id.tv_name).size());
        type(search, R.id.et_input, "远郊");   // 3 km away: beyond the list's 1 km, found by name
        click(search, R.id.tv_search);
        waitForNames(search.getWindow().getDecorView(), "远郊健身城");
        assertEquals("8", openGym(search, 0).getIntent().getStringExtra("businessid"));
    }

    @Test
    public void gymDetails() throws Exception {
        // Another user checks in at the gym first, so the gym's occupancy shows one person.
        SaoMiaoResultActivity inGym = WorkoutTest.scanIn("13900000999", "first_1");   // another user works out there
        waitUntil(() -> MeTabTest.text(inGym, R.id.tv_reliang).startsWith("共消耗"));
        MainActivity main = openGyms("13900000903");
        CompanyDetailsActivity details = openGym(main, 1);
        waitUntil(() -> title(details).equals("华扬健身(天安门店)"));
        // tv_people shows the people present over the gym's capacity.
        assertEquals("1/120", text(details, R.id.tv_people));
        assertEquals("15", text(details, R.id.tv_price));
        assertEquals("010-65550001", text(details, R.id.tv_phone));
        assertEquals("北京市东城区东长安街1号", text(details, R.id.tv_address));
        List<String> facilities = Arrays.asList("毛巾", "拖鞋", "储物柜", "饮用水", "教练室");
        assertEquals(facilities, texts(details.findViewById(R.id.flowlayout_hot)));
        // ll_right switches the flow layout from facilities to the gym's discount rules, and
        // ll_left switches it back.
        click(details, R.id.ll_right);
        waitUntil(() -> texts(details.findViewById(R.id.flowlayout_hot)).equals(Arrays.asList("满60分减10分钟", "满120分减30分钟")));
        click(details, R.id.ll_left);
        assertEquals(facilities, texts(details.findViewById(R.id.flowlayout_hot)));

        // The banner's first child is a RecyclerView of the gym's two photos.
        RecyclerView banner = (RecyclerView) ((ViewGroup) details.findViewById(R.id.recycler)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getItemCount());
        banner.scrollToPosition(1);
        shadowOf(getMainLooper()).idle();
        // Tapping the second photo opens the image viewer at index 1.
        banner.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent pager = shadowOf(details).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("position", -1));

        click(details, R.id.ll_phone);
        // The phone button starts a dial intent with a tel: URI instead of calling directly.
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65550001", dial.getDataString());
    }

    @Test
    public void bookAPrivateCoach() throws Exception {
        CompanyDetailsActivity details = openGym(openGyms("13900000904"), 1);
        // The private coach entry lists the gym's coaches; the second row opens the second coach.
        InstructorListActivity list = row(details, R.id.ll_sijiao, InstructorListActivity.class);
        waitForNames(list.getWindow().getDecorView(), "李强", "王芳");
        ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        InstructorActivity coach = next(list, InstructorActivity.class);
        waitUntil(() -> text(coach, R.id.tv_name).equals("王芳"));
        assertEquals("女", text(coach, R.id.tv_sex));
        assertEquals("减脂瑜伽", text(coach, R.id.tv_zhuanye));

        click(coach, R.id.rl_getCode);
        // The first booking attempt asks for identity verification; confirming opens
        // RenZhengActivity with code "500".
        dialogWith(R.id.rl_sure).findViewById(R.id.rl_sure).performClick();
        RenZhengActivity renzheng = next(coach, RenZhengActivity.class);
        assertEquals("500", renzheng.getIntent().getStringExtra("code"));
        type(renzheng, R.id.et_name, "赵敏");
        type(renzheng, R.id.et_idcard, "110105199001010026");
        click(renzheng, R.id.rl_sure);
        waitForToast("认证成功");

        click(coach, R.id.rl_getCode);
        // After verification, the same button books the coach and the label changes to booked.
        waitUntil(() -> text(coach, R.id.tv_btn).equals("已预约"));
        // Verification stores the entered name under the username preference.
        assertEquals("赵敏", pref("username"));
        ShadowDialog.getLatestDialog().dismiss();   // "预约成功"
        // A new screen built from the same intent also shows booked, so the state is loaded again
        // and not held by the first screen.
        InstructorActivity again = Robolectric.buildActivity(InstructorActivity.class, coach.getIntent()).setup().get();
        waitUntil(() -> text(again, R.id.tv_btn).equals("已预约"));
    }

    @Test
    public void courseTimetable() throws Exception {
        MainActivity main = openGyms("13900000905");
        KeChengActivity course = row(openGym(main, 1), R.id.ll_kecheng, KeChengActivity.class);
        // Gym 1 has a timetable image, so the empty-state panel stays hidden.
        waitUntil(() -> ((ImageView) course.findViewById(R.id.iv)).getDrawable() != null);
        assertEquals(View.GONE, course.findViewById(R.id.rl_kecheng).getVisibility());
        KeChengActivity none = row(openGym(main, 3), R.id.ll_kecheng, KeChengActivity.class);
        // The gym at row 3 has none, so the empty-state panel becomes visible.
        waitUntil(() -> none.findViewById(R.id.rl_kecheng).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tutorialVideos() throws Exception {
        MainActivity main = openGyms("13900000906");
        search(main);
        SearchActivity search = next(main, SearchActivity.class);
        type(search, R.id.et_input, "华扬");
        click(search, R.id.tv_search);
        waitForNames(search.getWindow().getDecorView(), "华扬健身(天安门店)");
        JiaoChengActivity videos = row(openGym(search, 0), R.id.ll_jiaocheng, JiaoChengActivity.class);
        RecyclerView list = videos.findViewById(R.id.recyclerview);
        // The gym has two tutorial videos, each with its own player.
        waitUntil(() -> list.getChildCount() == 2);
        assertTrue(texts(list.getChildAt(0)).contains("瑜伽入门"));
        assertTrue(texts(list.getChildAt(1)).contains("自由泳换气"));
        NiceVideoPlayer player = list.getChildAt(1).findViewById(R.id.nice_video_player);
        View play = null;
        for (View v : player.getTouchables()) {
            // The loop keeps the last touchable TextView showing the play symbol; the test relies
            // on there being one.
            play = "▶".equals(v instanceof TextView ? ((TextView) v).getText().toString() : null) ? v : play;
        }
        play.performClick();
        // Starting playback registers that player as the manager's current one. Releasing it
        // afterwards keeps it from leaking into later tests.
        assertEquals(player, NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Test
    public void complainAboutAGym() throws Exception {
        CompanyDetailsActivity details = openGym(openGyms("13900000907"), 2);
        click(details, R.id.ll_tousu);
        // A user who has not worked out at the gym is refused with a toast.
        waitForToast("您还没有在该店锻炼过，不能投诉");
        // After a paid workout at gym "3", the complaint screen opens.
        WorkoutTest.workOutAndPay("13900000907", "3");
        FanKuiActivity complaint = row(details, R.id.ll_tousu, FanKuiActivity.class);
        assertEquals("投诉", title(complaint));
        TextView ok = ((TitleWidget) complaint.findViewById(R.id.menu_title)).tvExplain;
        ok.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(complaint, R.id.et_content, "淋浴没有热水");
        ok.performClick();
        waitForToast("投诉成功");
        assertTrue(complaint.isFinishing());
        // The server stores the complaint text under the gym's id.
        assertEquals(Arrays.asList("淋浴没有热水"), server.complaints("3"));
    }

    @Test
    public void visitedGymsFromTheMeTab() throws Exception {
        MainActivity main = MeTabTest.openMe("13900000908");
        row(main, R.id.rl_shop, ShopBsActivity.class);
        // With no workouts yet, the frequent-gyms screen shows a toast instead of a list.
        waitForToast("暂无常去门店");
        WorkoutTest.workOutAndPay("13900000908", "5");
        WorkoutTest.workOutAndPay("13900000908", "2");
        WorkoutTest.workOutAndPay("13900000908", "5");
        ShopBsActivity shop = row(main, R.id.rl_shop, ShopBsActivity.class);
        assertEquals("常去门店", title(shop));
        // Gym "5" was visited twice and gym "2" once. Each appears once, and gym "5" is listed
        // first.
        waitForNames(shop.getWindow().getDecorView(), "水立方健身会所", "青春游泳馆");
        assertEquals("5", openGym(shop, 0).getIntent().getStringExtra("businessid"));
    }
}
