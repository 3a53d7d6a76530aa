/*
 * Robolectric tests that drive the Discover tab of MainActivity against the local HTTP server that
 * AppTest provides. Other users are created with direct OkHttp form and multipart posts, and then
 * the app is opened for a fresh phone number. The feed, people and article pages are found as
 * child fragments of FindFragement inside the pager. Rows are found by polling with waitUntil
 * after forcing a large fixed measure and layout, so the RecyclerView binds a holder for every
 * position. Several tests stop the server partway through to reach failure paths, and restart it
 * in a finally block so later tests find it running.
 */
package com.example.administrator.hua_young;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.hua_young.activity.ArticelActivity;
import com.example.administrator.hua_young.activity.ChatActivity;
import com.example.administrator.hua_young.activity.ChooseAddressActivity;
import com.example.administrator.hua_young.activity.CommentDeatailsActivity;
import com.example.administrator.hua_young.activity.DaRenInfoActivity;
import com.example.administrator.hua_young.activity.DongTaiDetailsActivity;
import com.example.administrator.hua_young.activity.MainActivity;
import com.example.administrator.hua_young.activity.SearchFriendActivity;
import com.example.administrator.hua_young.activity.SendDongTaiActivity;
import com.example.administrator.hua_young.activity.VideoPlayerActivity2;
import com.example.administrator.hua_young.adapter.ArticelAdapter;
import com.example.administrator.hua_young.base.ViewHolder;
import com.example.administrator.hua_young.bean.ArticleBean;
import com.example.administrator.hua_young.fragment.FindDTFragment;
import com.example.administrator.hua_young.fragment.FindDaRenFragment;
import com.example.administrator.hua_young.fragment.FindFragement;
import com.example.administrator.hua_young.fragment.FindQuanFragment;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.view.TitleWidget;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static com.example.administrator.hua_young.GymsTabTest.drag;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverTabTest extends AppTest {
    /**
     * One client shared by the helpers below and by tests that fetch URLs the app produced; it is
     * separate from the app's own networking.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    // ---- another user, on another phone: registers, sets a profile and posts through the server's API ----

    private static String api(String path, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        return call(path, form.build());
    }

    private static String call(String path, RequestBody body) throws Exception {
        // The port is asked of the running server on every call, because tests restart the server.
        // try-with-resources closes the response after its body is read whole as a string.
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + path).post(body).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Registers a user with the petname and sex and posts one status at the place; returns the user id. */
    private static String otherUser(String phone, String petname, String sex, String content, String address) throws Exception {
        // The code request must come first, because server.lastCode can only return the code the
        // server generated for that phone.
        api("/Young_user/user/yzm", "phone", phone);
        api("/Young_user/user/register", "phone", phone, "yzm", server.lastCode(phone));
        // The id is read back from the server rather than from the register answer, and it is
        // needed for every later call on this user's behalf.
        String id = server.userId(phone);
        api("/Young_user/user/updatemessage", "userid", id, "petname", petname, "sex", sex, "age", "25");
        // The content goes out in a multipart field exactly as given. Callers pass it URL-encoded,
        // and the feed rows are later expected to show the decoded text, with "+" appearing as a
        // space, as in "+5km" becoming " 5km".
        call("/Young_user/user2/updynamic", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userid", id).addFormDataPart("content", content).addFormDataPart("address", address)
                .addFormDataPart("picture", "p.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2}))
                .build());
        return id;
    }

    // ---- the Discover tab ----

    private static MainActivity openFind(String phone) throws Exception {
        // openMe logs the phone in; the tab is then switched to Discover.
        MainActivity main = MeTabTest.openMe(phone);
        click(main, R.id.rb_find);
        // Without this frame the pager has not attached its pages, and page() would find no child
        // fragments.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));   // a frame: the pager lays out its pages
        return main;
    }

    /**
     * Looks through the activity's fragments for FindFragement and then through that fragment's
     * child fragments. It returns the first child of the requested type, or null when the pager
     * has not created that page yet.
     */
    private static <F extends Fragment> F page(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragement) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return type.cast(child);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Index 1 is the people page and index 2 the articles page, as used below. Passing false
     * switches without the scroll animation, so the page is current at once.
     */
    private static void showPage(MainActivity main, int index) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(index, false);
    }

    private static RecyclerView list(View root) {
        return laidOut(root.findViewById(R.id.recyclerview));
    }

    /**
     * An exact 1080 by 20000 pixel size is large enough for every row in these tests to be laid
     * out. Without it, findViewHolderForAdapterPosition returns null for rows that a normal-sized
     * list would leave off screen.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** Waits for a row of the list whose text view shows the text, and returns that row. */
    private static View row(final View root, final int id, final String text) throws Exception {
        final View[] found = new View[1];
        // The list is laid out again on every poll because the adapter and its data arrive
        // asynchronously after the request completes.
        waitUntil(() -> {
            RecyclerView list = list(root);
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                // A null holder means that position is not bound yet; the poll then tries the next
                // position or the next round.
                if (holder != null && text.equals(((TextView) holder.itemView.findViewById(id)).getText().toString())) {
                    found[0] = holder.itemView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Checks once without waiting. It dereferences each holder directly, so it relies on list()
     * having bound every position.
     */
    private static boolean hasRow(View root, int id, String text) {
        RecyclerView list = list(root);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text.equals(((TextView) row.findViewById(id)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static int icon(View row) {
        // Robolectric's shadow reports the resource the like icon's drawable was created from,
        // which the tests compare with R.mipmap.zan2 (liked) and R.mipmap.zan_no (not liked).
        return shadowOf(((ImageView) row.findViewById(R.id.iv_zan)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void feedLikeAndShare() throws Exception {
        // The two users post in this order, so the second post is the newer one.
        otherUser("13900001001", "跑者一号", "男", "%E6%99%A8%E8%B7%91+5km", "西湖");
        otherUser("13900001002", "跑者二号", "女", "%E5%A4%9C%E8%B7%91", "钱塘江");
        MainActivity main = openFind("13900001000");
        View feed = page(main, FindDTFragment.class).getView();
        // Waiting for the newer post first means the feed has loaded before the older row is
        // looked up.
        row(feed, R.id.tv_content, "夜跑");
        View older = row(feed, R.id.tv_content, "晨跑 5km");
        assertEquals("西湖", ((TextView) older.findViewById(R.id.tv_address)).getText().toString());

        older.findViewById(R.id.iv_zan).performClick();
        waitForToast("点赞成功");
        // The row is fetched again inside the poll because a reload after the like may rebind a
        // different view for the same post.
        waitUntil(() -> icon(row(feed, R.id.tv_content, "晨跑 5km")) == R.mipmap.zan2);
        assertEquals(R.mipmap.zan_no, icon(row(feed, R.id.tv_content, "夜跑")));
        row(feed, R.id.tv_content, "晨跑 5km").findViewById(R.id.iv_zan).performClick();
        // A second like on the same post is refused with a toast instead of being counted.
        waitForToast("您已经赞过了");

        row(feed, R.id.tv_content, "夜跑").findViewById(R.id.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The WeChat option only closes the dialog here; no share result is checked.
        share.findViewById(R.id.rl_wx).performClick();
        assertFalse(share.isShowing());
        // The QQ path needs a signed-in Tencent session, which this test hook supplies. The
        // finally block clears it so other tests start signed out.
        Tencent.signInForTest("openid-1000");
        try {
            row(feed, R.id.tv_content, "夜跑").findViewById(R.id.iv_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.rl_qq).performClick();
            // The share is sent asynchronously, so the poll waits until the captured share carries
            // this post's text as its summary.
            waitUntil(() -> Tencent.lastShare() != null && "夜跑".equals(Tencent.lastShare().getString("summary")));
            String link = Tencent.lastShare().getString("targetUrl");
            // The shared link names the app's public host, so its host part is replaced with the
            // local server's address before fetching. The page returned must contain the post's
            // text.
            assertTrue(HTTP.newCall(new Request.Builder().url(link.replaceFirst("//[^/]+", "//127.0.0.1:" + server.port()))
                    .build()).execute().body().string().contains("夜跑"));
        } finally {
            Tencent.signInForTest(null);
        }
    }

    @Test
    public void commentOnAStatusAndReply() throws Exception {
        otherUser("13900001011", "健身达人", "男", "%E6%B7%B1%E8%B9%B2100kg", "体育馆");
        MainActivity main = openFind("13900001010");
        View feed = page(main, FindDTFragment.class).getView();
        // snsBtn on a feed row opens that post's detail screen.
        row(feed, R.id.tv_content, "深蹲100kg").findViewById(R.id.snsBtn).performClick();
        DongTaiDetailsActivity details = next(main, DongTaiDetailsActivity.class);
        assertEquals("深蹲100kg", MeTabTest.text(details, R.id.tv_content));
        assertEquals("健身达人", MeTabTest.text(details, R.id.tv_titles));

        click(details, R.id.btnSendComment);
        // Sending with an empty box shows a toast and sends nothing.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        type(details, R.id.etCommet, "一二三四五六七八九十一二三四五六");
        // The comment box keeps at most 15 characters: 16 were typed and the last one was dropped.
        assertEquals("一二三四五六七八九十一二三四五", MeTabTest.text(details, R.id.etCommet));
        // The percent sign and the plus sign check that the comment reaches the server and comes
        // back unchanged, without being URL-decoded.
        type(details, R.id.etCommet, "加油 100%+1");
        click(details, R.id.btnSendComment);
        waitForToast("评论成功");
        ListView comments = details.findViewById(R.id.plComments);
        waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        // Asking the adapter for a fresh view of position 0 reads the row as it would be bound,
        // without depending on the ListView's own layout.
        View comment = comments.getAdapter().getView(0, null, comments);
        assertEquals("加油 100%+1", ((TextView) comment.findViewById(R.id.tvCommentContent)).getText().toString());
        // A comment with no replies shows a plain reply label instead of a count.
        assertEquals("回复", ((TextView) comment.findViewById(R.id.tvLastLbCommentNum)).getText().toString());
        // The comment count on the feed row updates to 1, which shows that the detail screen's
        // send also refreshes the feed.
        waitUntil(() -> "1".equals(((TextView) row(feed, R.id.tv_content, "深蹲100kg").findViewById(R.id.tv_comment)).getText().toString()));

        // Tapping a comment opens its reply screen, which shows the comment at the top.
        comments.performItemClick(comment, 0, 0);
        CommentDeatailsActivity replies = next(details, CommentDeatailsActivity.class);
        assertEquals("加油 100%+1", MeTabTest.text(replies, R.id.tv_content));
        type(replies, R.id.etCommet, "谢谢");
        click(replies, R.id.btnSendComment);
        waitForToast("回复成功");
        ListView replyList = replies.findViewById(R.id.plComments);
        waitUntil(() -> replyList.getAdapter() != null && replyList.getAdapter().getCount() == 1);
        assertEquals("谢谢", ((TextView) replyList.getAdapter().getView(0, null, replyList)
                .findViewById(R.id.tvCommentContent)).getText().toString());
        // After one reply the comment's label in the details list changes to a count of one reply.
        waitUntil(() -> "共1个回复".equals(((TextView) comments.getAdapter().getView(0, null, comments)
                .findViewById(R.id.tvLastLbCommentNum)).getText().toString()));
    }

    @Test
    @Config(shadows = WholeFramesAudioRecord.class)
    public void postAStatusWithPhotoAndPlace() throws Exception {
        picture("leg-day-1.png");
        picture("leg-day-2.png");
        MainActivity main = openFind("13900001020");
        click(main, R.id.imageView);
        SendDongTaiActivity send = next(main, SendDongTaiActivity.class);
        TextView publish = ((TitleWidget) send.findViewById(R.id.menu_title)).tvExplain;
        publish.performClick();
        // Publishing with neither text nor photo is refused with a toast.
        assertEquals("请输入有效信息", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = laidOut(send.findViewById(R.id.recycler_view_picker));
        // The first cell of the photo grid opens a dialog with choices; item 0 is taken here, and
        // pick then returns two photos.
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        ListView choices = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, 0, 0);
        pick(send, 2);
        // The close button on the second cell removes one of the two photos, so the post should
        // carry exactly one, as checked below.
        laidOut(photos).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_close).performClick();

        click(send, R.id.ll_send_address);
        // The address screen was started for a result, so its intent is taken from the shadow and
        // the activity is built by hand with it.
        Intent intent = shadowOf(send).getNextStartedActivityForResult().intent;
        ChooseAddressActivity place = Robolectric.buildActivity(ChooseAddressActivity.class, intent).setup().get();
        TextView ok = ((TitleWidget) place.findViewById(R.id.menu_title)).tvExplain;
        ok.performClick();
        // Confirming with an empty place is refused with a toast.
        assertEquals("请输入所在位置", ShadowToast.getTextOfLatestToast());
        type(place, R.id.et_address, "奥森公园");
        ok.performClick();
        // The place screen was built separately, so its result code and data are handed back to
        // the send screen here.
        shadowOf(send).receiveResult(intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("奥森公园", MeTabTest.text(send, R.id.tv_address));

        type(send, R.id.et_content, "今天练腿 #1");
        publish.performClick();
        // The send screen finishes only after the post succeeds, so this also waits for the
        // upload.
        waitUntil(send::isFinishing);
        List<Map<String, Object>> posts = server.posts("13900001020");
        assertEquals(1, posts.size());
        assertEquals("奥森公园", posts.get(0).get("address"));
        // Only the one photo that was kept is stored.
        assertEquals(1, ((List<?>) posts.get(0).get("picture")).size());
        View mine = row(page(main, FindDTFragment.class).getView(), R.id.tv_content, "今天练腿 #1");
        assertEquals("奥森公园", ((TextView) mine.findViewById(R.id.tv_address)).getText().toString());
        String photo = (String) ((List<?>) posts.get(0).get("picture")).get(0);
        // The stored photo name must be served by the server under /photo/.
        assertEquals(200, HTTP.newCall(new Request.Builder().url("http://127.0.0.1:" + server.port() + "/photo/" + photo)
                .build()).execute().code());
    }

    @Test
    public void nearbyPeopleFilteredByMenAndWomen() throws Exception {
        stopServer();
        startServer();   // a stand-in where no woman has posted yet
        otherUser("13900001031", "阿强", "男", "%E6%89%93%E7%90%83", "篮球场");
        MainActivity main = openFind("13900001030");
        // The people page lists users who have posted, with their petnames in tv_name.
        showPage(main, 1);
        View people = page(main, FindDaRenFragment.class).getView();
        row(people, R.id.tv_name, "阿强");
        // On the people page the same button opens a dialog for filtering by all, men or women.
        click(main, R.id.imageView);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_women).performClick();
        // With the women filter and no woman posting yet, the list empties instead of keeping the
        // earlier rows.
        waitUntil(() -> list(people).getAdapter().getItemCount() == 0);

        otherUser("13900001032", "小美", "女", "%E7%91%9C%E4%BC%BD", "瑜伽馆");
        click(main, R.id.imageView);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_man).performClick();
        row(people, R.id.tv_name, "阿强");
        assertFalse(hasRow(people, R.id.tv_name, "小美"));
        click(main, R.id.imageView);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_women).performClick();
        waitUntil(() -> !hasRow(people, R.id.tv_name, "阿强"));
        // tv_01 on a people row shows the place of that user's post.
        assertEquals("瑜伽馆", ((TextView) row(people, R.id.tv_name, "小美").findViewById(R.id.tv_01)).getText().toString());
        click(main, R.id.imageView);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_all).performClick();
        row(people, R.id.tv_name, "阿强");
        assertTrue(hasRow(people, R.id.tv_name, "小美"));
        // No row under this name appears in the full list.
        assertFalse(hasRow(people, R.id.tv_name, "用户1030"));
    }

    @Test
    public void loadMoreBeforeAFirstPageAsksNothing() throws Exception {
        MainActivity main = MeTabTest.openMe("13900001080");
        // The server goes down after login, so the first page of both the feed and the people list
        // fails.
        stopServer();
        try {
            click(main, R.id.rb_find);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            showPage(main, 1);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // The loading dialog closing is the sign that both failed requests have been handled.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());   // both first pages failed
        } finally {
            startServer();
        }
        otherUser("13900001081", "小赵", "男", "%E6%A0%B8%E5%BF%83", "操场");   // has my old id here
        otherUser("13900001082", "小周", "男", "%E6%A0%B8%E5%BF%83", "操场");
        View feed = page(main, FindDTFragment.class).getView();
        View people = page(main, FindDaRenFragment.class).getView();
        // Dragging from 600 up to 200 is the load-more gesture. Because neither list ever got a
        // first page, the adapters stay null, so no later page was requested and nothing was
        // shown.
        drag(people.findViewById(R.id.refreshLayout), 600, 200);
        drag(feed.findViewById(R.id.refreshLayout), 600, 200);
        assertNull(list(people).getAdapter());
        assertNull(list(feed).getAdapter());
    }

    /** The server no longer has the post (a fresh stand-in): comments empty, sends fail, shares are refused. */
    @Test
    public void aPostGoneFromTheServer() throws Exception {
        otherUser("13900001091", "老王", "男", "%E5%8D%A7%E6%8E%A8", "健身房");
        MainActivity main = openFind("13900001090");
        View feed = page(main, FindDTFragment.class).getView();
        row(feed, R.id.tv_content, "卧推").findViewById(R.id.snsBtn).performClick();
        DongTaiDetailsActivity details = next(main, DongTaiDetailsActivity.class);
        type(details, R.id.etCommet, "好样的");
        click(details, R.id.btnSendComment);
        ListView comments = details.findViewById(R.id.plComments);
        waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        comments.performItemClick(comments.getAdapter().getView(0, null, comments), 0, 0);
        CommentDeatailsActivity replies = next(details, CommentDeatailsActivity.class);
        // With the server down, both the reply and the comment fail.
        stopServer();
        try {
            type(replies, R.id.etCommet, "谢谢");
            click(replies, R.id.btnSendComment);
            // A failed send leaves the typed text in the box instead of clearing it.
            waitUntil(() -> MeTabTest.text(replies, R.id.etCommet).equals("谢谢"));
            type(details, R.id.etCommet, "再来");
            click(details, R.id.btnSendComment);
            waitUntil(() -> MeTabTest.text(details, R.id.etCommet).equals("再来"));
        } finally {
            startServer();
        }
        // The "comment" broadcast makes the detail screen reload its comments, which now come back
        // empty.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("comment"));
        waitUntil(() -> comments.getAdapter().getCount() == 0);

        row(feed, R.id.tv_content, "卧推").findViewById(R.id.iv_share).performClick();
        // Sharing this post to moments is refused, and the share dialog closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_cycle).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(shadows = WholeFramesAudioRecord.class)
    public void postingKeepsNoUnpickedPhotoAndAFailedPostClosesTheDialog() throws Exception {
        picture("chest-day.png");
        MainActivity main = openFind("13900001100");
        click(main, R.id.imageView);
        SendDongTaiActivity send = next(main, SendDongTaiActivity.class);
        RecyclerView photos = send.findViewById(R.id.recycler_view_picker);
        // Traced: with rows 1 it taps cell 0, takes choice 0 and picks one photo; with rows 0 it
        // taps cell 1, the add cell after that photo, takes choice 0 and picks none.
        for (int rows = 1; rows >= 0; rows--) {   // picks a photo, then taps the add cell and cancels
            laidOut(photos).findViewHolderForAdapterPosition(1 - rows).itemView.performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            pick(send, rows);
        }
        type(send, R.id.et_content, "练胸");
        ((TitleWidget) send.findViewById(R.id.menu_title)).tvExplain.performClick();
        waitUntil(send::isFinishing);
        // After the final empty pick, the stored post has an empty picture list.
        assertEquals(0, ((List<?>) server.posts("13900001100").get(0).get("picture")).size());

        click(main, R.id.imageView);
        SendDongTaiActivity again = next(main, SendDongTaiActivity.class);
        type(again, R.id.et_content, "练背");
        stopServer();
        try {
            ((TitleWidget) again.findViewById(R.id.menu_title)).tvExplain.performClick();
            // With the server down, publishing fails and the progress dialog is closed.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The send screen stays open after a failed post, so the typed text is not lost.
            assertFalse(again.isFinishing());
        } finally {
            startServer();
        }
    }

    @Test
    public void anArticleRowReusedFromOneWithoutPhotosShowsItsPhotos() {
        // The first article has no photo1 field and the second has one, so binding them in turn
        // reuses a holder that was set up for a row without photos.
        List<ArticleBean.Data> articles = JSONUtils.parserObject("{\"code\":\"200\",\"data\":[{\"headline\":\"无图\"},"
                + "{\"headline\":\"有图\",\"photo1\":\"article-run.png\"}]}", ArticleBean.class).getData();
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ArticelAdapter adapter = new ArticelAdapter(activity, R.layout.list_item_quan_one, articles);
        // No server or list is involved: one holder is created against a bare parent and bound
        // twice, as a recycled row would be.
        ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // The photo area must be visible again after the holder is rebound to the article that has
        // a photo.
        assertEquals(View.VISIBLE, holder.getView(R.id.ll_img).getVisibility());
    }

    private static DaRenInfoActivity openProfile(String me, String petname) throws Exception {
        MainActivity main = openFind(me);
        showPage(main, 1);
        // Tapping a people row opens that user's profile screen.
        row(page(main, FindDaRenFragment.class).getView(), R.id.tv_name, petname).performClick();
        return next(main, DaRenInfoActivity.class);
    }

    @Test
    public void profileFollowAndChat() throws Exception {
        String id = otherUser("13900001041", "阿杰", "男", "%E6%8B%89%E4%BC%B8", "健身房");
        RequestBody png = RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2});
        // Two parts share the field name photo, which adds two album photos in one request.
        call("/Young_user/user/addphoto", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userid", id)
                .addFormDataPart("photo", "a.png", png).addFormDataPart("photo", "b.png", png).build());
        DaRenInfoActivity profile = openProfile("13900001040", "阿杰");
        waitUntil(() -> MeTabTest.text(profile, R.id.tv_name).equals("阿杰"));
        // The album loads asynchronously, so the tap is repeated until it starts an activity.
        waitUntil(() -> {   // the second album photo opens the viewer at that photo
            click(profile, R.id.iv_02);
            return shadowOf(profile).peekNextStartedActivity() != null;
        });
        Intent viewer = shadowOf(profile).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        // The second album photo opens the viewer at index 1 of the two photos.
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(2, viewer.getParcelableArrayListExtra("beans").size());
        assertEquals("男", MeTabTest.text(profile, R.id.tv_sex));
        assertEquals("关注", MeTabTest.text(profile, R.id.tv_guanzhu));
        // The profile screen also lists that user's posts in its own recycler view.
        row(profile.findViewById(android.R.id.content), R.id.tv_content, "拉伸");

        click(profile, R.id.rl_chat);
        // Before following, chat opens a dialog instead of the chat screen. Tapping rl_sure1 here
        // does not start any activity.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rl_sure1) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_sure1).performClick();
        click(profile, R.id.rl_guanzhu);
        waitForToast("关注成功");
        assertEquals("已关注", MeTabTest.text(profile, R.id.tv_guanzhu));
        assertTrue(server.follows("13900001040", "13900001041"));
        // A second follow tap only shows a toast that the user is already followed.
        click(profile, R.id.rl_guanzhu);
        waitForToast("已关注");

        click(profile, R.id.rl_chat);
        // Once the user is followed, chat opens the chat screen directly, addressed by the other
        // user's phone number.
        ChatActivity chat = next(profile, ChatActivity.class);
        assertEquals("13900001041", chat.getIntent().getStringExtra("userName"));
        View screen = chat.findViewById(R.id.container);
        find(screen, EditText.class).setText("周末一起练?");
        find(screen, Button.class).performClick();
        ListView messages = find(screen, ListView.class);
        // A sent message appears as the list's first item, prefixed with the sender label.
        assertEquals("我: 周末一起练?", messages.getAdapter().getItem(0));
        assertTrue(find(screen, TextView.class).getText().toString().equals("阿杰"));
    }

    @Test
    public void addAFriendFoundByPhone() throws Exception {
        otherUser("13900001051", "小林", "女", "%E6%B8%B8%E6%B3%B3", "游泳馆");
        DaRenInfoActivity profile = openProfile("13900001050", "小林");
        // Before following, the chat dialog's rl_sure button leads to the friend search screen.
        click(profile, R.id.rl_chat);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rl_sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_sure).performClick();
        SearchFriendActivity search = next(profile, SearchFriendActivity.class);
        click(search, R.id.rl_search);
        // An empty search is refused with a toast, and an unknown phone gets a not-found toast.
        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_input, "13900001059");
        click(search, R.id.rl_search);
        waitForToast("该用户不存在");
        type(search, R.id.et_input, "13900001051");
        click(search, R.id.rl_search);
        // A match shows the bottom panel with the user's name and an add button.
        waitUntil(() -> search.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        assertEquals("小林", MeTabTest.text(search, R.id.tv_name));
        click(search, R.id.rl_add_friend);
        waitForToast("关注成功");
        // Adding follows the user and closes the search screen.
        assertTrue(search.isFinishing());
        assertTrue(server.follows("13900001050", "13900001051"));
    }

    @Test
    public void articlesOpenWithTheirPhotos() throws Exception {
        MainActivity main = openFind("13900001060");
        showPage(main, 2);
        View quan = page(main, FindQuanFragment.class).getView();
        View one = row(quan, R.id.tv_title, "健身后怎么吃");
        // The first article has no second photo, so iv_02 has no drawable.
        assertNull(((ImageView) one.findViewById(R.id.iv_02)).getDrawable());
        click(quan.findViewById(R.id.rl_left));
        click(quan.findViewById(R.id.rl_left));
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // Tapping the already shown left tab twice more leaves one item decoration on the list, so
        // reselecting the tab does not stack them.
        assertEquals(1, list(quan).getItemDecorationCount());

        row(quan, R.id.tv_title, "跑步前的五个热身动作").performClick();
        ArticelActivity article = next(main, ArticelActivity.class);
        waitUntil(() -> MeTabTest.text(article, R.id.tv_title2).equals("跑步前的五个热身动作"));
        // Paragraphs of the article body are shown separated by line breaks.
        assertTrue(MeTabTest.text(article, R.id.tv_content).contains("状态。\n第一步"));
        assertEquals(4, ((RecyclerView) article.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void videosPlayInThePlayer() throws Exception {
        MainActivity main = openFind("13900001070");
        showPage(main, 2);
        View quan = page(main, FindQuanFragment.class).getView();
        row(quan, R.id.tv_title, "健身后怎么吃");
        // rl_right switches the articles page to its video list.
        click(quan.findViewById(R.id.rl_right));
        View video = row(quan, R.id.tv_title, "十分钟瑜伽入门");
        video.findViewById(R.id.start_iv).performClick();
        VideoPlayerActivity2 player = next(main, VideoPlayerActivity2.class);
        String url = player.getIntent().getStringExtra("url");
        // The player receives the video's URL and its cover image's URL as extras, both served
        // under /photo/.
        assertTrue(url.endsWith("/photo/video-yoga.mp4"));
        assertEquals(200, HTTP.newCall(new Request.Builder().url(url).build()).execute().code());
        assertTrue(player.getIntent().getStringExtra("placeurl").endsWith("/photo/video-yoga.png"));
    }

    /**
     * Overload for a view already in hand, used where the id lies inside a page's view instead of
     * directly in an activity.
     */
    private static void click(View view) {
        view.performClick();
    }
}
