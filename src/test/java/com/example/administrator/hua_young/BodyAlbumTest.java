/*
 * Tests the body-data and album screens under the Me tab: logging weight and height with its list
 * and bar chart, the step history, and picking, uploading, viewing and deleting photos. Each test
 * uses its own phone number, so its backend data starts empty. RecyclerView rows are read after a
 * forced layout. Failures are provoked by stopping the backend and restarting it afterwards.
 */
package com.example.administrator.hua_young;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hua_young.activity.AddPhotoActivity;
import com.example.administrator.hua_young.activity.BodyDataActivity;
import com.example.administrator.hua_young.activity.MainActivity;
import com.example.administrator.hua_young.activity.MyPicActivity;
import com.example.administrator.hua_young.activity.StepHistoryActivity;
import com.example.administrator.hua_young.activity.TiZhongActivity;
import com.jn.chart.charts.BarChart;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.example.administrator.hua_young.MeTabTest.openMe;
import static com.example.administrator.hua_young.MeTabTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs AppTest's AudioRecord shadow, so any AudioRecord created while these screens run gets a
 * minimum buffer of whole frames.
 */
@Config(shadows = AppTest.WholeFramesAudioRecord.class)
public class BodyAlbumTest extends AppTest {

    /** The rows a list shows, laid out as on a phone screen. */
    static List<View> rows(Activity activity, int listId) {
        // A RecyclerView creates its child views only when laid out, so the list is first measured
        // and laid out at 720 by 2000 pixels. Only the rows that fit that height are returned.
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<String> texts(Activity activity, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity, listId)) {
            // Every row must hold a TextView with the id textId.
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static String today() {
        // Formats the current date as year-month-day in the default time zone, the form that the
        // lists and the chart are compared against.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Like next(), but keeps the screen's controller, to pause and resume it later. */
    static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> screen) {
        // Unlike next, nothing is waited for here, so the click must start the screen at once;
        // otherwise getNextStartedActivity gives null.
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Adds the pictures through AddPhotoActivity from the album and comes back to it. */
    static void addPhotos(ActivityController<MyPicActivity> album, int count) throws Exception {
        AddPhotoActivity add = row(album.get(), R.id.iv_addphoto, AddPhotoActivity.class);
        rows(add, R.id.recycler_view_picker).get(0).performClick();   // the "add" cell
        // pick selects the first count rows of the picker, which are the newest pictures, and
        // hands them back to the screen.
        pick(add, count);
        // The grid then holds the picked photos plus the add cell, so two photos give three cells.
        assertEquals(count + 1, rows(add, R.id.recycler_view_picker).size());
        click(add, R.id.rl_next);
        // The screen finishing marks the end of the upload.
        waitUntil(add::isFinishing);
        // Pausing and resuming takes the album through onResume, as returning to it would. The
        // wait below then expects exactly count rows, so the album must have been empty before.
        album.pause().resume();
        waitUntil(() -> rows(album.get(), R.id.recyclerview).size() == count);
    }

    @Test
    public void weightAndHeightAreLoggedListedAndCharted() throws Exception {
        BodyDataActivity body = row(openMe("13900000701"), R.id.rl_bodydata, BodyDataActivity.class);
        TiZhongActivity tizhong = row(body, R.id.rl_tizhong, TiZhongActivity.class);
        click(tizhong, R.id.rl_jilu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_tizhong)).setText("65.5");
        dialog.findViewById(R.id.rl_sure1).performClick();
        // With only the weight filled in, the dialog refuses at once, without a request.
        assertEquals("请输入身高或体重", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.et_content)).setText("175");
        dialog.findViewById(R.id.rl_sure1).performClick();
        waitForToast("添加成功");
        assertTrue(!dialog.isShowing());

        click(tizhong, R.id.rl_jilu);
        Dialog second = ShadowDialog.getLatestDialog();
        ((TextView) second.findViewById(R.id.et_content)).setText("175");
        ((TextView) second.findViewById(R.id.et_tizhong)).setText("64");
        second.findViewById(R.id.rl_sure1).performClick();
        // The list shows the newest entry first and the weight as a float, so 64 appears as 64.0
        // above 65.5.
        waitUntil(() -> texts(tizhong, R.id.recyclerview, R.id.tv_name).equals(Arrays.asList("64.0", "65.5")));
        assertEquals(Arrays.asList(today(), today()), texts(tizhong, R.id.recyclerview, R.id.tv_time));

        BarChart chart = tizhong.findViewById(R.id.barChart);
        // The chart fills asynchronously, and its entries run oldest first, the reverse of the
        // list.
        waitUntil(() -> chart.getEntries().size() == 2);
        assertEquals(65.5f, chart.getEntries().get(0).getVal(), 0);
        assertEquals(64f, chart.getEntries().get(1).getVal(), 0);
        assertEquals(Arrays.asList(today(), today()), chart.getXValues());

        stopServer();   // a failed request reaches the screen's onError, which closes the dialog
        click(tizhong, R.id.rl_jilu);
        Dialog offline = ShadowDialog.getLatestDialog();
        ((TextView) offline.findViewById(R.id.et_content)).setText("175");
        ((TextView) offline.findViewById(R.id.et_tizhong)).setText("63");
        offline.findViewById(R.id.rl_sure1).performClick();
        // The dialog closing is the only sign of the failed request that is checked here.
        waitUntil(() -> !offline.isShowing());
        // The backend is restarted and the proxy port is set again, so later tests and stopServer
        // after the class have a backend to use.
        startServer();
    }

    @Test
    public void stepHistoryListsWhatTheDeviceReported() throws Exception {
        MainActivity main = openMe("13900000702");
        BodyDataActivity body = row(main, R.id.rl_bodydata, BodyDataActivity.class);
        StepHistoryActivity none = row(body, R.id.rl_bushu, StepHistoryActivity.class);
        // Waiting for an adapter gives the first answer time to arrive before the empty list is
        // checked.
        waitUntil(() -> ((RecyclerView) none.findViewById(R.id.recyclerview)).getAdapter() != null);
        assertEquals(0, rows(none, R.id.recyclerview).size());

        // One day is 86,400,000 milliseconds.
        long day = 24L * 3600 * 1000;
        // Step reports for yesterday and today are recorded directly at the backend.
        server.recordSteps("13900000702", 8000, System.currentTimeMillis() - day);
        server.recordSteps("13900000702", 12345, System.currentTimeMillis());
        // The history screen is opened again so that it loads the new reports.
        StepHistoryActivity steps = row(body, R.id.rl_bushu, StepHistoryActivity.class);
        // The newest day comes first, with today's 12345 above yesterday's 8000.
        waitUntil(() -> texts(steps, R.id.recyclerview, R.id.tv_name).equals(Arrays.asList("12345", "8000")));
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - day));
        assertEquals(Arrays.asList(today(), yesterday), texts(steps, R.id.recyclerview, R.id.tv_time));
    }

    @Test
    public void photosArePickedUploadedAndShownInTheAlbum() throws Exception {
        File first = picture("p7031.png");
        picture("p7032.png");
        ActivityController<MyPicActivity> album = open(openMe("13900000703"), R.id.rl_mypic, MyPicActivity.class);
        waitUntil(() -> ((RecyclerView) album.get().findViewById(R.id.recyclerview)).getAdapter() != null);
        // A new user's album starts empty.
        assertEquals(0, rows(album.get(), R.id.recyclerview).size());

        addPhotos(album, 2);
        List<String> names = server.photos("13900000703");
        // The backend stored both uploads.
        assertEquals(2, names.size());
        // Both pictures hold the same eight bytes, so whichever upload the server lists first
        // matches the first file.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/photo/" + names.get(0)).openStream()) {
            byte[] served = new byte[64];
            int n = in.read(served);
            // A single read of up to 64 bytes is trimmed to its length n before comparing.
            assertArrayEquals(Files.readAllBytes(first.toPath()), Arrays.copyOf(served, n));
        }
    }

    @Test
    public void albumPhotoOpensInThePagerAndIsDeletedByLongPress() throws Exception {
        picture("p7041.png");
        picture("p7042.png");
        ActivityController<MyPicActivity> album = open(openMe("13900000704"), R.id.rl_mypic, MyPicActivity.class);
        addPhotos(album, 2);
        MyPicActivity pics = album.get();

        // Tapping the second photo opens the pager on it, so its counter shows 2/2.
        rows(pics, R.id.recyclerview).get(1).performClick();
        ImagePagerActivity pager = next(pics, ImagePagerActivity.class);
        assertTrue(GymsTabTest.texts(pager.getWindow().getDecorView()).contains("2/2"));

        // This is the backend's list before deletion; the album's first row must match its first
        // name.
        List<String> before = server.photos("13900000704");
        rows(pics, R.id.recyclerview).get(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除当前照片", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        // Confirming in the dialog deletes the photo.
        dialog.findViewById(R.id.rl_01).performClick();
        waitUntil(() -> rows(pics, R.id.recyclerview).size() == 1);
        // Only the second photo stays on the backend.
        assertEquals(before.subList(1, 2), server.photos("13900000704"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void addPhotoNeedsAPhotoAndDropsOneClosedBeforeUpload() throws Exception {
        File kept = picture("p7051.png");
        // Appending four bytes makes this file 12 bytes long, unlike the 8-byte other picture, so
        // the upload can be told apart by its length.
        try (FileOutputStream out = new FileOutputStream(kept, true)) {
            out.write("kept".getBytes());
        }
        picture("p7052.png");   // newest: first row
        MyPicActivity album = row(openMe("13900000705"), R.id.rl_mypic, MyPicActivity.class);
        AddPhotoActivity add = row(album, R.id.iv_addphoto, AddPhotoActivity.class);
        // With nothing picked, continuing shows a toast instead of uploading.
        click(add, R.id.rl_next);
        assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast());

        rows(add, R.id.recycler_view_picker).get(0).performClick();
        pick(add, 2);
        // Closing the first row drops the newest picture, which leaves the 12-byte one.
        rows(add, R.id.recycler_view_picker).get(0).findViewById(R.id.iv_close).performClick();
        assertEquals(2, rows(add, R.id.recycler_view_picker).size());   // one photo and the "add" cell
        rows(add, R.id.recycler_view_picker).get(0).performClick();
        ImagePagerActivity pager = next(add, ImagePagerActivity.class);
        // The pager counts only the remaining photo.
        assertTrue(GymsTabTest.texts(pager.getWindow().getDecorView()).contains("1/1"));
        click(add, R.id.rl_next);
        waitUntil(add::isFinishing);
        List<String> names = server.photos("13900000705");
        assertEquals(1, names.size());
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/photo/" + names.get(0)).openStream()) {
            byte[] served = new byte[64];
            // The one stored upload is 12 bytes long, so it is the kept file.
            assertEquals(Files.readAllBytes(kept.toPath()).length, in.read(served));
        }
    }

    @Test
    public void aFailedUploadClosesTheProgressDialog() throws Exception {
        picture("p7061.png");
        MyPicActivity album = row(openMe("13900000706"), R.id.rl_mypic, MyPicActivity.class);
        AddPhotoActivity add = row(album, R.id.iv_addphoto, AddPhotoActivity.class);
        rows(add, R.id.recycler_view_picker).get(0).performClick();
        pick(add, 1);
        // With the backend stopped, the upload request fails.
        stopServer();
        try {
            click(add, R.id.rl_next);
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // A failed upload leaves the add-photo screen open.
            assertFalse(add.isFinishing());
        } finally {
            // The backend is restarted in finally, so a failing assertion still leaves a backend
            // for the next tests.
            startServer();
        }
    }
}
