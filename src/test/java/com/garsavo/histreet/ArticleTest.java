/*
 * Robolectric tests of the article screens, driving MainActivity against the test server's
 * in-memory store. Each test seeds its own post with addPost and deletes it, with its comments and
 * likes, through removePost in a finally block. Navigation goes through clickPost: Categories tab,
 * then the first shop, then its Posts tab, then the matching row. openPost waits for
 * FragmentArticleDetails to show that text. openPostLoggedIn must run before sendComment, because
 * it sets the main field that sendComment reads.
 */
package com.garsavo.histreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garsavo.histreet.ui.fragments.*;
import com.garsavo.histreet.utils.RelativeTimeFormatter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Reading articles, reached from the launcher through Categories → a shop → its "Posts" tab. */
public class ArticleTest extends AppTest {

    @Test
    public void articleShowsTextPictureLikersCommentsPageByPageAndProducts() {
        // Twenty-five comments "pears 1".."pears 25" with rising createTime, and likes by u1 and
        // u3.
        String k = addPost("Fresh pears at the counter", 25, "u1", "u3");
        try {
            MainActivity main = launch();
            View v = openPost(main, "Fresh pears at the counter");
            // One avatar per like, so two for u1 and u3.
            waitFor("the likers", () -> ((ViewGroup) v.findViewById(R.id.llayout_include_article_like_layout_user_icon)).getChildCount() == 2);
            assertEquals("2", text(v.findViewById(R.id.tv_include_article_like_layout_like_count)).trim());
            // addPost gives the post exactly one picture, so the picture grid holds one cell.
            assertEquals(1, ((ViewGroup) v.findViewById(R.id.nine_img_article_details_photo)).getChildCount());
            RecyclerView comments = v.findViewById(R.id.rv_article_details_comment_list);
            // Twenty rows on the first page already include "pears 25", the comment with the
            // latest createTime.
            waitFor("the first comment page", () -> text(comments).contains("pears 25") && rows(comments) == 20);
            // rows(comments) is the position of the load-more footer, so scrolling there asks for
            // the next page: 20 + 5 = 25 rows.
            comments.scrollToPosition(rows(comments));
            waitFor("the second comment page", () -> rows(comments) == 25);
            RecyclerView products = v.findViewById(R.id.rv_recomment_article);
            waitFor("the recommended product", () -> text(products).contains("Red Apples 1kg"));
            // The post's only product is p1, which the list shows as "Red Apples 1kg".
            products.getChildAt(0).performClick();
            waitFor("the product", () -> seen(main, FragmentProductDetails.class).contains("Crisp apples from the hills"));
        } finally {
            removePost(k);
        }
    }

    @Test
    public void headlineArticleShowsItsHtmlWithLikesAndComments() throws Exception {
        MainActivity main = launch();
        // "Apple season is here" is the seed's headline article a1, which opens
        // FragmentMicroStrokeArticleDetails instead of the usual details screen.
        clickPost(main, "Apple season is here");
        waitFor("the headline", () -> seen(main, FragmentMicroStrokeArticleDetails.class).contains("My haul from today"));
        View v = shown(main, FragmentMicroStrokeArticleDetails.class);
        // The expected count comes from the store at run time, with the trailing newline that
        // text() gives a single TextView.
        assertEquals(likes("a1").size() + "\n", text(v.findViewById(R.id.tv_article_like_count)));
        WebView web = v.findViewById(R.id.web_view_micro_stroke_article);
        waitFor("the html", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The WebView was loaded from a local file URL, so stripping "file:" leaves the path of
        // the HTML written to disk.
        File page = new File(shadowOf(web).getLastLoadedUrl().substring("file:".length()));
        assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("Our red apples arrived this morning."));
    }

    @Test
    public void likeAndUnlikeChangeTheServersCountAndTheScreen() {
        // No comments and no likers, so the count starts at 0.
        String k = addPost("Plums for the weekend", 0);
        try {
            View v = openPostLoggedIn("Plums for the weekend");
            TextView count = v.findViewById(R.id.tv_article_like_count);
            v.findViewById(R.id.rlayout_article_details_like).performClick();
            waitFor("the like", () -> "1".equals(count.getText().toString()));
            // The login account is u1 (Alice), so the stored like carries her key.
            assertEquals("u1", likes(k).get(0).getString("userKey"));
            // Lets time pass after the first tap before the second one goes in.
            idle(600);
            v.findViewById(R.id.rlayout_article_details_like).performClick();
            waitFor("the unlike", () -> "0".equals(count.getText().toString()));
            assertTrue(likes(k).isEmpty());
        } finally {
            removePost(k);
        }
    }

    @Test
    public void followAndUnfollowChangeTheRelationAndTheButton() {
        String k = addPost("Cherries by the box", 0);
        try {
            View follow = openPostLoggedIn("Cherries by the box").findViewById(R.id.btn_add_follow);
            // The seed may or may not already have Alice among Bob's fans, so the test records the
            // starting relation and expects each tap to flip it.
            boolean before = aliceFollowsBob();
            follow.performClick();
            // If Alice already followed Bob, the first tap unfollows, so the label reads "Follow";
            // otherwise it reads "Following".
            waitFor("the follow", () -> text(follow).equals(before ? "Follow\n" : "Following\n"));
            assertTrue(aliceFollowsBob() != before);
            idle(600);
            follow.performClick();
            waitFor("the unfollow", () -> text(follow).equals(before ? "Following\n" : "Follow\n"));
            assertTrue(aliceFollowsBob() == before);
        } finally {
            removePost(k);
        }
    }

    @Test
    public void likersListPagesThroughWhoLikedAndOpensTheirHome() {
        List<String> likers = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            // Twenty-two extra users, each made a liker of the new post.
            likers.add(server.store.add("users", o("name", "Liker " + i, "type", 1, "avatar", server.url() + "/images/lk.png")).getString("key"));
        }
        String k = addPost("Figs, the last of the season", 0, likers.toArray(new String[0]));
        // Alice's like is stamped 100 ms after now, later than the 22 likers' now..now+21, so she
        // is the most recent liker.
        server.store.add("attitudes", o("articleKey", k, "userKey", "u1", "createTime", System.currentTimeMillis() + 100));
        try {
            MainActivity main = launch();
            View v = openPost(main, "Figs, the last of the season");
            // The inline strip caps the avatars at five even though 23 users liked the post.
            waitFor("the first five likers", () -> ((ViewGroup) v.findViewById(R.id.llayout_include_article_like_layout_user_icon)).getChildCount() == 5);
            v.findViewById(R.id.img_btn_include_article_like_layout_more).performClick();
            waitFor("the likers list", () -> shown(main, FragmentArticleDetailsLikeList.class) != null);
            RecyclerView list = shown(main, FragmentArticleDetailsLikeList.class).findViewById(R.id.rv_article_details_like_list);
            // The first page has 20 rows and already includes Alice, the most recent liker.
            waitFor("the first page", () -> rows(list) == 20 && text(list).contains("Alice"));
            list.scrollToPosition(rows(list));
            // 22 likers plus Alice makes 23 rows once the second page arrives.
            waitFor("the second page", () -> rows(list) == 23);
            list.scrollToPosition(0);
            idle(100);
            // After scrolling back to the top, row 0 is expected to be Alice, and her avatar opens
            // her home.
            list.getChildAt(0).findViewById(R.id.img_item_article_like_user_icon).performClick();
            waitFor("Alice's home", () -> seen(main, FragmentUserHome.class).contains("Shopping on the high street"));
        } finally {
            removePost(k);
            likers.forEach(u -> server.store.remove("users", u));
        }
    }

    @Test
    public void commentReplyAndDeleteAreStoredAndShown() {
        String k = addPost("Quinces for jam", 0);
        try {
            View v = openPostLoggedIn("Quinces for jam");
            RecyclerView list = v.findViewById(R.id.rv_article_details_comment_list);
            v.findViewById(R.id.btn_fragment_article_details_comment).performClick();
            // An empty text with no picture is refused with a toast and nothing is stored.
            sendComment("");
            assertEquals("Please write something or add a picture", ShadowToast.getTextOfLatestToast());
            assertTrue(comments(k).isEmpty());
            sendComment("Perfect for jam");
            waitFor("the comment", () -> text(list).contains("Perfect for jam"));
            assertEquals("1\n", text(v.findViewById(R.id.tv_article_comment_count)));
            // comments(k) is sorted oldest first, so index 0 is this first comment.
            JSONObject first = comments(k).get(0);
            assertEquals("u1", first.getString("userKey"));

            list.getChildAt(0).performClick();
            // Tapping a row opens a menu dialog whose item 0 is reply.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // reply
            sendComment("And for tarts");
            // A reply quotes its parent as "@author:text".
            waitFor("the reply", () -> text(list).contains("@Alice:Perfect for jam"));
            // The reply, one createTime later, sorts second and points back to the first comment's
            // key.
            assertEquals(first.getString("key"), comments(k).get(1).getString("relateCommentKey"));

            idle(600);
            list.getChildAt(0).performClick();
            // Row 0 is now the reply, and item 1 of the menu is delete.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // delete
            // A confirmation dialog follows, and only its confirm button performs the deletion.
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_alert_confrim).performClick();
            waitFor("the deletion", () -> !text(list).contains("And for tarts"));
            // Only the reply goes; the original comment stays.
            assertEquals(1, comments(k).size());
        } finally {
            removePost(k);
        }
    }

    @Test
    public void commentWithOnePhotoIsUploadedStoredAndShown() throws Exception {
        // The cache directory gets a real 40×30 PNG so that the picker and the upload have a file
        // to read.
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/quince.png");
        pic.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", pic);
        Gallery.path = pic.getAbsolutePath();
        // Registered under the "media" authority, Gallery answers the app's MediaStore queries
        // with that one picture.
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        // The picker reads the picture only once storage permission is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String k = addPost("Medlars, anyone?", 0);
        try {
            View v = openPostLoggedIn("Medlars, anyone?");
            v.findViewById(R.id.btn_fragment_article_details_comment).performClick();
            waitFor("the comment screen", () -> shown(main, FragmentPublishComment.class) != null);
            GridView grid = shown(main, FragmentPublishComment.class).findViewById(R.id.gview_fragment_publish_msg_layout);
            // Cell 0 of the comment screen's grid is the one that opens the picture picker.
            grid.performItemClick(grid.getChildAt(0), 0, 0); // the "add a picture" cell
            waitFor("the gallery", () -> shown(main, FragmentPhoto.class) != null
                    && ((GridView) shown(main, FragmentPhoto.class).findViewById(R.id.gv_photo)).getChildCount() == 1);
            View gallery = shown(main, FragmentPhoto.class);
            ((GridView) gallery.findViewById(R.id.gv_photo)).getChildAt(0).findViewById(R.id.cb_select_pic).performClick();
            // Next returns to the comment screen with the ticked picture attached, ready for
            // sendComment.
            gallery.findViewById(R.id.btn_next).performClick();
            sendComment("Medlar jelly, from my garden");
            RecyclerView list = v.findViewById(R.id.rv_article_details_comment_list);
            waitFor("the comment", () -> text(list).contains("Medlar jelly"));
            String url = comments(k).get(0).getString("img");
            // The stored URL's last path segment names the file the server received.
            assertTrue(server.store.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
            // The comment row's image view holds the picture URL as a tag under its own id.
            assertEquals(url, list.getChildAt(0).findViewById(R.id.img_comment_photo).getTag(R.id.img_comment_photo));
        } finally {
            removePost(k);
        }
    }

    /** Who may delete (only the author), counts that start from the server's, a comment on a vanished article. */
    @Test
    public void onlyTheAuthorMayDeleteAndCountsStartFromTheServer() {
        // Alice (u1) is among the likers, so for her the like button starts pressed.
        String k = addPost("Apricots, sweet and few", 0, "u3", "u1");
        server.store.add("comments", o("articleKey", k, "userKey", "u2", "text", "Bob was here", "createTime", 1));
        server.store.add("comments", o("articleKey", k, "userKey", "u1", "text", "Alice was here", "createTime", 2));
        try {
            View v = openPostLoggedIn("Apricots, sweet and few");
            TextView likes = v.findViewById(R.id.tv_article_like_count);
            RecyclerView list = v.findViewById(R.id.rv_article_details_comment_list);
            waitFor("the comments", () -> text(list).contains("Bob was here"));
            // Both counts come from the server's data, not from zero.
            assertEquals("2", likes.getText().toString());
            assertEquals("2\n", text(v.findViewById(R.id.tv_article_comment_count)));

            // Because Alice has already liked the post, the tap removes her like: 2 becomes 1 and
            // only u3's remains.
            v.findViewById(R.id.rlayout_article_details_like).performClick(); // Alice liked it already
            waitFor("the unlike", () -> "1".equals(likes.getText().toString()));
            assertEquals(1, likes(k).size());
            assertEquals("u3", likes(k).get(0).getString("userKey"));

            // Bob wrote this comment, so Alice's menu offers reply only.
            assertEquals(1, menuFor(list, "Bob was here"));   // reply
            // On her own comment Alice's menu also offers delete.
            assertEquals(2, menuFor(list, "Alice was here")); // reply, delete

            // Deletes the article while its screen stays open, so the next comment has nothing to
            // attach to.
            removePost(k);
            v.findViewById(R.id.btn_fragment_article_details_comment).performClick();
            sendComment("Too late?");
            // The server's refusal is shown as one toast joining the two messages.
            waitFor("the refusal", () -> "Publish failedThis article no longer exists".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(comments(k).isEmpty());
        } finally {
            // Runs the removal again in case the test stopped before the first one.
            removePost(k);
        }
    }

    @Test
    public void timesReadAsJustNowMinutesHoursDaysOrTheDate() {
        // Millisecond units for building times around now.
        long now = System.currentTimeMillis(), min = 60_000, hour = 60 * min, day = 24 * hour;
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Anything younger than five minutes reads "刚刚" (just now).
        assertEquals("刚刚", RelativeTimeFormatter.covertTime(now - 4 * min));
        assertEquals("5分钟前", RelativeTimeFormatter.covertTime(now - 5 * min - 1000));
        // now − 1 h + 1 s is 59 min 59 s old; the minutes are rounded down, giving 59.
        assertEquals("59分钟前", RelativeTimeFormatter.covertTime(now - hour + 1000));
        assertEquals("1小时前", RelativeTimeFormatter.covertTime(now - hour - 1000));
        // 23 h 59 min 59 s reads as 23 hours.
        assertEquals("23小时前", RelativeTimeFormatter.covertTime(now - day + 1000));
        // Just under seven days reads as 6 days.
        assertEquals("6天前", RelativeTimeFormatter.covertTime(now - 7 * day + 1000));
        // From seven days on, the full date and time are printed in yyyy-MM-dd HH:mm.
        assertEquals(date.format(now - 7 * day - 1000), RelativeTimeFormatter.covertTime(now - 7 * day - 1000));
        // A time in the future also falls back to the full date.
        assertEquals(date.format(now + day), RelativeTimeFormatter.covertTime(now + day));
        // A negative time yields null.
        assertNull(RelativeTimeFormatter.covertTime(-1));
    }

    // --- helpers --------------------------------------------------------------------------

    private MainActivity main;

    /** The phone's gallery (MediaStore) holding one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Absolute path of the one picture; set before the provider is queried.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Builds a single row: every requested column holds "1" except "_data", which holds path.
         * A null projection throws.
         */
        @Override public Cursor query(Uri uri, String[] columns, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) row[i] = columns[i].equals("_data") ? path : "1";
            c.addRow(row);
            return c;
        }
        /**
         * Every URI is reported as PNG; inserts, deletes and updates change nothing.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Builds a JSON object from alternating key/value arguments; keys must be Strings and the
     * count must be even, or the cast or index throws.
     */
    private static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** A new post of Bob (a clerk of Green Grocer) with one picture, product p1, n comments and likes by these users. */
    private static String addPost(String text, int comments, String... likers) {
        long now = System.currentTimeMillis();
        JSONArray pics = new JSONArray();
        pics.add(o("url", server.url() + "/images/g1.png", "width", 640, "length", 640));
        JSONArray products = new JSONArray();
        products.add("p1");
        // Author u2, type 2, with the text and picture under "timeline"; the key field names match
        // what the server stores.
        String k = server.store.add("articles", o("type", 2, "userKey", "u2", "width", 640, "hight", 640, "publishTime", now,
                "tagKeys", new JSONArray(), "productKeys", products, "timeline", o("text", text, "resources", pics))).getString("key");
        for (int i = 1; i <= comments; i++) {
            // Authors cycle by i % 3: i = 1 gives u2, 2 gives u3, 3 gives u1. createTime now + i
            // makes later comments newer.
            server.store.add("comments", o("articleKey", k, "userKey", "u" + (1 + i % 3), "text", "pears " + i, "createTime", now + i));
        }
        // Likes are stamped now, now+1, … in argument order, so the last liker given is the most
        // recent.
        for (String u : likers) server.store.add("attitudes", o("articleKey", k, "userKey", u, "createTime", now++));
        return k;
    }

    /**
     * Deletes the article and every comment and like that names it.
     */
    private static void removePost(String k) {
        server.store.remove("articles", k);
        for (String c : new String[]{"comments", "attitudes"}) {
            for (JSONObject x : server.store.find(c, x -> k.equals(x.getString("articleKey")))) server.store.remove(c, x.getString("key"));
        }
    }

    /** The article's comments, oldest first. */
    private static List<JSONObject> comments(String k) {
        List<JSONObject> l = server.store.find("comments", x -> k.equals(x.getString("articleKey")));
        // getLongValue reads a missing createTime as 0, so such entries sort first.
        l.sort(Comparator.comparingLong(x -> x.getLongValue("createTime")));
        return l;
    }

    private static List<JSONObject> likes(String k) {
        // The article's likes in store order, unsorted.
        return server.store.find("attitudes", x -> k.equals(x.getString("articleKey")));
    }

    private static boolean aliceFollowsBob() {
        // Looks for u1 in the string form of Bob's "fans" field; a missing field becomes "null"
        // and yields false.
        return String.valueOf(server.store.user("u2").get("fans")).contains("u1");
    }

    private static String seen(MainActivity main, Class<? extends Fragment> type) {
        // An empty string when the fragment is not on screen, so contains checks simply fail until
        // it appears.
        View v = shown(main, type);
        return v == null ? "" : text(v);
    }

    /** The view of the fragment of this class, once it is on screen. */
    private static View shown(MainActivity main, Class<? extends Fragment> type) {
        Fragment f = fragment(main, type);
        // Null unless the fragment exists, has a view and that view is shown.
        return f == null || f.getView() == null || !f.getView().isShown() ? null : f.getView();
    }

    /** Taps the comment row showing this text: the number of choices its menu offers. */
    private static int menuFor(RecyclerView list, String text) {
        // Lets earlier taps settle before opening a menu.
        idle(600);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
                // The count is read after dismissing, so the dialog does not stay on screen for
                // the next step.
                menu.dismiss();
                return menu.getListView().getAdapter().getCount();
            }
        }
        // Only rows laid out on screen are searched.
        throw new AssertionError("no comment " + text);
    }

    /** Types the text on the comment screen and sends it. */
    private void sendComment(String text) {
        idle(300);
        // Relies on the main field set by openPostLoggedIn.
        waitFor("the comment screen", () -> shown(main, FragmentPublishComment.class) != null);
        View c = shown(main, FragmentPublishComment.class);
        ((EditText) c.findViewById(R.id.edt_act_content)).setText(text);
        c.findViewById(R.id.btn_send_comment).performClick();
        idle(300);
    }

    private View openPostLoggedIn(String text) {
        main = launch();
        // Fixed test credentials that the assertions show belong to u1, Alice.
        logIn(main, "13800000001", "pass1234");
        return openPost(main, text);
    }

    /** The post's screen, opened through the shop's list (see clickPost). */
    private static View openPost(MainActivity main, String text) {
        clickPost(main, text);
        waitFor("the post", () -> seen(main, FragmentArticleDetails.class).contains(text));
        return shown(main, FragmentArticleDetails.class);
    }

    /** Categories → the first shop of the category → its "Posts" tab → a tap on the post showing this text. */
    private static void clickPost(MainActivity main, String text) {
        // Tab 1 is Categories.
        tapTab(main, 1);
        // Waits until the first shop logo carries a tag under its own id before tapping it.
        waitFor("a shop logo", () -> { View v = main.findViewById(R.id.img_product_category_a); return v != null && v.getTag(v.getId()) != null; });
        main.findViewById(R.id.img_product_category_a).performClick();
        waitFor("the shop page", () -> fragment(main, FragmentUserHome.class) != null
                && !fragment(main, FragmentUserHome.class).getChildFragmentManager().getFragments().isEmpty());
        // The shop page is the first child fragment of FragmentUserHome.
        View shop = fragment(main, FragmentUserHome.class).getChildFragmentManager().getFragments().get(0).getView();
        ((TabLayout) shop.findViewById(R.id.id_stickynavlayout_indicator)).getTabAt(1).select();
        RecyclerView posts = shop.findViewById(R.id.rcy_merchant_article);
        // More than one item, because the count includes the footer.
        waitFor("the posts", () -> posts.getAdapter().getItemCount() > 1);
        for (int i = 0; i < posts.getAdapter().getItemCount(); i++) {
            // Rows exist only once laid out, so each position is scrolled into view and the
            // visible children are searched.
            posts.scrollToPosition(i);
            idle(100);
            for (int c = 0; c < posts.getChildCount(); c++) {
                if (text(posts.getChildAt(c)).contains(text)) {
                    posts.getChildAt(c).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no post " + text);
    }

    /** Data rows of a list (its "load more" footer left out). */
    private static int rows(RecyclerView rv) {
        // Subtracts the footer; an adapter holding only the footer gives 0.
        return rv.getAdapter().getItemCount() - 1;
    }
}
