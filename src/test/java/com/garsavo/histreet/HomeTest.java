/*
 * Robolectric tests of the home tab, mall switching, the category screens, the in-app web page and
 * BannerUrlParser, all run against the test server's store. Most tests start from
 * launchAtRiverside, which supplies a device location before launch so that home can choose its
 * mall. Tests that add paged products, extra merchants or remove module md4 restore the store in
 * finally. Rows are located by the text they show, and shown waits until a fragment has a view
 * before returning it.
 */
package com.garsavo.histreet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.lib.util.SessionManager;
import com.garsavo.histreet.bo.BannerBo;
import com.garsavo.histreet.ui.fragments.*;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.BannerUrlParser;
import com.garsavo.histreet.views.adapters.MainRecyclerAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** Home, malls and discovery, and the rules they rest on. */
public class HomeTest extends AppTest {

    /** Launches with the device near Riverside Mall (mall1): the home tab waits for a location. */
    private MainActivity launchAtRiverside() {
        // Longitude 116.41, latitude 39.91.
        StartTest.giveLocation(116.41, 39.91);
        return launch();
    }

    /** Taps the innermost clickable view under root that shows the text. */
    private static void tap(View root, String what) {
        View hit = null;
        // The last match wins, so the innermost view is tapped; with no match hit stays null and
        // the call throws.
        for (View v : root.getTouchables()) if (text(v).contains(what)) hit = v;
        hit.performClick();
        idle(300);
    }

    private static <T extends android.app.Fragment> T shown(MainActivity main, Class<T> type) {
        // Waits only for the fragment and its view to exist, not for the view to be visible.
        waitFor(type.getSimpleName(), () -> fragment(main, type) != null && fragment(main, type).getView() != null);
        return fragment(main, type);
    }

    /** What the merchant page (FragmentUserHome's child) shows. */
    private static String merchantHome(MainActivity main) {
        FragmentUserHome home = fragment(main, FragmentUserHome.class);
        // The merchant page is looked for among FragmentUserHome's child fragments; an empty
        // string if there is none or it has no view yet.
        if (home != null) for (android.app.Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof FragmentMerchantPage && f.getView() != null) return text(f.getView());
        }
        return "";
    }

    private static RecyclerView homeList(MainActivity main) {
        return fragment(main, FragmentChoice.class).getView().findViewById(R.id.recycler_choice_index);
    }

    /** Puts "Paged item 1".."25" on sale at Riverside Mall, after the seed's products (or takes them away). */
    private static void pagedProducts(boolean add) {
        for (int i = 1; i <= 25; i++) {
            // Products are keyed "paged1".."paged25", so removal finds them by key.
            if (!add) server.store.remove("products", "paged" + i);
            else server.store.add("products", JSON.parseObject("{key:'paged" + i + "',title:'Paged item " + i
                    + "',price:'1.00',originalPrice:'2.00',state:2,mallKey:'mall1',merchantKey:'m1'}"));
        }
    }

    /** The mall's modules; scrolling pages its products; a product, "more" and a menu link open. */
    @Test
    public void homeShowsTheMallsModulesAndPagesItsProducts() {
        pagedProducts(true);
        try {
            MainActivity main = launchAtRiverside();
            RecyclerView list = homeList(main);
            waitFor("the layout", () -> row(list, "Hot picks") != null);
            assertTrue(text(fragment(main, FragmentChoice.class).getView()).contains("Riverside Mall"));
            for (String s : new String[]{"Fruit week", "Coupons", "Crisp apples are back", "Red Apples 1kg"}) assertNotNull(s, row(list, s));
            // Paged item 21 is not among the products on the first page.
            assertNull(row(list, "Paged item 21"));
            // It appears only once scrolling loads a further page.
            waitFor("page 2", () -> row(list, "Paged item 25") != null);

            row(list, "Red Apples 1kg").performClick();
            FragmentProductDetails details = shown(main, FragmentProductDetails.class);
            waitFor("the product", () -> text(details.getView()).contains("Crisp apples from the hills"));
            View back = details.getView().findViewById(R.id.img_btn_back);
            (back.isShown() ? back : details.getView().findViewById(R.id.img_btn_back_normal)).performClick();
            idle(300);

            // "more" on the Hot picks module opens that module's own list.
            row(list, "Hot picks").findViewById(R.id.tv_choice_cat_more).performClick();
            FragmentMoreChoiceList more = shown(main, FragmentMoreChoiceList.class);
            waitFor("the module's list", () -> text(more.getView()).contains("A jacket for every season"));
            assertTrue(text(more.getView()).contains("Hot picks"));
            more.getView().findViewById(R.id.img_btn_simple_del).performClick();
            idle(300);

            // The Fruit entry sits inside the Coupons menu row and opens FragmentCategory.
            tap(row(list, "Coupons"), "Fruit");
            View category = shown(main, FragmentCategory.class).getView();
            assertTrue(text(category).contains("Fruit"));
            // The tip layout being hidden shows the category has content.
            waitFor("an empty list", () -> category.findViewById(R.id.include_tip_layout).getVisibility() == View.GONE);
        } finally {
            pagedProducts(false);
        }
    }

    /** A menu link to a tag's posts (module 103) lists them newest first; Hot lists them by likes and comments. */
    @Test
    public void categoryMenuListsTheTagsPostsNewestFirstThenHot() {
        // Three likes on a1 by u1..u3 make it outrank a2 when sorted by likes and comments.
        for (int i = 0; i < 3; i++) server.store.add("attitudes", JSON.parseObject("{key:'hot" + i + "',articleKey:'a1',userKey:'u" + (i + 1) + "'}"));
        View category = openFreshFruit(launchWithFreshFruit());
        RecyclerView posts = category.findViewById(R.id.pull_recycler_list);
        assertNotNull(row(posts, "Picked up fresh apples at Green Grocer today!"));
        assertEquals(View.GONE, category.findViewById(R.id.include_tip_layout).getVisibility());
        assertTrue(((RadioButton) category.findViewById(R.id.rbtn_new_time)).isChecked());
        MainRecyclerAdapter adapter = (MainRecyclerAdapter) posts.getAdapter();
        // Latest is the default, and a2 is newer than a1.
        assertEquals("a2", adapter.getAdapterListData().get(0).getKey());

        category.findViewById(R.id.rbtn_hot).performClick();
        waitFor("the hot order", () -> "a1".equals(adapter.getAdapterListData().get(0).getKey()));
        // The tag has only these two posts.
        assertEquals(2, adapter.getAdapterListData().size());
    }

    /** A category's row opens its post, showing its likes and time; coming back lists Latest under a checked Latest. */
    @Test
    public void categoryRowOpensItsPost() {
        MainActivity main = launchWithFreshFruit();
        View category = openFreshFruit(main);
        RecyclerView posts = category.findViewById(R.id.pull_recycler_list);
        View apples = row(posts, "Picked up fresh apples at Green Grocer today!");
        // The row shows the post's stored like count.
        assertEquals("2", ((TextView) apples.findViewById(R.id.tv_like_number)).getText().toString());
        assertTrue(text(apples.findViewById(R.id.tv_hi_msg_publish_time)).startsWith("2024-06-0"));
        // Switches to Hot before opening the post, so the return trip shows whether the order
        // resets.
        category.findViewById(R.id.rbtn_hot).performClick();
        idle(300);

        row(posts, "Picked up fresh apples at Green Grocer today!").performClick();
        FragmentArticleDetails details = shown(main, FragmentArticleDetails.class);
        assertEquals("a2", details.articleKey);
        waitFor("the post", () -> text(details.getView()).contains("Picked up fresh apples"));
        details.getView().findViewById(R.id.img_btn_back_normal).performClick();
        idle(300);
        waitFor("the list again", () -> row(posts, "Apple season is here") != null);
        // Coming back resets the checked tab to Latest.
        assertTrue(((RadioButton) category.findViewById(R.id.rbtn_new_time)).isChecked());
    }

    /** A category row's comment button comments on that post; its avatar opens the author's page. */
    @Test
    public void categoryRowsCommentAndAvatarOpenThePostsCommentsAndAuthor() {
        MainActivity main = launchWithFreshFruit();
        logIn(main, "13800000001", "pass1234");
        // Login leaves another tab in front; tab 0 brings home back.
        tapTab(main, 0);
        RecyclerView posts = openFreshFruit(main).findViewById(R.id.pull_recycler_list);
        row(posts, "Picked up fresh apples at Green Grocer today!").findViewById(R.id.btn_comment).performClick();
        View comment = shown(main, FragmentPublishComment.class).getView();
        ((android.widget.EditText) comment.findViewById(R.id.edt_act_content)).setText("Which orchard?");
        comment.findViewById(R.id.btn_send_comment).performClick();
        // Waits for the comment to reach the store.
        waitFor("the comment", () -> !server.store.find("comments", c -> "Which orchard?".equals(c.getString("text"))).isEmpty());
        // The comment goes to the row's post, a2.
        assertEquals("a2", server.store.find("comments", c -> "Which orchard?".equals(c.getString("text"))).get(0).getString("articleKey"));
        idle(300);

        row(posts, "Picked up fresh apples at Green Grocer today!").findViewById(R.id.img_user_icon).performClick();
        // The avatar opens FragmentPersonHomePage showing Alice.
        waitFor("Alice's page", () -> PublishTest.find(main, FragmentPersonHomePage.class) != null
                && PublishTest.seen(PublishTest.find(main, FragmentPersonHomePage.class).getView(), "Alice"));
    }

    /** A category's posts page on scrolling; after a failed refresh the next scroll adds page 3, not page 2 again. */
    @Test
    public void categoryPagesOnScrollingAlsoAfterAFailedRefresh() {
        // Forty tagged posts whose publishTime is 1..40 join the tag's two seed posts.
        for (int i = 1; i <= 40; i++) server.store.add("articles", JSON.parseObject("{key:'pg" + i + "',type:2,userKey:'u1',publishTime:" + i
                + ",tagKeys:['t1'],timeline:{text:'Paged post " + i + "',resources:[]}}"));
        MainActivity main = launchWithFreshFruit();
        RecyclerView posts = openFreshFruit(main).findViewById(R.id.pull_recycler_list);
        MainRecyclerAdapter adapter = (MainRecyclerAdapter) posts.getAdapter();
        waitFor("pages 1 and 2", () -> {
            // Each poll that is still short scrolls to the footer, asking for the next page until
            // 40 rows (two pages) are loaded.
            if (adapter.getAdapterListData().size() == 40) return true;
            posts.scrollToPosition(adapter.getItemCount() - 1);
            return false;
        });
        // A refresh made while offline fails.
        offline(fragment(main, FragmentCategory.class)::onRefresh);
        posts.scrollToPosition(adapter.getItemCount() - 1);
        waitFor("page 3", () -> adapter.getAdapterListData().size() > 40);
        // After the failed refresh, the scroll asks for page 3, which holds the last 2 posts: 40 +
        // 2 = 42. Asking for page 2 again would not add those 2.
        assertEquals(42, adapter.getAdapterListData().size());
    }

    /** Points home's "Fruit" menu item at tag t1 ("Fresh fruit") and launches. */
    private MainActivity launchWithFreshFruit() {
        // Row 2 of module md2 is the "Fruit" menu entry; its jump bundle is rewritten to open tag
        // t1.
        server.store.get("modules", "md2").getJSONArray("rows").getJSONObject(2).getJSONObject("jump")
                .getJSONObject("params").put("bundle", "{\"key\":\"t1\",\"text\":\"Fresh fruit\"}");
        return launchAtRiverside();
    }

    /** Opens "Fruit" from home's menu; the category's view once its posts show. */
    private static View openFreshFruit(MainActivity main) {
        RecyclerView list = homeList(main);
        waitFor("the layout", () -> row(list, "Coupons") != null);
        tap(row(list, "Coupons"), "Fruit");
        View category = shown(main, FragmentCategory.class).getView();
        // Ready once the tag's posts include "Apple season is here".
        waitFor("the tag's posts", () -> row(category.findViewById(R.id.pull_recycler_list), "Apple season is here") != null);
        return category;
    }

    /** Picking another mall from the home title reloads home and categories with its data. */
    @Test
    public void pickingAnotherMallReloadsHomeAndCategories() {
        MainActivity main = launchAtRiverside();
        FragmentChoice home = fragment(main, FragmentChoice.class);
        waitFor("the layout", () -> text(home.getView()).contains("Hot picks"));
        // The left title opens the mall list.
        home.getView().findViewById(R.id.tv_left_title).performClick();
        RecyclerView malls = shown(main, FragmentMallList.class).getView().findViewById(R.id.recycle_view_mall);
        waitFor("the malls", () -> row(malls, "Hilltop Plaza") != null);
        row(malls, "Hilltop Plaza").performClick();
        // The new mall's home replaces Riverside Mall's modules.
        waitFor("the other mall's home", () -> text(home.getView()).contains("Picked for you at Hilltop Plaza"));
        assertFalse(text(home.getView()).contains("Hot picks"));
        tapTab(main, 1);
        FragmentProductCategory cat = fragment(main, FragmentProductCategory.class);
        // The categories tab reloads for the new mall as well.
        waitFor("its categories", () -> text(cat.getView()).contains("Books"));
        assertTrue(text(cat.getView()).contains("Hilltop Plaza"));
        assertFalse(text(cat.getView()).contains("Fruit"));
    }

    /** The categories tab lists the mall's categories; choosing one lists its products and merchants. */
    @Test
    public void categoriesListTheMallsCategoriesWithTheirProductsAndMerchants() {
        MainActivity main = launchAtRiverside();
        tapTab(main, 1);
        FragmentProductCategory cat = fragment(main, FragmentProductCategory.class);
        RecyclerView left = cat.getView().findViewById(R.id.rcy_product_category_left);
        RecyclerView right = cat.getView().findViewById(R.id.rcy_product_category_right);
        waitFor("the categories", () -> text(left).contains("Fruit") && text(left).contains("Clothing"));
        waitFor("the first category's products", () -> row(right, "Bananas 1kg") != null);
        // Only the first category's products show, so Clothing's jacket is absent.
        assertNull(row(right, "Denim Jacket"));

        row(left, "Clothing").performClick();
        waitFor("the chosen category's products", () -> row(right, "Denim Jacket") != null);
        assertNull(row(right, "Red Apples 1kg"));
        row(left, "Fruit").performClick();
        waitFor("Fruit again", () -> row(right, "Red Apples 1kg") != null);
        right.scrollToPosition(0);
        idle(100);
        // At the top of the Fruit list the second merchant slot is hidden and the first opens
        // Green Grocer.
        assertFalse(right.findViewById(R.id.img_product_category_b).isShown());
        right.findViewById(R.id.img_product_category_a).performClick();
        waitFor("the merchant's home", () -> merchantHome(main).contains("Green Grocer"));
    }

    /** The "more merchants" link lists the category's merchants page by page; a row opens the merchant's home. */
    @Test
    public void moreMerchantsPagesThroughTheCategorysMerchants() {
        for (int i = 1; i <= 22; i++) {
            // Twenty-two extra merchants in mall1 and category c1 give the list a second page.
            server.store.add("merchants", JSON.parseObject("{key:'stall" + i + "',name:'Stall " + i + "',mallKey:'mall1',categoryKeys:['c1']}"));
        }
        try {
            MainActivity main = launchAtRiverside();
            tapTab(main, 1);
            RecyclerView right = fragment(main, FragmentProductCategory.class).getView().findViewById(R.id.rcy_product_category_right);
            waitFor("the merchants", () -> row(right, "Red Apples 1kg") != null);
            right.scrollToPosition(0);
            idle(100);
            // The "more merchants" link sits at the top of the right-hand list.
            right.findViewById(R.id.tv_cat_more_merchant).performClick();
            FragmentCategoryMerchantList all = shown(main, FragmentCategoryMerchantList.class);
            assertTrue(text(all.getView()).contains("Fruit"));
            RecyclerView list = all.getView().findViewById(R.id.recycle_category_merchant_list);
            waitFor("page 1", () -> row(list, "Stall 1") != null);
            // Stall 20 is not on page 1.
            assertNull(row(list, "Stall 20"));
            // Page 2 brings the later stalls.
            waitFor("page 2", () -> row(list, "Stall 22") != null);
            row(list, "Green Grocer").performClick();
            waitFor("the merchant's home", () -> merchantHome(main).contains("Green Grocer"));
        } finally {
            // Removes the stalls by key even when the test fails.
            for (int i = 1; i <= 22; i++) server.store.remove("merchants", "stall" + i);
        }
    }

    /** A home link opens the web page; its links get the app's parameters, "auth" the token; Back walks its history. */
    @Test
    public void webPageGetsTheAppsParametersAndTokenAndBackWalksItsHistory() throws Exception {
        MainActivity main = launchAtRiverside();
        RecyclerView list = homeList(main);
        waitFor("the layout", () -> row(list, "Your guide to Riverside Mall") != null);
        // Login happens after the layout loads, so the token exists before the guide link is
        // tapped.
        logIn(main, "13800000001", "pass1234");
        tapTab(main, 0);
        // Tab 0 brings home back after login, then the guide row is tapped.
        tap(row(list, "Your guide to Riverside Mall"), "Your guide");
        FragmentWebViewContent page = shown(main, FragmentWebViewContent.class);
        WebView web = page.getView().findViewById(R.id.wv_show_html_content);
        ShadowWebView shadow = shadowOf(web);
        String guide = server.url() + "/histreet-activity/guide";
        assertEquals(guide, shadow.getLastLoadedUrl());
        // The shadow keeps no history by itself, so each page is pushed to give Back something to
        // walk.
        shadow.pushEntryToHistory(guide);

        // a link in the page: the WebView asks the app, which loads it with its parameters
        String token = SessionManager.getInstance().getTokenValue();
        assertEquals("u1", server.store.session(token).userKey);
        // A true return means the app loads the link itself instead of the WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, guide + "/venue"));
        String venue = shadow.getLastLoadedUrl();
        // Order of the added query: app, token, key; a further parameter may follow before the
        // histreet suffix.
        assertTrue(venue, venue.startsWith(guide + "/venue?app=android&token=" + token + "&key=" + AppSession.getPublicKey()));
        assertTrue(venue, venue.endsWith("&histreet=android"));
        shadow.pushEntryToHistory(venue);

        // the page asks its "js_invoke" bridge for "auth" and receives the token
        Object bridge = shadow.getJavascriptInterface("js_invoke");
        // The bridge is found by reflection from the registered "js_invoke" object; setAccessible
        // lets the call through regardless of the class's access.
        java.lang.reflect.Method post = bridge.getClass().getMethod("postMessageFromAndroid", String.class);
        post.setAccessible(true);
        post.invoke(bridge, "{\"app\":\"histreet\",\"module\":\"auth\"}");
        idle(100);
        String js = shadow.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:receivedMessageFromAndroid('"));
        // The reply is JSON between the first and last single quote of the javascript: URL.
        JSONObject answer = JSON.parseObject(js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\'')));
        assertEquals("auth", answer.getString("module"));
        assertEquals(token, answer.getJSONObject("params").getString("token"));

        // the page's "pay" goes to Alipay, which answers unpaid here: the page hears of the failure
        post.invoke(bridge, "{\"app\":\"histreet\",\"module\":\"pay\",\"params\":{\"billInfo\":\"biz_content={}\",\"payChannel\":1}}");
        // The pay reply arrives asynchronously, so the test waits for a pay message.
        waitFor("the page told of the payment", () -> shadow.getLastLoadedUrl().contains("\"module\":\"pay\""));
        String paid = shadow.getLastLoadedUrl();
        // The reply's params report success as false.
        assertFalse(JSON.parseObject(paid.substring(paid.indexOf('\'') + 1, paid.lastIndexOf('\''))).getJSONObject("params").getBooleanValue("success"));

        // Back walks the page's history first; with none left, the page's back button leaves it
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A full key press, down then up, is delivered.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(300);
        // One step back returns to the guide, and the page stays open.
        assertEquals(guide, web.getOriginalUrl());
        assertSame(page, fragment(main, FragmentWebViewContent.class));
        page.getView().findViewById(R.id.btn_back).performClick();
        idle(300);
        // With no history left, the page's own back button closes the fragment.
        assertNull(fragment(main, FragmentWebViewContent.class));
    }

    /** The layout's product index puts modules full width and products two a row; a failed next page is asked again; "more" lists page too. */
    @Test
    public void layoutGridAndPagingRules() throws Exception {
        pagedProducts(true);
        JSONObject productModule = server.store.get("modules", "md4");
        // The current page number is private to BaseFragment, so it is read by reflection.
        java.lang.reflect.Field pageIndex = BaseFragment.class.getDeclaredField("pageIndex");
        pageIndex.setAccessible(true);
        try {
            MainActivity main = launchAtRiverside();
            RecyclerView list = homeList(main);
            waitFor("the layout", () -> row(list, "Red Apples 1kg") != null);
            GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
            int product = list.getChildAdapterPosition(row(list, "Red Apples 1kg"));
            int title = list.getChildAdapterPosition(row(list, "Picked for you at Riverside Mall"));
            // The product module's title row comes directly before its first product.
            assertEquals(title + 1, product);
            // In the grid, titles take the full width of 2 spans and products take 1 each, two to
            // a row.
            assertEquals(2, spans.getSpanSize(title));
            assertEquals(1, spans.getSpanSize(product));

            FragmentChoice home = fragment(main, FragmentChoice.class);
            // Removing module md4 makes the next page request fail.
            server.store.remove("modules", "md4");
            assertNull(row(list, "Paged item 21"));
            // The counter has already moved to page 2 for the request in flight.
            assertEquals(2, pageIndex.getInt(home));
            // When the request fails, the counter drops back to 1 so the same page is asked for
            // again.
            waitFor("the failed page given back", () -> { try { return pageIndex.getInt(home) == 1; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
            server.store.add("modules", productModule);
            // With md4 restored, page 2 loads and Paged item 21 appears.
            waitFor("page 2 asked again", () -> row(list, "Paged item 21") != null);

            row(list, "Picked for you at Riverside Mall").findViewById(R.id.tv_choice_cat_more).performClick();
            RecyclerView more = shown(main, FragmentMoreChoiceList.class).getView().findViewById(R.id.rcy_more_choice_list);
            waitFor("the first page", () -> row(more, "Paged item 1") != null);
            // The "more" list pages too, reaching the 25th paged product.
            waitFor("the next page", () -> row(more, "Paged item 25") != null);
        } finally {
            // Restores md4 only if it is still missing, so it is never added twice.
            if (server.store.get("modules", "md4") == null) server.store.add("modules", productModule);
            pagedProducts(false);
        }
    }

    /** BannerUrlParser: histreet:// links by host; http links to the web page, with the app's parameters on its own host. */
    @Test
    public void bannerUrlsRouteByHostAndAddTheAppsParameters() {
        launchAtRiverside();
        BannerUrlParser parser = BannerUrlParser.newInstance();
        assertEquals("t1", parser.getBannerBoToProtocol("histreet://tag/detail?tagKey=t1").getBundle().getString("tagKey"));
        // An unknown host gives null.
        assertNull(parser.getBannerBoToProtocol("histreet://nowhere/x"));
        // An http link to the server's own products path becomes a productKey.
        assertEquals("p1", parser.getBannerBoToProtocol(server.url() + "/histreet-activity/products/p1?userKey=u3").getBundle().getString("productKey"));
        BannerBo outside = parser.getBannerBoToProtocol("https://example.com/promo?a=1");
        // A foreign http link goes to fragment 3, keeping its URL with only histreet=android
        // appended, and is flagged isSharedKey.
        assertEquals(3, (int) outside.getFragmentInteger());
        assertEquals("https://example.com/promo?a=1&histreet=android", outside.getBundle().getString("uri"));
        assertTrue(outside.getBundle().getBoolean("isSharedKey"));
        // With no token, the server's own URLs get only app=android before histreet=android.
        assertEquals(server.url() + "/a/mall?app=android&histreet=android", parser.filterHttpUrl(server.url() + "/a/mall"));
        // A token is set for the rest of the test and cleared in finally.
        SessionManager.getInstance().setTokenValue("T1");
        try {
            BannerBo mall = parser.getBannerBoToProtocol(server.url() + "/a/mall");
            // With a token, the server's mall URL gets app and token, and isSharedKey is false.
            assertEquals(server.url() + "/a/mall?app=android&token=T1&histreet=android", mall.getBundle().getString("uri"));
            assertFalse(mall.getBundle().getBoolean("isSharedKey"));
            String venue = parser.filterHttpUrl(server.url() + "/a/venue?x=1");
            // A venue URL keeps its own query, then adds app, token, key, and later a deviceId,
            // ending with histreet=android.
            assertTrue(venue, venue.startsWith(server.url() + "/a/venue?x=1&app=android&token=T1&key="));
            assertTrue(venue, venue.contains("&deviceId=") && venue.endsWith("&histreet=android"));
        } finally {
            SessionManager.getInstance().setTokenValue(null);
        }
    }
}
