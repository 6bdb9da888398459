/*
 * Robolectric tests for the Me tab's settings screens, cache clearing and size reporting through
 * CacheManager, feedback posting, the about and FAQ screens, page-start and page-end reporting,
 * and a home banner that opens the user agreement. Most tests open Me (tab 3), tap a row and then
 * use the opened screen's own back button, checking that its fragment has been removed. File-based
 * tests fill the cache folder and the log folder with zero-filled files of known sizes, then check
 * the megabyte figures shown or reported. The login session is static, so it is cleared before
 * every test.
 */
package com.garsavo.histreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garsavo.histreet.managers.CacheManager;
import com.garsavo.histreet.ui.fragments.FragmentAboutMe;
import com.garsavo.histreet.ui.fragments.FragmentAccountSet;
import com.garsavo.histreet.ui.fragments.FragmentFAQ;
import com.garsavo.histreet.ui.fragments.FragmentSetting;
import com.garsavo.histreet.ui.fragments.FragmentSuggestionFeedback;
import com.garsavo.histreet.ui.fragments.FragmentUserProtocol;
import com.garsavo.histreet.ui.fragments.FragmentWebViewContent;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.StorageUtils;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** Settings, feedback, about, FAQ, page statistics; and the user agreement (key 56) from a home banner. */
public class SettingsTest extends AppTest {

    /** The session is static: an earlier test may have left someone logged in. */
    @Before
    public void loggedOut() {
        AppSession.exitLogin();
    }

    /** Me, logged out, clears the stored preferences (the location too) while home still waits for it: home fills all the same. */
    @Test
    public void homeFillsAfterAnEarlyVisitToSettings() {
        // A location is given so the home screen can load its content once the user returns to it.
        StartTest.giveLocation(116.41, 39.91);
        MainActivity main = launch();
        openSettings(main);
        back(main, FragmentSetting.class, R.id.img_btn_simple_del);
        tapTab(main, 0);
        // Home counts as filled once the content of the FragmentChoice screen includes "Riverside
        // Mall".
        waitFor("home", () -> text(view(main, com.garsavo.histreet.ui.fragments.FragmentChoice.class)).contains("Riverside Mall"));
    }

    /** The rows show their text, each opens its screen, "clear cache" empties both folders. */
    @Test
    public void settingsRowsOpenTheirScreensAndClearCacheEmptiesTheFolders() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir(), log = new File(StorageUtils.getLogFolder());
        // 2 << 20 is 2 MiB and 1 << 20 is 1 MiB, so the two folders together are shown as 3MB.
        fill(new File(cache, "img/a.bin"), 2 << 20);
        fill(new File(log, "crash.log"), 1 << 20);
        MainActivity main = launch();
        logIn(main, "13800000001", "pass1234");
        openSettings(main);
        waitFor("the cache size", () -> text(row(settings(main), "Clear cache")).contains("3MB"));
        // The account row shows the phone number with its middle four digits masked.
        assertTrue(text(row(settings(main), "Account and security")).contains("138****0001"));
        // Navigating rows show an arrow; the clear-cache row, which acts in place, hides it.
        assertEquals(View.VISIBLE, row(settings(main), "Feedback").findViewById(R.id.img_btn_item_cat_jt).getVisibility());
        assertEquals(View.GONE, row(settings(main), "Clear cache").findViewById(R.id.img_btn_item_cat_jt).getVisibility());

        tapRow(settings(main), "Account and security");
        String account = text(view(main, FragmentAccountSet.class));
        assertTrue(account, account.contains("Alice") && account.contains("138****0001") && account.contains("Change password"));
        back(main, FragmentAccountSet.class, R.id.img_btn_simple_del);
        tapRow(settings(main), "User agreement");
        WebView web = view(main, FragmentWebViewContent.class).findViewById(R.id.wv_show_html_content);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/static/user_agreement.html"));
        back(main, FragmentWebViewContent.class, R.id.btn_back);
        tapRow(settings(main), "Feedback");
        assertNotNull(fragment(main, FragmentSuggestionFeedback.class));
        back(main, FragmentSuggestionFeedback.class, R.id.btn_comment_back);
        tapRow(settings(main), "About us");
        assertNotNull(fragment(main, FragmentAboutMe.class));
        back(main, FragmentAboutMe.class, R.id.btn_comment_back);

        // Clearing reports the size it found (3MB) in a toast, the row falls to 0MB, and files are
        // removed from both folders asynchronously.
        tapRow(settings(main), "Clear cache");
        waitFor("the cleared size", () -> text(row(settings(main), "Clear cache")).contains("0MB"));
        assertEquals("Cleared 3MB of cache", ShadowToast.getTextOfLatestToast());
        waitFor("empty folders", () -> files(cache).isEmpty() && files(log).isEmpty());
    }

    /** Feedback is stored with the app's version; an empty text gets the screen's own message. */
    @Test
    public void feedbackIsStoredWithTheAppVersion() throws Exception {
        MainActivity main = launch();
        openSettings(main);
        tapRow(settings(main), "Feedback");
        View screen = view(main, FragmentSuggestionFeedback.class);
        EditText input = screen.findViewById(R.id.edt_suggestion_feedback);
        // The count is taken before sending so earlier suggestions in the shared store do not
        // affect the checks.
        int before = server.store.list("suggestions").size();

        // Whitespace-only input counts as empty: the screen shows its message and the store gains
        // nothing.
        input.setText("  ");
        screen.findViewById(R.id.btn_right).performClick();
        idle(300);
        assertEquals("Feedback cannot be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store.list("suggestions").size());

        // nanoTime makes the text unique, so the search below matches only this submission.
        String said = "Checkout is slow " + System.nanoTime();
        input.setText(said);
        screen.findViewById(R.id.btn_right).performClick();
        waitFor("the thanks", () -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> mine = server.store.find("suggestions", f -> said.equals(f.getString("content")));
        assertEquals(1, mine.size());
        // The version is stored as the string form of the package's versionCode.
        assertEquals(String.valueOf(versionCode(main)), mine.get(0).getString("version"));
        // A successful send clears the input box.
        assertEquals("", input.getText().toString());
    }

    /** The "about" screen shows the app's version and opens feedback. */
    @Test
    public void aboutShowsTheVersionAndOpensFeedback() throws Exception {
        MainActivity main = launch();
        logIn(main, "13800000001", "pass1234");
        openSettings(main);
        tapRow(settings(main), "About us");
        View about = view(main, FragmentAboutMe.class);
        // The version is shown as "V" followed by the versionCode.
        assertTrue(text(about).contains("V" + versionCode(main)));
        about.findViewById(R.id.tv_app_suggestion_feedback).performClick();
        idle(300);
        assertNotNull(fragment(main, FragmentSuggestionFeedback.class));
    }

    /** The FAQ screen shows from "Me". */
    @Test
    public void faqShows() {
        MainActivity main = launch();
        tapTab(main, 3);
        tapRow(main.<RecyclerView>findViewById(R.id.rv_fragment_me), "FAQ");
        assertTrue(text(view(main, FragmentFAQ.class)).contains("FAQ"));
    }

    /** Opening and leaving a screen reports its page name to TalkingData. */
    @Test
    public void openingAndLeavingAScreenReportsItsPage() {
        MainActivity main = launch();
        // Only calls recorded after this point are examined, so calls made during launch are
        // ignored.
        int from = TCAgent.calls.size();
        openSettings(main);
        view(main, FragmentSetting.class).findViewById(R.id.img_btn_simple_del).performClick();
        idle(300);
        assertNull(fragment(main, FragmentSetting.class));
        List<String> calls = new ArrayList<>(TCAgent.calls.subList(from, TCAgent.calls.size()));
        int start = calls.indexOf("onPageStart Setting"), end = calls.indexOf("onPageEnd Setting");
        // The page end must come after its start in the recorded order.
        assertTrue(calls.toString(), start >= 0 && end > start);
    }

    /** Key 56: a home banner whose server jump is module 56 opens the user agreement. */
    @Test
    public void homeBannerLinkOpensTheUserAgreement() {
        StartTest.giveLocation(121.47, 31.23);
        MainActivity main = launch();
        View root = main.findViewById(R.id.flayout_content_full_screen);
        waitFor("the banner", () -> find(root, "Our user agreement") != null);
        View page = find(root, "Our user agreement");
        while (!(page.getParent() instanceof ViewPager)) page = (View) page.getParent();
        ViewPager pager = (ViewPager) page.getParent();
        // The page's child index is used as its item position so the pager shows it before the
        // click.
        pager.setCurrentItem(pager.indexOfChild(page));
        idle(300);
        page.findViewById(R.id.img_item_vp_photo).performClick();
        idle(300);
        assertTrue(text(view(main, FragmentUserProtocol.class)).contains("User agreement"));
    }

    /** CacheManager: both folders, nested files, whole megabytes; clearing reports the size it found. */
    @Test
    public void cacheSizeCountsBothFoldersAndClearingReportsWhatItFound() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir(), log = new File(StorageUtils.getLogFolder());
        // 3 << 19 is 1.5 MiB in a nested folder; with the 1 MiB log the total is 2.5 MiB, reported
        // as 2, so sizes are truncated to whole megabytes and nested files are counted.
        fill(new File(cache, "a/b/deep.bin"), 3 << 19);
        fill(new File(log, "x.log"), 1 << 20);
        // -1 marks a callback that has not yet fired; the sizes reported are never negative, so a
        // reading of at least 0 means it fired.
        AtomicLong size = new AtomicLong(-1), cleared = new AtomicLong(-1);
        CacheManager.getInstance().setICacheSizeCallback(new CacheManager.CacheSizeCallback() {
            public void clearCacheOver(long total) { cleared.set(total); }
            public void updateCacheSize(long total) { size.set(total); }
        });
        CacheManager.getInstance().getCacheSize();
        waitFor("the size", () -> size.get() >= 0);
        assertEquals(2, size.get());
        CacheManager.getInstance().clearCache();
        waitFor("the clearing", () -> cleared.get() >= 0 && files(cache).isEmpty() && files(log).isEmpty());
        // Clearing reports the 2 MB it found before deleting, and a fresh count afterwards gives
        // 0.
        assertEquals(2, cleared.get());
        size.set(-1);
        CacheManager.getInstance().getCacheSize();
        waitFor("the size", () -> size.get() >= 0);
        assertEquals(0, size.get());
    }

    private static void openSettings(MainActivity main) {
        // Tab index 3 is Me, whose list holds the Settings row.
        tapTab(main, 3);
        tapRow(main.<RecyclerView>findViewById(R.id.rv_fragment_me), "Settings");
        assertNotNull(fragment(main, FragmentSetting.class));
    }

    private static RecyclerView settings(MainActivity main) {
        return view(main, FragmentSetting.class).findViewById(R.id.recycler_view_setting);
    }

    private static View view(MainActivity main, Class<? extends android.app.Fragment> type) {
        return fragment(main, type).getView();
    }

    private static int versionCode(MainActivity main) throws Exception {
        return main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionCode;
    }

    /** Taps the screen's own back button. */
    private static void back(MainActivity main, Class<? extends android.app.Fragment> type, int button) {
        // The assertion checks that the screen's own back button removed its fragment rather than
        // only hiding it.
        view(main, type).findViewById(button).performClick();
        idle(300);
        assertNull(fragment(main, type));
    }

    /** Scrolls the list to the row that shows this text and taps it. */
    private static void tapRow(RecyclerView list, String label) {
        View v = row(list, label);
        assertNotNull("no row " + label, v);
        v.performClick();
        idle(300);
    }

    private static void fill(File f, int bytes) throws Exception {
        // Creates missing parent folders, then writes that many zero bytes.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[bytes]);
    }

    /** The plain files under a folder, at any depth. */
    private static List<File> files(File dir) {
        List<File> out = new ArrayList<>();
        File[] in = dir.listFiles();
        // A missing or unreadable folder yields null from listFiles and so an empty list; empty
        // subfolders add nothing, so a folder tree with no files counts as empty.
        if (in != null) for (File f : in) if (f.isDirectory()) out.addAll(files(f)); else out.add(f);
        return out;
    }
}
