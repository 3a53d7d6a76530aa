/*
 * Exercises the Talk tab under Robolectric: conversations, friends, fans, following, friend
 * requests, user search and chat, plus the Friends screen opened from the Me tab. Accounts are set
 * up through the static server (applyFor, follows, userId) and through MeTabTest.openMe, since a
 * phone logged in once is a user others can search for. Lists are read by measuring and laying out
 * a page's RecyclerView at a fixed size so its rows exist as children, then comparing their
 * tv_name texts. On the Talk tab the pages are 0 conversations, 1 friends, 2 fans and 3 following.
 * On FriendSActivity they are 0 friends, 1 fans and 2 following.
 */
package com.example.administrator.hua_young;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.administrator.hua_young.activity.AddFriendActivity;
import com.example.administrator.hua_young.activity.ChatActivity;
import com.example.administrator.hua_young.activity.DaRenInfoActivity;
import com.example.administrator.hua_young.activity.FriendDetailsApplyActivity;
import com.example.administrator.hua_young.activity.FriendSActivity;
import com.example.administrator.hua_young.activity.MainActivity;
import com.example.administrator.hua_young.activity.MessageActivity;
import com.example.administrator.hua_young.activity.SearchFriendActivity;
import com.example.administrator.hua_young.fragment.HuiHua_02_Fragement;
import com.example.administrator.hua_young.fragment.HuiHua_03_Fragement;
import com.example.administrator.hua_young.fragment.HuiHua_04_Fragement;
import com.example.administrator.hua_young.view.PopWinView_fd;
import com.example.administrator.hua_young.view.SwipeItemLayout;
import com.example.administrator.hua_young.view.TitleWidget;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TalkTabTest extends AppTest {

    private static String name(String phone) {
        // The default nickname is 用户 plus everything from index 7, which is the last four digits
        // of an 11-digit phone. For example, 13900001102 gives 用户1102.
        return "用户" + phone.substring(7);
    }

    /** The logged-in user's main screen (a new one when phone is null), on the Talk tab. */
    private static MainActivity talk(String phone) throws Exception {
        // talk(null) skips logging in, so the screen belongs to whoever logged in last. Tests use
        // it to get a fresh main screen after changing data.
        MainActivity main = phone == null ? launch(MainActivity.class) : MeTabTest.openMe(phone);
        click(main, R.id.rb_talk);
        return main;
    }

    /** Shows a page of the pager in the screen and returns its view. */
    private static View page(Activity screen, int index) throws Exception {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Selecting the page makes the pager build it. The fragment's view appears after that, so
        // it is polled before being returned.
        pager.setCurrentItem(index);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        waitUntil(() -> fragment.getView() != null);
        return fragment.getView();
    }

    private static RecyclerView list(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // A fixed 480 x 800 measure and layout makes the RecyclerView bind and attach rows, so
        // getChildCount counts them. Rows below that height would not be seen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static List<String> names(View page) {
        RecyclerView list = list(page);
        List<String> names = new ArrayList<>();
        // Names are collected in child order, which is the order shown on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static void waitForRows(View page, String... rows) throws Exception {
        // The match is exact and ordered. With no names given, it waits for an empty list.
        waitUntil(() -> names(page).equals(Arrays.asList(rows)));
    }

    private static View row(View page, String name) {
        RecyclerView list = list(page);
        // Returns the first row whose name matches. When none does, the AssertionError fails the
        // test.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The friend request list of the Talk tab's screen. */
    private static AddFriendActivity requests(MainActivity main) throws Exception {
        AddFriendActivity add = MeTabTest.row(main, R.id.iv_list, AddFriendActivity.class);
        // The screen opened by iv_list shows the requests only after tv_right is clicked.
        click(add, R.id.tv_right);
        return add;
    }

    /** The friend sends a request (from their phone) and the user accepts it in the app. */
    private static MainActivity befriend(String phone, String friendPhone) throws Exception {
        // The sender comes first: friendPhone's request to phone exists before the user logs in,
        // so the list already holds it.
        server.applyFor(friendPhone, phone);
        MainActivity main = talk(phone);
        AddFriendActivity add = requests(main);
        // The request list sits under the activity's content root, so the same row helpers used
        // for pager pages can read it.
        View content = add.findViewById(android.R.id.content);
        waitForRows(content, name(friendPhone));
        // rl_sure on a request row accepts that request.
        row(content, name(friendPhone)).findViewById(R.id.rl_sure).performClick();
        waitForToast("已添加好友");
        return main;
    }

    /** Finds the other user by phone from the Talk tab's friend screen and follows them. */
    private static void follow(MainActivity main, String otherPhone) throws Exception {
        AddFriendActivity add = MeTabTest.row(main, R.id.iv_list, AddFriendActivity.class);
        SearchFriendActivity search = MeTabTest.row(add, R.id.ll_search, SearchFriendActivity.class);
        type(search, R.id.et_input, otherPhone);
        click(search, R.id.rl_search);
        // ll_bottom turns visible once a search result is shown, and only then is rl_add_friend
        // clicked.
        waitUntil(() -> search.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        click(search, R.id.rl_add_friend);
        waitForToast("关注成功");
        // Following a user finishes the search screen.
        assertTrue(search.isFinishing());
    }

    private static List<String> messages(ChatActivity chat) {
        // The ListView is looked up by type inside container. Its adapter items are read as
        // strings, so unlike names no layout pass is needed.
        ListView list = find(chat.findViewById(R.id.container), ListView.class);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    @Test
    public void friendsListOpensTheProfileAndTheChat() throws Exception {
        // befriend leaves the main screen of 1101 on the Talk tab with 1102 accepted as a friend.
        MainActivity main = befriend("13900001101", "13900001102");
        View friends = page(main, 1);
        waitForRows(friends, "用户1102");
        // A friend row opens DaRenInfoActivity with the friend's server user id as otherUserid.
        row(friends, "用户1102").performClick();
        DaRenInfoActivity profile = next(main, DaRenInfoActivity.class);
        assertEquals(server.userId("13900001102"), profile.getIntent().getStringExtra("otherUserid"));
        click(profile, R.id.rl_chat);
        ChatActivity chat = next(profile, ChatActivity.class);
        // The chat is addressed by the friend's phone as the chat user name, with the nickname
        // passed as petname.
        assertEquals("13900001102", chat.getIntent().getStringExtra("easemobUserName"));
        assertEquals("用户1102", chat.getIntent().getStringExtra("petname"));
    }

    @Test
    public void conversationsListTheChatsOpenedAndOpenThem() throws Exception {
        MainActivity main = befriend("13900001103", "13900001104");
        View friends = page(main, 1);
        waitForRows(friends, "用户1104");
        row(friends, "用户1104").performClick();   // adds the conversation
        next(main, DaRenInfoActivity.class);

        // Logging out of the chat client means the new screen must sign in again. The final
        // getCurrentUser check expects that sign-in to be 13900001103.
        EMClient.getInstance().logout(true, null);   // the list logs in to the chat first
        MainActivity again = talk(null);
        View conversations = page(again, 0);
        waitForRows(conversations, "用户1104");
        row(conversations, "用户1104").performClick();
        ChatActivity chat = next(again, ChatActivity.class);
        assertEquals("13900001104", chat.getIntent().getStringExtra("easemobUserName"));
        assertEquals("13900001103", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void friendRequestsAreAcceptedOrRejected() throws Exception {
        // Two requests to 1105, one from 1106 and one from 1107, are made before 1105 logs in.
        server.applyFor("13900001106", "13900001105");
        server.applyFor("13900001107", "13900001105");
        MainActivity main = talk("13900001105");
        View badge = main.findViewById(R.id.iv_list);
        // While requests are pending, iv_list's background comes from addfd1. After they are
        // handled it must come from addfd, which is checked at the end.
        waitUntil(() -> shadowOf(badge.getBackground()).getCreatedFromResId() == R.mipmap.addfd1);

        AddFriendActivity add = requests(main);
        View content = add.findViewById(android.R.id.content);
        waitForRows(content, "用户1106", "用户1107");
        // Accepting 1106 removes it from the list, leaving only 1107.
        row(content, "用户1106").findViewById(R.id.rl_sure).performClick();
        waitForToast("已添加好友");
        waitForRows(content, "用户1107");

        // Tapping the row itself, not its rl_sure, opens the request's detail screen.
        row(content, "用户1107").performClick();
        FriendDetailsApplyActivity apply = next(add, FriendDetailsApplyActivity.class);
        click(apply, R.id.rl_cancel);
        waitForToast("已拒绝");
        // Rejecting finishes the detail screen.
        assertTrue(apply.isFinishing());
        // Accepting the already rejected request must then fail with 好友申请不存在.
        click(apply, R.id.rl_sure);
        waitForToast("好友申请不存在");

        MainActivity again = talk(null);
        View badgeNow = again.findViewById(R.id.iv_list);
        waitUntil(() -> shadowOf(badgeNow.getBackground()).getCreatedFromResId() == R.mipmap.addfd);
        // Only the accepted 1106 appears among friends, so the rejection did not add 1107.
        waitForRows(page(again, 1), "用户1106");
    }

    @Test
    public void findUserByPhoneAndFollow() throws Exception {
        // Logging 1109 in once makes it a user the search can find. 13900001199 is never logged
        // in, so searching for it gets 该用户不存在.
        MeTabTest.openMe("13900001109");
        MainActivity main = talk("13900001108");
        AddFriendActivity add = MeTabTest.row(main, R.id.iv_list, AddFriendActivity.class);
        SearchFriendActivity search = MeTabTest.row(add, R.id.ll_search, SearchFriendActivity.class);
        // An empty search is refused at once, so the toast is read without waiting.
        click(search, R.id.rl_search);
        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_input, "13900001199");
        click(search, R.id.rl_search);
        waitForToast("该用户不存在");
        follow(main, "13900001109");
        // The followed user appears on page 3, the following list.
        waitForRows(page(main, 3), "用户1109");
    }

    @Test
    public void fansListTheirFollowers() throws Exception {
        MeTabTest.openMe("13900001110");
        // 1111 and 1112 each log in and follow 1110. Fans must then be listed in that order.
        follow(talk("13900001111"), "13900001110");
        follow(talk("13900001112"), "13900001110");
        MainActivity main = talk("13900001110");
        waitForRows(page(main, 2), "用户1111", "用户1112");
    }

    @Test
    public void followingIsUnfollowedBySwipe() throws Exception {
        MeTabTest.openMe("13900001114");
        MeTabTest.openMe("13900001115");
        MainActivity main = talk("13900001113");
        follow(main, "13900001114");
        follow(main, "13900001115");
        View following = page(main, 3);
        waitForRows(following, "用户1114", "用户1115");

        // Following rows are SwipeItemLayout views, which expose isOpen.
        SwipeItemLayout item = (SwipeItemLayout) row(following, "用户1114");
        // A vertical drag (dx 0) must leave the item closed. A 300-pixel drag to the left must
        // open it so delete can be clicked.
        swipe(list(following), item, 0);
        assertFalse(item.isOpen());
        swipe(list(following), item, -300);
        assertTrue(item.isOpen());
        item.findViewById(R.id.delete).performClick();
        waitForRows(following, "用户1115");
        // The server must show the unfollow applied to 1114 only.
        assertFalse(server.follows("13900001113", "13900001114"));
        assertTrue(server.follows("13900001113", "13900001115"));
    }

    @Test
    public void unfollowOnTheFriendsScreenLeavesTheTalkTabsFollowingListAlone() throws Exception {
        MeTabTest.openMe("13900001122");
        MainActivity main = talk("13900001121");
        follow(main, "13900001122");
        page(main, 2);   // the pager builds the 关注 page beside the 粉丝 page
        click(main, R.id.rb_me);
        FriendSActivity friends = MeTabTest.row(main, R.id.rl_friends, FriendSActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);   // the Friends screen is in front
        // Page 2 of FriendSActivity is its following list, a separate page from the Talk tab's.
        View following = page(friends, 2);
        waitForRows(following, "用户1122");

        SwipeItemLayout item = (SwipeItemLayout) row(following, "用户1122");
        swipe(list(following), item, -300);
        item.findViewById(R.id.delete).performClick();
        // With no names given, the wait ends when the list is empty.
        waitForRows(following);
        assertFalse(server.follows("13900001121", "13900001122"));
        // The unfollow must not finish either screen.
        assertFalse(friends.isFinishing() || main.isFinishing());
    }

    /** Drags across the row by dx (a short vertical drag when dx is 0). */
    private static void swipe(RecyclerView list, View item, int dx) {
        // The touch starts 20 px inside the row's right edge, at its vertical middle, in the
        // list's coordinates.
        float x = item.getWidth() - 20;
        float y = item.getTop() + item.getHeight() / 2f;
        // With dx 0 the drag goes 40 px down instead, which tests a gesture that should not open
        // the item.
        float dy = dx == 0 ? 40 : 0;
        long t = SystemClock.uptimeMillis();
        // The events go to the RecyclerView, which passes them on to the row, 10 ms apart. For dx
        // -300 the moves reach width - 95 (a quarter of dx), then width - 320, where the finger
        // lifts.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 4f, y + dy / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void friendsScreenFromTheMeTab() throws Exception {
        // befriend logs 1116 in and accepts 1117. openMe then logs 1116 in again to reach the Me
        // tab's rl_friends row.
        befriend("13900001116", "13900001117");
        MainActivity main = MeTabTest.openMe("13900001116");
        FriendSActivity friends = MeTabTest.row(main, R.id.rl_friends, FriendSActivity.class);
        PagerAdapter tabs = ((ViewPager) friends.findViewById(R.id.viewPager)).getAdapter();
        assertEquals("好友", tabs.getPageTitle(0));
        assertEquals("粉丝", tabs.getPageTitle(1));
        assertEquals("关注", tabs.getPageTitle(2));
        FragmentPagerAdapter pages = (FragmentPagerAdapter) tabs;
        // getItem is called on the adapter directly, so these checks cover the fragment classes
        // but not the instances on screen.
        assertTrue(pages.getItem(0) instanceof HuiHua_02_Fragement);
        assertTrue(pages.getItem(1) instanceof HuiHua_03_Fragement);
        assertTrue(pages.getItem(2) instanceof HuiHua_04_Fragement);
        waitForRows(page(friends, 0), "用户1117");

        // iv_choose must show a PopWinView_fd dialog, and its rl_cancle must close it.
        click(friends, R.id.iv_choose);
        Dialog sort = ShadowDialog.getLatestDialog();
        assertTrue(sort instanceof PopWinView_fd && sort.isShowing());
        sort.findViewById(R.id.rl_cancle).performClick();
        assertFalse(sort.isShowing());
        // The Friends screen's own iv_list also leads to AddFriendActivity.
        MeTabTest.row(friends, R.id.iv_list, AddFriendActivity.class);
    }

    @Test
    public void systemMessagesOpenFromTheTalkTab() throws Exception {
        MainActivity main = talk("13900001118");
        MessageActivity messages = MeTabTest.row(main, R.id.iv_message, MessageActivity.class);
        assertEquals("系统消息", ((TitleWidget) messages.findViewById(R.id.menu_title)).tv_title.getText().toString());
    }

    @Test
    public void chatMessageIsSentAndStays() throws Exception {
        MainActivity main = befriend("13900001119", "13900001120");
        View friends = page(main, 1);
        waitForRows(friends, "用户1120");
        row(friends, "用户1120").performClick();
        DaRenInfoActivity profile = next(main, DaRenInfoActivity.class);
        click(profile, R.id.rl_chat);
        ChatActivity chat = next(profile, ChatActivity.class);
        Intent intent = chat.getIntent();
        // The input field and send button are looked up by type inside container.
        find(chat.findViewById(R.id.container), EditText.class).setText("晚上一起去健身");
        find(chat.findViewById(R.id.container), Button.class).performClick();
        // The sent message is listed as 我: followed by its text.
        assertEquals(Arrays.asList("我: 晚上一起去健身"), messages(chat));

        // A second ChatActivity built from the same intent must load the message again, so the
        // message outlives the first screen.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("我: 晚上一起去健身"), messages(again));
    }
}
