/*
 * Checks the message centre and the relationship screens end to end: comments, likes, system
 * notices, fans and follows, user search and private chats, against records in the server's store.
 * Each test creates its own users with newUser, logs in as one through messageCentre, and walks
 * the UI with small helpers. openRow taps a fixed centre row, tabPage switches a tab, and row
 * scrolls a RecyclerView until a row is bound. Paging tests seed more than two pages of 20 and
 * make one request fail with offline(), then check that the retry and the next scroll neither
 * repeat nor skip a page. Results are read back from the store, from row text or from toasts.
 */
package com.garsavo.histreet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garsavo.histreet.push.receivers.PushReceiver;
import com.garsavo.histreet.ui.fragments.*;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

/** Messages and relationships. Each test owns fresh users in the server's store. */
public class MessageTest extends AppTest {
    /**
     * Seeded from the clock and kept below 100000, so runs in a row are unlikely to repeat keys.
     * The atomic counter gives each user a distinct number within a run.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

    /**
     * Builds a record from key, value pairs: add("users", "key", "h1", "type", 1) puts key "h1"
     * and type 1. An odd number of arguments or a non-String key throws.
     */
    private static JSONObject add(String list, Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return server.store.add(list, o);
    }

    private static JSONObject newUser(String name) {
        // For n = 12346 the user gets key h12346, phone "1390" + "0012346" = 13900012346, and the
        // name plus 12346, so phone and name stay unique. The phone keeps 11 digits while n has at
        // most 7.
        int n = SEQ.incrementAndGet();
        return add("users", "key", "h" + n, "phone", String.format("1390%07d", n), "password", "pw123456", "name", name + n,
                "type", 1, "fans", new JSONArray());
    }

    /**
     * Articles are type 2 with no tags and no resources, so only the timeline text tells them
     * apart.
     */
    private static JSONObject article(JSONObject author, String text) {
        return add("articles", "type", 2, "userKey", author.getString("key"), "publishTime", 1L, // oldest: last in every feed
                "tagKeys", new JSONArray(), "timeline", new JSONObject().fluentPut("text", text).fluentPut("resources", new JSONArray()));
    }

    private static boolean follows(JSONObject who, JSONObject whom) {
        // Reads whom's fans from the store each time, so it sees follows made through the app
        // after the test began.
        return server.store.user(whom.getString("key")).getJSONArray("fans").contains(who.getString("key"));
    }

    /** Logs in as u, then Me → messages. */
    private MainActivity messageCentre(JSONObject u) {
        // Tab 3 is Me, and its message button opens FragmentMsg; the 300 ms idle lets that screen
        // be added before any lookup.
        MainActivity main = launch();
        logIn(main, u.getString("phone"), u.getString("password"));
        tapTab(main, 3);
        main.findViewById(R.id.img_btn_msg).performClick();
        idle(300);
        return main;
    }

    /** Taps row n of the message centre (0 comments, 1 likes, 2 follows, 3 fans, 4 notices). */
    private static void openRow(MainActivity main, int n) {
        // The row is found by position in the centre's list on each call, so callers pass an index
        // rather than a view.
        row(list(fragment(main, FragmentMsg.class), R.id.recycler_pull_list), n).performClick();
        idle(300);
    }

    private static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static View row(RecyclerView rv, int pos) {
        // RecyclerView binds only rows near the visible part, so it scrolls first and then waits
        // until a view holder exists for that position.
        rv.scrollToPosition(pos);
        waitFor("row " + pos, () -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void scrollToEnd(RecyclerView rv) {
        // Scrolling to the last position is what makes the list ask for its next page; an empty
        // adapter would give position -1.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle(100);
    }

    /** Scrolls to the end offline, so the next page fails, then up and to the end again: it is asked for again. */
    private static void scrollToEndAfterAFailedNextPage(RecyclerView rv) {
        // The first try at the next page fails while offline. Scrolling back to the top and down
        // again brings the list to its end once more, so it must ask again.
        offline(() -> scrollToEnd(rv));
        rv.scrollToPosition(0);
        idle(100);
        scrollToEnd(rv);
    }

    /** Taps tab n of a comment/like tab screen and answers its page. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tabPage(Fragment tabs, int n) {
        ((ViewGroup) ((ViewGroup) tabs.getView().findViewById(R.id.tablayout_comment)).getChildAt(0)).getChildAt(n).performClick();
        idle(300);
        // Tab n was clicked as child n of the tab layout's first child, which holds the tab views.
        // The page is taken from the pager's adapter by position and cast to the caller's type
        // without a check.
        return (T) ((android.support.v13.app.FragmentPagerAdapter) ((ViewPager) tabs.getView().findViewById(R.id.vp_comment)).getAdapter()).getItem(n);
    }

    /** Follows list → add friend → search for the text. */
    private static FragmentAddFriend search(MainActivity main, String what) {
        // Row 2 opens the follows list, whose title-bar button leads to the add-friend screen.
        openRow(main, 2);
        fragment(main, FragmentFans.class).getView().findViewById(R.id.img_btn_title_life_circle_scann).performClick();
        idle(300);
        FragmentAddFriend add = fragment(main, FragmentAddFriend.class);
        ((EditText) add.getView().findViewById(R.id.edt_search_friend)).setText(what);
        add.getView().findViewById(R.id.btn_search_friend).performClick();
        idle(300);
        return add;
    }

    /** Getui hands the app a payload whose notification opens an app module; the person taps it. */
    private static void tapPush(MainActivity main, String jump) {
        // The payload carries only data with a title, a content and the given jump, and
        // PushReceiver is called directly rather than through a broadcast.
        Intent push = new Intent().putExtra("action", 10001)
                .putExtra("payload", ("{\"data\":{\"title\":\"Hi\",\"content\":\"Hello\",\"jump\":" + jump + "}}").getBytes());
        new PushReceiver().onReceive(main, push);
        NotificationManager nm = main.getSystemService(NotificationManager.class);
        // The notification's PendingIntent is not sent. The intent the shadow saved for it goes
        // straight to onNewIntent, and idle(1200) lets the jump's screen load.
        main.onNewIntent(shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent());
        idle(1200);
    }

    /** Opens a chat through the message centre's new-message button and the list of the users I follow (key 30). */
    private static FragmentPrivateMsg chatWith(MainActivity main, JSONObject friend) {
        View write = fragment(main, FragmentMsg.class).getView().findViewById(R.id.img_btn_right);
        assertTrue(write.isShown());
        write.performClick();
        idle(300);
        FragmentPrivaterMsgFansList choose = fragment(main, FragmentPrivaterMsgFansList.class);
        // The chosen friend is taken from row 0, so callers follow only that one user.
        waitFor("my follows", () -> text(choose.getView()).contains(friend.getString("name")));
        row(list(choose, R.id.rv_fragment_fans), 0).performClick();
        idle(300);
        FragmentPrivateMsg chat = fragment(main, FragmentPrivateMsg.class);
        // The chat counts as loaded once its private dialogList is non-null, which is read by
        // reflection. A missing field fails the test with an AssertionError instead of polling on.
        waitFor("the chat's first page", () -> {
            try {
                java.lang.reflect.Field f = FragmentPrivateMsg.class.getDeclaredField("dialogList");
                f.setAccessible(true);
                return f.get(chat) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        return chat;
    }

    /**
     * The five fixed rows appear in this order with these titles, and rows 2 and 3 both open
     * FragmentFans. Each screen is left through its own back button before the next row is tapped.
     */
    @Test
    public void messageCentreRowsOpenTheirScreens() {
        MainActivity main = messageCentre(newUser("Hana"));
        int[] titles = {R.string.comment, R.string.like, R.string.tip_follow, R.string.fans, R.string.title_system_msg};
        Class<?>[] screens = {FragmentCommentTab.class, FragmentLikeTab.class, FragmentFans.class, FragmentFans.class, FragmentSystemMsg.class};
        int[] backs = {R.id.btn_comment_back, R.id.btn_comment_back, R.id.btn_back, R.id.btn_back, R.id.btn_back};
        for (int i = 0; i < 5; i++) {
            assertTrue(text(row(list(fragment(main, FragmentMsg.class), R.id.recycler_pull_list), i)).contains(main.getString(titles[i])));
            openRow(main, i);
            @SuppressWarnings("unchecked") Fragment screen = fragment(main, (Class<Fragment>) screens[i]);
            assertNotNull(screens[i].getSimpleName(), screen);
            screen.getView().findViewById(backs[i]).performClick();
            idle(300);
        }
    }

    @Test
    public void messageCentreListsMyChatsAndALongPressDeletesOne() {
        // A message from Ivo to Ines makes one chat, listed after the five fixed rows, so the
        // centre holds 6 items and the chat is row 5.
        JSONObject me = newUser("Ines"), friend = newUser("Ivo");
        add("chatMessages", "from", friend.getString("key"), "to", me.getString("key"), "type", 1, "content", "Hi Ines", "timestamp", System.currentTimeMillis());
        MainActivity main = messageCentre(me);
        RecyclerView centre = list(fragment(main, FragmentMsg.class), R.id.recycler_pull_list);
        waitFor("my chat after the fixed rows", () -> centre.getAdapter().getItemCount() == 6);
        String chat = text(row(centre, 5));
        assertTrue(chat, chat.contains(friend.getString("name")) && chat.contains("Hi Ines"));
        row(centre, 5).performLongClick();
        // The long press opens a confirm dialog, and its confirm button removes the chat.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_alert_confrim).performClick();
        waitFor("the chat gone", () -> centre.getAdapter().getItemCount() == 5);
        assertTrue(text(row(centre, 4)).contains(main.getString(R.string.title_system_msg)));
        // Deleting leaves the message on the server and adds Ines's key to its hidden list.
        assertTrue(server.store.find("chatMessages", m -> friend.getString("key").equals(m.getString("from"))).get(0).getJSONArray("hidden").contains(me.getString("key")));
    }

    @Test
    public void commentsAboutMeAndByMeListPageByPageAndOpenTheArticle() {
        JSONObject me = newUser("Cora"), a = article(me, "Cora's street");
        add("comments", "articleKey", a.getString("key"), "userKey", me.getString("key"), "text", "note to self", "createTime", 1L);
        // Bob's 41 comments get createTime 101 to 141, and the received tab lists the newest
        // first, so "Bob says 41" leads.
        for (int i = 1; i <= 41; i++) add("comments", "articleKey", a.getString("key"), "userKey", "u2", "text", "Bob says " + i, "createTime", 100L + i);
        MainActivity main = messageCentre(me);
        openRow(main, 0);
        FragmentCommentTab tabs = fragment(main, FragmentCommentTab.class);
        FragmentReplyCommentList sent = tabPage(tabs, 0);
        waitFor("my comment", () -> text(sent.getView()).contains("note to self"));
        FragmentReplyCommentList received = tabPage(tabs, 1);
        RecyclerView got = list(received, R.id.rcy_comment_list);
        waitFor("page 1", () -> got.getAdapter().getItemCount() == 20);
        assertTrue(text(row(got, 0)).contains("Bob says 41"));
        scrollToEndAfterAFailedNextPage(got);
        waitFor("page 2", () -> got.getAdapter().getItemCount() == 40);
        offline(received::onRefresh); // a failed refresh keeps both pages, and the next scroll adds page 3, not page 2 again
        scrollToEnd(got);
        waitFor("page 3", () -> got.getAdapter().getItemCount() > 40);
        // 41 = 20 + 20 + 1: the received tab holds Bob's comments but not my own note.
        assertEquals(41, got.getAdapter().getItemCount());
        // Tapping a received comment opens the article it was made on.
        row(got, 0).performClick();
        idle(300);
        FragmentArticleDetails details = fragment(main, FragmentArticleDetails.class);
        waitFor("the article", () -> text(details.getView()).contains("Cora's street"));
    }

    @Test
    public void aReplyFromReceivedCommentsIsStoredOnThatPostAsAReplyToIt() {
        JSONObject me = newUser("Dora"), a = article(me, "Dora's street");
        JSONObject bobs = add("comments", "articleKey", a.getString("key"), "userKey", "u2", "text", "Nice street", "createTime", 100L);
        MainActivity main = messageCentre(me);
        openRow(main, 0);
        RecyclerView got = list(tabPage(fragment(main, FragmentCommentTab.class), 1), R.id.rcy_comment_list);
        waitFor("Bob's comment", () -> text(row(got, 0)).contains("Nice street"));
        // This control on a received comment's row opens FragmentPublishComment. The reply must be
        // stored on the same article, with relateCommentKey set to Bob's comment.
        row(got, 0).findViewById(R.id.tv_comment_list_unlike).performClick();
        idle(300);
        View reply = fragment(main, FragmentPublishComment.class).getView();
        ((EditText) reply.findViewById(R.id.edt_act_content)).setText("Thanks Bob");
        reply.findViewById(R.id.btn_send_comment).performClick();
        waitFor("the reply", () -> !server.store.find("comments", c -> "Thanks Bob".equals(c.getString("text"))).isEmpty());
        JSONObject stored = server.store.find("comments", c -> "Thanks Bob".equals(c.getString("text"))).get(0);
        assertEquals(a.getString("key"), stored.getString("articleKey"));
        assertEquals(bobs.getString("key"), stored.getString("relateCommentKey"));
    }

    @Test
    public void likesAboutMeAndByMeListPageByPageAndUnlikeRemovesTheLike() {
        JSONObject me = newUser("Lena"), other = newUser("Olaf"), mine = article(me, "Lena's lunch");
        JSONObject like = add("attitudes", "articleKey", article(other, "Olaf's bike").getString("key"), "userKey", me.getString("key"), "createTime", 5L);
        // 40 new fans like my article, then Olaf with the latest createTime, 6 + 40 = 46, so Olaf
        // is first on the received tab.
        for (int i = 0; i < 41; i++) add("attitudes", "articleKey", mine.getString("key"), "userKey", (i == 40 ? other : newUser("Fan")).getString("key"), "createTime", 6L + i);
        MainActivity main = messageCentre(me);
        openRow(main, 1);
        FragmentLikeTab tabs = fragment(main, FragmentLikeTab.class);
        FragmentLikeList sent = tabPage(tabs, 0);
        waitFor("my like", () -> text(sent.getView()).contains("Olaf's bike"));
        // On the sent tab the same control removes my like: the record leaves the store and the
        // row leaves the list.
        row(list(sent, R.id.rcy_comment_list), 0).findViewById(R.id.tv_comment_list_unlike).performClick();
        waitFor("the like gone", () -> server.store.get("attitudes", like.getString("key")) == null);
        waitFor("the row gone", () -> !text(sent.getView()).contains("Olaf's bike"));
        FragmentLikeList got = tabPage(tabs, 1);
        RecyclerView rv = list(got, R.id.rcy_comment_list);
        waitFor("Olaf's like", () -> text(got.getView()).contains(other.getString("name")));
        assertEquals(21, rv.getAdapter().getItemCount()); // 20 and the "more" footer
        scrollToEndAfterAFailedNextPage(rv);
        // 41 = 40 rows and the footer.
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 41);
        offline(got::onRefresh); // a failed refresh keeps both pages, and the next scroll adds page 3, not page 2 again
        scrollToEnd(rv);
        waitFor("page 3", () -> rv.getAdapter().getItemCount() > 41);
        // 42 = all 41 likes and the footer, with no page repeated.
        assertEquals(42, rv.getAdapter().getItemCount());
    }

    @Test
    public void systemNoticesListPageByPage() {
        // Tops the notices up to at least 43, more than two pages. Existing records stay, and
        // "Fruit week starts Monday" among them is the first row.
        for (int i = server.store.list("systemNotices").size(); i < 43; i++) add("systemNotices", "title", "Notice " + i, "createTime", 1000L + i);
        int total = server.store.list("systemNotices").size();
        MainActivity main = messageCentre(newUser("Sami"));
        openRow(main, 4);
        FragmentSystemMsg notices = fragment(main, FragmentSystemMsg.class);
        RecyclerView rv = list(notices, R.id.rv_system_msg_list);
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 21); // 20 and the "more" footer
        assertTrue(text(row(rv, 0)).contains("Fruit week starts Monday"));
        scrollToEnd(rv);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 41);
        offline(notices::onRefresh); // a failed refresh keeps both pages, and the next scroll adds page 3, not page 2 again
        scrollToEnd(rv);
        waitFor("page 3", () -> rv.getAdapter().getItemCount() > 41);
        // Every notice plus the footer is listed, with none repeated.
        assertEquals(total + 1, rv.getAdapter().getItemCount());
    }

    /**
     * Finn follows Star and Fay follows Finn, set in the stored records before logging in. The
     * follow button on a row toggles both the store and the row's icon.
     */
    @Test
    public void fansAndFollowsOfMeAndOfAnotherUserAndTheFollowToggle() {
        JSONObject me = newUser("Finn"), star = newUser("Star"), fan = newUser("Fay");
        star.getJSONArray("fans").add(me.getString("key"));
        me.getJSONArray("fans").add(fan.getString("key"));
        MainActivity main = messageCentre(me);
        openRow(main, 2);
        FragmentFans follows = fragment(main, FragmentFans.class);
        RecyclerView rv = list(follows, R.id.rv_fragment_fans);
        waitFor("my follows", () -> text(follows.getView()).contains(star.getString("name")));
        // The follow count reads 1 for Finn's single follow.
        assertTrue(text(follows.getView()).contains(main.getString(R.string.follow_user_number, "1")));
        row(rv, 0).findViewById(R.id.img_btn_add_fans).performClick();
        waitFor("unfollowed", () -> !follows(me, star) && shadowOf(((android.widget.ImageButton) row(rv, 0).findViewById(R.id.img_btn_add_fans))
                .getDrawable()).getCreatedFromResId() == R.drawable.icon_add_follow);
        row(rv, 0).findViewById(R.id.img_btn_add_fans).performClick();
        waitFor("followed again", () -> follows(me, star) && shadowOf(((android.widget.ImageButton) row(rv, 0).findViewById(R.id.img_btn_add_fans))
                .getDrawable()).getCreatedFromResId() == R.drawable.icon_cancel_follow);
        follows.getView().findViewById(R.id.btn_back).performClick();
        idle(300);
        openRow(main, 3);
        FragmentFans fans = fragment(main, FragmentFans.class);
        waitFor("my fans", () -> text(fans.getView()).contains(fan.getString("name")));
        // another user's lists, from links to the app's web pages (forward rule /users/{userKey}/fans/{isLoadFans})
        String[][] links = {{star.getString("key"), "true"}, {fan.getString("key"), "false"}};
        for (String[] l : links) {
            // true lists Star's fans and false lists the users Fay follows, and both must contain
            // Finn.
            main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(server.url() + "/histreet-activity/users/" + l[0] + "/fans/" + l[1])));
            idle(1200);
            FragmentFans shown = fragment(main, FragmentFans.class);
            // Each link opens a new FragmentFans instead of reusing the one that shows my fans.
            assertNotSame(fans, shown);
            waitFor("the list of " + l[0], () -> text(shown.getView()).contains(me.getString("name")));
        }
    }

    @Test
    public void searchUsersByNameAndFollowOne() {
        JSONObject me = newUser("Seth"), found = newUser("Quincy Zephyr");
        // The shared name includes my key, so only this test's 21 users match it.
        String many = "Pagewalker" + me.getString("key");
        for (int i = 0; i < 21; i++) newUser(many);
        MainActivity main = messageCentre(me);
        // A lower-case part of the name finds "Quincy Zephyr" plus its number, as the assertion
        // shows.
        FragmentAddFriend add = search(main, "quincy zeph");
        waitFor("the user found", () -> text(add.getView()).contains(found.getString("name")));
        row(list(add, R.id.recycler_add_friend), 0).findViewById(R.id.img_btn_add_fans).performClick();
        waitFor("following", () -> follows(me, found));
        // a second search starts again at page 1, and scrolling brings page 2
        ((EditText) add.getView().findViewById(R.id.edt_search_friend)).setText(many);
        add.getView().findViewById(R.id.btn_search_friend).performClick();
        RecyclerView rv = list(add, R.id.recycler_add_friend);
        // The new search replaces the earlier result. With 21 matching users, the list holds 21
        // items after page 1 and one more after page 2.
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 21);
        scrollToEnd(rv);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 22);
    }

    @Test
    public void choosingAFollowedUserOpensTheChat() {
        // Cleo's key goes into Dex's fans, so Dex is Cleo's only follow and row 0 of the chooser.
        JSONObject me = newUser("Cleo"), friend = newUser("Dex");
        friend.getJSONArray("fans").add(me.getString("key"));
        FragmentPrivateMsg chat = chatWith(messageCentre(me), friend);
        assertNotNull(chat);
        waitFor("the chat with Dex", () -> text(chat.getView()).contains(friend.getString("name")));
    }

    @Test
    public void aSentMessageIsStoredAndShownAndTheReplyArrivesOnThePoll() {
        JSONObject me = newUser("Mia"), friend = newUser("Nico");
        friend.getJSONArray("fans").add(me.getString("key"));
        FragmentPrivateMsg chat = chatWith(messageCentre(me), friend);
        ((EditText) chat.getView().findViewById(R.id.edt_publish_msg)).setText("Coffee at ten?");
        chat.getView().findViewById(R.id.btn_publish_msg).performClick();
        // The sent message must reach the store with its from, to and content.
        waitFor("the message stored", () -> !server.store.find("chatMessages", m -> me.getString("key").equals(m.getString("from"))
                && friend.getString("key").equals(m.getString("to")) && "Coffee at ten?".equals(m.getString("content"))).isEmpty());
        waitFor("the message shown", () -> text(chat.getView()).contains("Coffee at ten?"));
        // Nico's reply is added straight to the store, and the 5000 ms idle gives the chat's poll
        // time to fetch it.
        add("chatMessages", "from", friend.getString("key"), "to", me.getString("key"), "type", 1, "content", "Sure", "timestamp", System.currentTimeMillis());
        idle(5000);
        waitFor("the reply", () -> text(chat.getView()).contains("Sure"));
    }

    /** A chat whose first page failed to load still shows a message sent in it. */
    @Test
    public void aMessageSentAfterTheChatFailedToLoadIsShown() {
        JSONObject me = newUser("Lea"), friend = newUser("Otto");
        MainActivity main = messageCentre(me);
        // Removing Otto makes the chat's first page fail with a "not found" toast; he is restored
        // afterwards so that the send can succeed.
        server.store.remove("users", friend.getString("key"));
        // Otto isn't followed, so the chat opens through a push jump with module 31 that carries
        // his key and name.
        tapPush(main, "{\"module\":31,\"params\":{\"userKey\":\"" + friend.getString("key") + "\",\"userName\":\"Otto\"}}");
        FragmentPrivateMsg chat = fragment(main, FragmentPrivateMsg.class);
        waitFor("the failed first page", () -> ("not found: " + friend.getString("key")).equals(getTextOfLatestToast()));
        server.store.add("users", friend);
        ((EditText) chat.getView().findViewById(R.id.edt_publish_msg)).setText("Are you there?");
        chat.getView().findViewById(R.id.btn_publish_msg).performClick();
        waitFor("the message shown", () -> text(chat.getView()).contains("Are you there?"));
    }

    @Test
    public void refusedFollowsAndEmptyInputsChangeNothing() {
        JSONObject me = newUser("Rex Solo");
        MainActivity main = messageCentre(me);
        // A search of blank spaces is refused with a toast.
        FragmentAddFriend add = search(main, "  ");
        assertEquals(main.getString(R.string.tip_search_not_null), getTextOfLatestToast());
        ((EditText) add.getView().findViewById(R.id.edt_search_friend)).setText(me.getString("name"));
        add.getView().findViewById(R.id.btn_search_friend).performClick();
        waitFor("myself found", () -> text(add.getView()).contains(me.getString("name")));
        // The server refuses a follow of myself with a toast, and my fans stay empty.
        row(list(add, R.id.recycler_add_friend), 0).findViewById(R.id.img_btn_add_fans).performClick();
        waitFor("the refusal", () -> "You cannot follow yourself".equals(getTextOfLatestToast()));
        assertTrue(me.getJSONArray("fans").isEmpty());

        // The chat with Bob, u2, opens by push. Sending with an empty box only shows a toast and
        // stores nothing.
        tapPush(main, "{\"module\":31,\"params\":{\"userKey\":\"u2\",\"userName\":\"Bob\"}}");
        FragmentPrivateMsg chat = fragment(main, FragmentPrivateMsg.class);
        waitFor("the chat with Bob", () -> text(chat.getView()).contains("Bob"));
        chat.getView().findViewById(R.id.btn_publish_msg).performClick();
        idle(300);
        assertEquals(main.getString(R.string.tip_content_not_null), getTextOfLatestToast());
        assertTrue(server.store.find("chatMessages", m -> me.getString("key").equals(m.getString("from"))).isEmpty());
    }
}
