/*
 * Robolectric tests that drive MainActivity through its screens by tapping, typing and polling,
 * and check the results both on screen and in the test server's store (server.store). The tests
 * cover publishing a post, tag pages, shop and person home pages, full-screen pictures, the
 * picture picker and camera, PicScaler and LifeCircleTagLayout. Every test launches the activity,
 * optionally logs in, then moves through screens with waitFor between steps, because loading and
 * navigation finish asynchronously. The helpers at the bottom locate fragments and views (find,
 * shown, seen, row) and act on them (tap, tick, deliver). Static state is shared between tests:
 * the singletons reset before each test and the static address list of PhoneGeocoder.
 */
package com.garsavo.histreet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.garsavo.histreet.bo.ParcelableInfo;
import com.garsavo.histreet.bo.ProductListItemDto;
import com.garsavo.histreet.helper.PicScaler;
import com.garsavo.histreet.ui.fragments.*;
import com.garsavo.histreet.utils.*;
import com.garsavo.histreet.views.adapters.ProductListRecyclerAdapter;
import com.garsavo.histreet.views.widgets.LifeCircleTagLayout;
import com.talvirio.social.tag.TagSummary;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import java.util.concurrent.*;

import javax.imageio.ImageIO;

/** Publishing, tags, user pages and pictures, and the rules they rest on. */
public class PublishTest extends AppTest {
    /**
     * The Robolectric application: its shadow grants permissions and reports started activities,
     * and it sends the push broadcast and supplies the notification manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDevice() { // these singletons outlive a test's clock, context and gallery
        ClickUtils.getInstance().clearActionMap();
        MediaImageHelper.getHelper().recycler();
        SelectedPicManager.getInstance().clearAllData();
        // Storage is granted up front so the gallery picker and the picture-saving test can read
        // and write external files.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The phone's geocoder, which answers with the address a run gives it (Robolectric's holds addresses per instance). */
    @org.robolectric.annotation.Implements(Geocoder.class)
    public static class PhoneGeocoder {
        /**
         * Static, so one value serves every Geocoder instance the app creates; a test sets it
         * before launching, and it stays set for any later test that uses this shadow.
         */
        static List<Address> addresses = List.of();

        /**
         * Ignores the coordinates and maxResults and returns the same list for any query.
         */
        @org.robolectric.annotation.Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    /**
     * Two gallery pictures, a place found by search, and a recommended tag are published with a
     * text; the stored article must belong to u1, hold two resources and name its tags in the
     * order chosen tag then place, and the post must then appear on the user's page reached by a
     * deep link.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = PhoneGeocoder.class)
    public void newPostWithPicturesPlaceAndTagIsStoredAndShowsOnTheUsersPage() throws Exception {
        shoot(2, 2000, 1500);
        StartTest.giveLocation(116.41, 39.91); // Beijing: the place search looks in the located city
        Address beijing = new Address(Locale.US);
        beijing.setLocality("Beijing");
        // Set before launch, so the first reverse lookup the app makes already returns this
        // Beijing address.
        PhoneGeocoder.addresses = List.of(beijing);
        MainActivity main = launchAs("13800000001", "pass1234");
        FragmentPublishLifeCircle pub = openPublisher(main);
        ((EditText) pub.getView().findViewById(R.id.edt_act_content)).setText("Sunny afternoon on the high street");
        tap(pub.getView().findViewById(R.id.img_btn_publish_msg_add_pic));
        GridView grid = find(main, FragmentPhoto.class).getView().findViewById(R.id.gv_photo);
        // tick indexes the grid's child views, so it waits until both cells are laid out and not
        // merely present in the adapter.
        waitFor("the gallery", () -> grid.getChildCount() == 2);
        tick(grid, 0);
        tick(grid, 1);
        tap(find(main, FragmentPhoto.class).getView().findViewById(R.id.btn_next));
        tap(pub.getView().findViewById(R.id.img_btn_publish_msg_add_location));
        View loc = fragment(main, FragmentLocation.class).getView();
        // The city comes from the locality of the shadow geocoder's address, and the place search
        // is only typed once the city is stored.
        waitFor("the located city", () -> "Beijing".equals(LocationCityStore.getInstance().getCityName()));
        ((EditText) loc.findViewById(R.id.auto_input_location_tv)).setText("Sanlitun");
        waitFor("the place", () -> shown(loc, "Sanlitun Village") != null);
        tap(shown(loc, "Sanlitun Village"));
        tap(pub.getView().findViewById(R.id.img_btn_publish_msg_add_tag));
        View tags = fragment(main, FragmentTag.class).getView();
        waitFor("the recommended tags", () -> shown(tags, "Street style") != null);
        tap(shown(tags, "Street style"));
        tap(pub.getView().findViewById(R.id.btn_send_comment));

        // Sending is asynchronous, so the test polls the store for an article whose JSON text
        // contains the typed words.
        waitFor("the post", () -> !server.store.find("articles", a -> a.toString().contains("Sunny afternoon")).isEmpty());
        JSONObject post = server.store.find("articles", a -> a.toString().contains("Sunny afternoon")).get(0);
        assertEquals("u1", post.getString("userKey"));
        assertEquals(2, post.getJSONObject("timeline").getJSONArray("resources").size());
        List<String> tagNames = new ArrayList<>();
        // tagKeys holds store keys; each is resolved through the "tags" collection to its name, so
        // the check below is made on names in stored order.
        for (Object k : post.getJSONArray("tagKeys")) tagNames.add(server.store.get("tags", (String) k).getString("name"));
        assertEquals(List.of("Street style", "Sanlitun Village"), tagNames);

        // Delivered to the running activity as a new intent, the same route the notification path
        // in openPublisher takes.
        deliver(main, new Intent(Intent.ACTION_VIEW, Uri.parse("histreet://user/detail?userKey=u1")));
        waitFor("Alice's page", () -> find(main, FragmentPersonHomePage.class) != null);
        waitFor("the post on her page", () -> seen(find(main, FragmentPersonHomePage.class).getView(), "Sunny afternoon"));
    }

    /**
     * Alice's own article on the tag is seeded; the tag page reached from Bob's post must list
     * both users and show Bob's article under the first tab and hers under the second, and
     * deleting hers through its row and the confirm dialog removes it from the store and from the
     * list.
     */
    @Test
    public void tagPageShowsTheTagItsUsersAndArticlesAndDeletesOnesOwn() {
        // tagKeys t2 ties the article to the tag that the "Street style" link below opens.
        JSONObject mine = server.store.add("articles", JSON.parseObject("{\"type\":2,\"userKey\":\"u1\",\"publishTime\":"
                + System.currentTimeMillis() + ",\"tagKeys\":[\"t2\"],\"timeline\":{\"text\":\"My denim find\"}}"));
        MainActivity main = launchAs("13800000001", "pass1234");
        tap(shown(openBobsPost(main, openGreenGrocer(main)).getView(), "Street style"));
        View tag = find(main, FragmentTagSearch.class).getView();
        waitFor("the tag's users", () -> shown(tag, "Alice") != null && shown(tag, "Bob") != null);
        assertEquals("Street style", ((TextView) tag.findViewById(R.id.tv_title_msg)).getText().toString());
        waitFor("hot articles", () -> seen(tag, "New denim in stock"));
        ((TabLayout) tag.findViewById(R.id.id_stickynavlayout_indicator)).getTabAt(1).select();
        waitFor("new articles", () -> seen(tag, "My denim find"));

        // The row is captured before the delete so its parent list can be checked after the row
        // has gone.
        View row = row(shown(tag, "My denim find"));
        tap(row.findViewById(R.id.tv_del_article_title));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_alert_confrim).performClick();
        waitFor("the delete", () -> server.store.get("articles", mine.getString("key")) == null);
        // row.getParent() is the RecyclerView, so this waits until no row under the list still
        // shows the text.
        waitFor("the row gone", () -> shown((View) row.getParent(), "My denim find") == null);
    }

    /**
     * Launched logged out: the shop page must show its address, categories, goods and Follow;
     * Bob's page, reached from the tag's user list, must show his banner, his role, Follow and his
     * own article, while a text that does not belong there stays absent.
     */
    @Test
    public void merchantAndPersonHomesShowTheirGoodsArticlesBannerAndFollow() {
        MainActivity main = launch();
        FragmentMerchantPage shop = openGreenGrocer(main);
        for (String s : new String[]{"Riverside Mall, floor 1", "Apples", "Bananas", "Red Apples 1kg", "Follow"}) assertNotNull(s, shown(shop.getView(), s));
        tap(shown(openBobsPost(main, shop).getView(), "Street style"));
        View tag = find(main, FragmentTagSearch.class).getView();
        View users = tag.findViewById(R.id.llayout_tag_cho_recommend_user);
        waitFor("the tag's users", () -> shown(users, "Bob") != null);
        tap(shown(users, "Bob"));
        waitFor("Bob's page", () -> find(main, FragmentPersonHomePage.class) != null);
        View bob = find(main, FragmentPersonHomePage.class).getView();
        waitFor("his banner", () -> shown(bob, "Meet our shops") != null);
        for (String s : new String[]{"Clerk at Green Grocer", "Follow"}) assertNotNull(s, shown(bob, s));
        waitFor("his article", () -> seen(bob, "New denim in stock"));
        assertNull(shown(bob, "Picked up fresh apples"));
    }

    /** A refreshed shop's goods that fail to load (offline) keep their pages: the next scroll adds the page after them. */
    @Test
    public void failedRefreshOfAShopsGoodsKeepsItsPagesAndScrollingAddsTheNextOne() {
        // Forty products for merchant m1, so with twenty per page the list reaches 20 after
        // loading and 40 after one scroll to the end.
        for (int i = 1; i <= 40; i++) server.store.add("products", JSON.parseObject("{\"title\":\"Plum box " + i
                + "\",\"price\":\"3.00\",\"originalPrice\":\"4.00\",\"merchantKey\":\"m1\",\"merchantCategoryKey\":\"mc1\",\"productType\":2,\"state\":2}"));
        MainActivity main = launch();
        openGreenGrocer(main);
        FragmentMerchantSale goods = find(main, FragmentMerchantSale.class);
        RecyclerView list = goods.getView().findViewById(R.id.rcy_merchant_sale);
        ProductListRecyclerAdapter adapter = (ProductListRecyclerAdapter) list.getAdapter();
        waitFor("the first page", () -> adapter.getProductListItemDtos().size() == 20);
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor("the second page", () -> adapter.getProductListItemDtos().size() == 40);

        // Refresh runs with the server unreachable; the assertion after it checks that the failure
        // left both pages in the adapter.
        offline(goods::onRefresh);
        assertEquals(40, adapter.getProductListItemDtos().size());
        list.scrollToPosition(adapter.getItemCount() - 1);
        // More than 40 proves a further page was appended after the failed refresh, not that the
        // list restarted from page one.
        waitFor("the third page", () -> adapter.getProductListItemDtos().size() > 40);
        Set<String> keys = new HashSet<>();
        // keys.add returns false on a repeat, so any product loaded twice fails with its own key
        // as the message.
        for (ProductListItemDto p : adapter.getProductListItemDtos()) assertTrue(p.getProductKey(), keys.add(p.getProductKey()));
    }

    /** The tag's own user who taps Follow on himself is refused: the refusal shows and the button stays Follow. */
    @Test
    public void followingOneselfOnOnesTagPageIsRefused() {
        // Binding t2 to u2 makes the account logged in next the tag's own user.
        server.store.get("tags", "t2").put("bindUserKey", "u2");
        MainActivity main = launchAs("13800000002", "secret99");
        tap(shown(openBobsPost(main, openGreenGrocer(main)).getView(), "Street style"));
        View tag = find(main, FragmentTagSearch.class).getView();
        Button follow = tag.findViewById(R.id.btn_tag_cho_follow);
        // Waits until the follow button is on screen and has a view tag attached before tapping
        // it.
        waitFor("the tag's user", () -> follow.isShown() && follow.getTag() != null);
        tap(follow);
        waitFor("the refusal", () -> "You cannot follow yourself".equals(ShadowToast.getTextOfLatestToast()));
        // The label is compared with the string resource, so the check holds whatever that
        // resource's wording is.
        assertEquals(main.getString(R.string.follow), follow.getText().toString());
    }

    /**
     * The first picture of Bob's post opens full screen as page "1/1"; after a long press, save
     * writes it under StorageUtils.rootFolder and hands exactly that one path to the media
     * scanner.
     */
    @Test
    public void pictureOpensFullScreenAndSaveWritesItToThePictureFolder() {
        MainActivity main = launch();
        FragmentArticleDetails post = openBobsPost(main, openGreenGrocer(main));
        tap(((ViewGroup) post.getView().findViewById(R.id.nine_img_article_details_photo)).getChildAt(0));
        View full = fragment(main, FragmentPic.class).getView();
        assertEquals("1/1", ((TextView) full.findViewById(R.id.tv_page_size)).getText().toString());
        SubsamplingScaleImageView page = (SubsamplingScaleImageView) ((ViewGroup) full.findViewById(R.id.viewpage_pic)).getChildAt(0);
        // Saving is only offered once the page has a loaded picture path.
        waitFor("the picture", () -> page.getPicPath() != null);
        page.performLongClick();
        tap(full.findViewById(R.id.btn_save_pic));
        // Keeps the last space-free token beginning with "/" at the end of the toast; for example
        // "Saved to /a/b.jpg" would give "/a/b.jpg".
        String saved = ShadowToast.getTextOfLatestToast().replaceAll(".* (/\\S+)$", "$1");
        assertTrue(saved, saved.startsWith(StorageUtils.rootFolder) && new File(saved).length() > 0);
        assertEquals(Set.of(saved), ShadowMediaScannerConnection.getSavedPaths());
    }

    /**
     * Three gallery pictures are listed; ticking the first and third returns them in order
     * followed by the add cell, and the camera tab then captures one more picture that takes the
     * add cell's place.
     */
    @Test
    public void pickerListsTheGalleryAndReturnsTheChosenOnesAndTheCameraTakesOne() throws Exception {
        List<String> gallery = shoot(3, 100, 100);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // a back camera
        MainActivity main = launchAs("13800000001", "pass1234");
        FragmentPublishLifeCircle pub = openPublisher(main);
        tap(pub.getView().findViewById(R.id.img_btn_publish_msg_add_pic));
        View photos = find(main, FragmentPhoto.class).getView();
        GridView grid = photos.findViewById(R.id.gv_photo);
        waitFor("the gallery", () -> grid.getCount() == 3);
        tick(grid, 0);
        tick(grid, 2);
        tap(photos.findViewById(R.id.btn_next));
        Adapter chosen = ((GridView) pub.getView().findViewById(R.id.gview_fragment_publish_msg_layout)).getAdapter();
        assertTrue(gallery.containsAll(List.of(path(grid, 0), path(grid, 2))));
        // The add cell is stored in the adapter as the drawable's resource id written as a string,
        // and it stays last after the chosen paths.
        assertEquals(List.of(path(grid, 0), path(grid, 2), "" + R.drawable.icon_add_photo), List.of(chosen.getItem(0), chosen.getItem(1), chosen.getItem(2)));

        tap(pub.getView().findViewById(R.id.img_btn_publish_msg_add_pic));
        ((TabLayout) fragment(main, FragmentPhotoAndCamera.class).getView().findViewById(R.id.tablayout_photo_camera)).getTabAt(1).select();
        FragmentCustomCamera cam = find(main, FragmentCustomCamera.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) cam.getView().findViewById(R.id.srfv_camera)).getFakeSurfaceHolder();
        // The callbacks are copied first so a callback that adds or removes holders during
        // surfaceCreated does not disturb the loop.
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder); // the system shows the preview
        // The camera object has no accessor, so it is read from the fragment's field reflectively,
        // and the test waits until the shadow reports the preview running.
        waitFor("the preview", () -> ReflectionHelpers.getField(cam, "camera") != null && shadowOf((Camera) ReflectionHelpers.getField(cam, "camera")).isPreviewing());
        Camera camera = ReflectionHelpers.getField(cam, "camera");
        tap(cam.getView().findViewById(R.id.imgbtn_camera_capture));
        idle(1600); // focus
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A preview frame in the default NV21 format takes 12 bits per pixel, so for example
        // 640x480 needs 640*480*3/2 = 460800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]); // the camera's next frame
        idle(300);
        tap(shown(cam.getView(), "Use photo"));
        // The shot replaces the add cell at index 2, and the add cell moves to index 3, giving
        // four items.
        String shot = (String) chosen.getItem(2);
        assertTrue(shot, shot.startsWith(StorageUtils.cameraFolder) && new File(shot).exists());
        assertEquals(4, chosen.getCount());
    }

    /**
     * Bounds are 1080x1440. A 2000x1500 picture scales by 1080/2000 = 0.54 to 1080x810; 800x1440
     * already fits and is returned unchanged; 1000x3000 scales by 1440/3000 = 0.48 to 480x1440.
     * The output keeps the input order.
     */
    @Test
    public void picScalerShrinksOnlyPicturesBeyondTheBoundsAndKeepsTheirOrder() throws Exception {
        List<String> pics = new ArrayList<>(shoot(1, 2000, 1500));
        pics.add(shoot(1, 800, 1440).get(0));
        pics.add(shoot(1, 1000, 3000).get(0));
        BlockingQueue<List<String>> results = new LinkedBlockingQueue<>();
        new PicScaler(results::add).scalePics(pics, 1080, 1440);
        List<String> out = results.poll(10, TimeUnit.SECONDS);
        assertEquals(3, out.size());
        assertArrayEquals(new int[]{1080, 810}, BitmapUtils.getBitmapWHToPath(out.get(0)));
        assertEquals(pics.get(1), out.get(1)); // within the bounds: sent as it is
        assertArrayEquals(new int[]{480, 1440}, BitmapUtils.getBitmapWHToPath(out.get(2)));
        // A second poll that times out empty shows the callback delivered a single list.
        assertNull(results.poll(500, TimeUnit.MILLISECONDS)); // called once
    }

    /**
     * Three chips in a box exactly as wide as the first two chips plus the gap: the second chip
     * ends at the right edge of row one, the third wraps to the left edge of row two, and the
     * layout's height is two rows plus spacing, with rows 5 pixels apart.
     */
    @Test
    public void tagLayoutWrapsChipsByWidthGrowsByRowsAndAChipOpensItsTag() {
        MainActivity main = launch();
        LifeCircleTagLayout tags = new LifeCircleTagLayout(main);
        FrameLayout box = new FrameLayout(main);
        box.addView(tags, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        List<TagSummary> list = new ArrayList<>();
        for (String[] t : new String[][]{{"t1", "Fresh fruit"}, {"t2", "Street style"}, {"t3", "Weekend walks"}}) {
            TagSummary s = new TagSummary();
            s.setKey(t[0]);
            s.setName(t[1]);
            list.add(s);
        }
        tags.setTagObjectList(list, main.getFragmentSwitchManager(), 2);
        int gap = main.getResources().getDimensionPixelSize(R.dimen.padding), any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An unspecified measure gives each chip its natural size, from which the exact row width
        // below is built.
        tags.measure(any, any);
        int width = tags.getChildAt(0).getMeasuredWidth() + gap + tags.getChildAt(1).getMeasuredWidth(); // two chips fill a row exactly
        int h = tags.getChildAt(0).getMeasuredHeight();
        box.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, width, 500);
        assertEquals(0, tags.getChildAt(1).getTop());
        assertEquals(width - tags.getChildAt(1).getMeasuredWidth(), tags.getChildAt(1).getLeft());
        assertEquals(0, tags.getChildAt(2).getLeft());
        // Row two starts one chip height plus the 5-pixel row spacing below the top.
        assertEquals(h + 5, tags.getChildAt(2).getTop());
        // Each row adds its height and 5, with another 5 beyond; for example h = 40 gives 2*40 +
        // 2*5 + 5 = 95.
        assertEquals(2 * h + 2 * 5 + 5, tags.getLayoutParams().height);
        main.addContentView(box, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        tags.setTagObjectList(list, null, 2); // on screen, the names' lengths guess three rows again
        idle(300);
        // Once laid out on screen, the height settles back to the two-row value instead of the
        // three rows guessed from name lengths.
        assertEquals(2 * h + 2 * 5 + 5, tags.getHeight());

        // The second chip is t2, so its click must open the Street style tag page, where Bob is
        // listed.
        tags.getChildAt(1).performClick();
        idle(500);
        View page = fragment(main, FragmentTagSearch.class).getView();
        waitFor("the tag page", () -> shown(page, "Street style") != null && shown(page, "Bob") != null);
    }

    /**
     * Ten gallery pictures: the tenth tick is refused with a toast and stays unchecked; unticking
     * the third renumbers the later picks, which lets the tenth be ticked as number 9, and the
     * publisher then holds nine pictures.
     */
    @Test
    public void pickerStopsAtNinePicturesAndRenumbersWhenOneIsDropped() throws Exception {
        shoot(10, 60, 60);
        MainActivity main = launchAs("13800000001", "pass1234");
        FragmentPublishLifeCircle pub = openPublisher(main);
        tap(pub.getView().findViewById(R.id.img_btn_publish_msg_add_pic));
        View photos = find(main, FragmentPhoto.class).getView();
        GridView grid = photos.findViewById(R.id.gv_photo);
        waitFor("the gallery", () -> grid.getChildCount() == 10);
        for (int i = 0; i < 10; i++) tick(grid, i);
        assertEquals("You can choose up to 9 pictures", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) grid.getChildAt(9).findViewById(R.id.cb_select_pic)).isChecked());
        tick(grid, 2); // drop the third: the later ones move up one number
        // summary carries a picture's selection number: the item at index 3 was number 4 before
        // the third was dropped and is now 3.
        assertEquals("3", ((ParcelableInfo) grid.getAdapter().getItem(3)).summary);
        tick(grid, 9);
        // With eight picks after the drop, the tenth picture is accepted and numbered 9.
        assertEquals("9", ((ParcelableInfo) grid.getAdapter().getItem(9)).summary);
        tap(photos.findViewById(R.id.btn_next));
        assertEquals(9, ((GridView) pub.getView().findViewById(R.id.gview_fragment_publish_msg_layout)).getAdapter().getCount()); // no "add" cell
    }

    // ---- helpers -----------------------------------------------------------------------------

    MainActivity launchAs(String phone, String password) {
        // Logs in, presses back once and runs the looper briefly, returning the activity ready for
        // navigation.
        MainActivity main = launch();
        logIn(main, phone, password);
        main.onBackPressed();
        idle(300);
        return main;
    }

    /** The publisher, opened as a server push that jumps to module 15 does (the notification tapped). */
    FragmentPublishLifeCircle openPublisher(MainActivity main) throws Exception {
        // The broadcast is addressed to the app's own package, and its payload bytes carry the
        // push JSON the app turns into a notification.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.histreet").setPackage(app.getPackageName()).putExtra("action", 10001)
                .putExtra("payload", "{\"key\":\"n9\",\"type\":1,\"data\":{\"title\":\"Share your day\",\"jump\":{\"module\":15}}}".getBytes()));
        idle(100);
        // Sending the first posted notification's content intent stands in for the user tapping
        // it; the activity it starts is then handed to the running activity.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).contentIntent.send();
        deliver(main, shadowOf(app).getNextStartedActivity());
        return fragment(main, FragmentPublishLifeCircle.class);
    }

    /**
     * Calls onNewIntent on the existing activity instead of starting a new one, then idles 1100 ms
     * so the navigation it triggers can finish.
     */
    static void deliver(MainActivity main, Intent intent) {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        idle(1100);
    }

    /** Categories tab → the first shop of the first category: Green Grocer's page. */
    static FragmentMerchantPage openGreenGrocer(MainActivity main) {
        // Tab index 1 is the categories tab.
        tapTab(main, 1);
        // Waits until the first category image exists, is shown and carries a view tag stored
        // under its own id before tapping it.
        waitFor("the shops", () -> { View v = main.findViewById(R.id.img_product_category_a); return v != null && v.isShown() && v.getTag(v.getId()) != null; });
        tap(main.findViewById(R.id.img_product_category_a));
        // The page counts as ready only once one of its goods, "Red Apples", is shown.
        waitFor("the shop page", () -> find(main, FragmentMerchantPage.class) != null && shown(find(main, FragmentMerchantPage.class).getView(), "Red Apples") != null);
        return find(main, FragmentMerchantPage.class);
    }

    /** The shop's articles tab → its clerk Bob's post. */
    static FragmentArticleDetails openBobsPost(MainActivity main, FragmentMerchantPage page) {
        View shop = page.getView();
        ((TabLayout) shop.findViewById(R.id.id_stickynavlayout_indicator)).getTabAt(1).select();
        waitFor("the shop's articles", () -> shown(shop, "New denim") != null);
        // Article rows listen for clicks on the row, so the row holding the text is tapped.
        tap(row(shown(shop, "New denim")));
        waitFor("Bob's post", () -> find(main, FragmentArticleDetails.class) != null && shown(find(main, FragmentArticleDetails.class).getView(), "Street style") != null);
        return find(main, FragmentArticleDetails.class);
    }

    /** Saves n w x h pictures to the gallery (MediaStore) as a camera app does; returns their files. */
    static List<String> shoot(int n, int w, int h) throws Exception {
        // For each picture, inserts a MediaStore row, reads back its _data file path, creates the
        // folders and writes a blank w x h PNG there, so the gallery query and the file both
        // exist.
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ContentValues v = new ContentValues();
            v.put(Media.DISPLAY_NAME, "IMG_" + i + ".png");
            v.put(Media.MIME_TYPE, "image/png");
            v.put(Media.RELATIVE_PATH, "DCIM/Camera");
            // The cursor is closed by try-with-resources after the path has been read.
            try (Cursor c = cr.query(cr.insert(Media.EXTERNAL_CONTENT_URI, v), new String[]{"_data"}, null, null, null)) {
                c.moveToFirst();
                File f = new File(c.getString(0));
                f.getParentFile().mkdirs();
                ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
                paths.add(f.getPath());
            }
        }
        return paths;
    }

    static String path(GridView grid, int i) {
        // imageUrl of a picker item is the file path that the publisher receives.
        return ((ParcelableInfo) grid.getAdapter().getItem(i)).imageUrl;
    }

    /**
     * Index i is a child view position, so the cell must be laid out; the short idle lets the
     * selection state and toast update.
     */
    static void tick(GridView grid, int i) {
        grid.getChildAt(i).findViewById(R.id.cb_select_pic).performClick();
        idle(100);
    }

    /** A fragment of the given class anywhere under the activity, child fragments included. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        // Breadth-first over the activity's fragments and each added fragment's child fragments,
        // returning the first added instance of type, or null.
        ArrayDeque<Fragment> q = new ArrayDeque<>(main.getFragmentManager().getFragments());
        while (!q.isEmpty()) {
            Fragment f = q.poll();
            if (!f.isAdded()) continue;
            if (type.isInstance(f)) return (T) f;
            q.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** The shown text view whose text contains s, or null. */
    static TextView shown(View v, String s) {
        // isShown is false whenever the view or any ancestor is hidden, so a hidden subtree is
        // skipped whole; matching is by substring, so "Red Apples" also finds "Red Apples 1kg".
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = shown(((ViewGroup) v).getChildAt(i), s);
            if (t != null) return t;
        }
        return null;
    }

    /** Whether s shows under root; if not, scrolls its lists on a little (back to the top at the end), as a reader does. */
    static boolean seen(View root, String s) {
        // Intended to be polled by waitFor: each call that misses nudges every shown list 150 px
        // down, or back to the top once it cannot scroll further, so repeated polls sweep the
        // lists in a cycle.
        if (shown(root, s) != null) return true;
        if (root instanceof RecyclerView && root.isShown()) {
            if (root.canScrollVertically(1)) root.scrollBy(0, 150);
            else ((RecyclerView) root).scrollToPosition(0);
        }
        // Nested lists are nudged too; a match found under a child is not returned here but is
        // caught by shown on the next poll.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) seen(((ViewGroup) root).getChildAt(i), s);
        return false;
    }

    /** Taps v, or its nearest ancestor that listens for taps (list rows listen on the row). */
    static void tap(View v) {
        View t = v;
        while (t != null && !t.hasOnClickListeners()) t = t.getParent() instanceof View ? (View) t.getParent() : null;
        assertNotNull("nothing to tap at " + v, t);
        t.performClick();
        // Half a second of idling lets the screen change that the click started finish.
        idle(500);
    }

    /** The list row holding v. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
