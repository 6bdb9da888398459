/*
 * Drives the app under Robolectric through its entry points from outside its screens: push
 * broadcasts, view intents, scanned codes, share buttons, back keys, crashes and connectivity
 * changes. Each test calls the inherited launch() for a MainActivity and triggers one of these. It
 * then checks the screen it lands on, the toasts and logs, or the records in the shared server
 * store. The helpers push, deliver, scan and share hand the app input the way the platform would,
 * then call idle for a fixed span, while waitFor polls for slower results. Link routing reads
 * rules that the app syncs from the server's forwardRules into CacheDatabase, so tests that route
 * activity links wait for those rules first.
 */
package com.garsavo.histreet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garsavo.histreet.auth.share.WBShareActivity;
import com.garsavo.histreet.bo.BannerBo;
import com.garsavo.histreet.cache.CacheDatabase;
import com.garsavo.histreet.qiniu.UploadService;
import com.garsavo.histreet.ui.fragments.*;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.utils.BannerUrlParser;
import com.garsavo.histreet.utils.StorageUtils;
import com.garsavo.histreet.wxapi.WXEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.decoding.CaptureActivityHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Push, links, scanning, sharing, hotfixes, crash upload and exiting. */
public class LinksTest extends AppTest {
    /**
     * The Robolectric application, which every helper uses for broadcasts, system services,
     * package lookups and the shadow's record of started activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so it precedes every launch() and each activity starts in touch mode.
     */
    @Before
    public void touchScreen() {
        // a person's screen is in touch mode: no view holds the key focus (else the tab bar takes the first key)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** A payload (' for ") as Getui delivers it: a broadcast with action 10001 and the payload bytes. */
    private void push(String payload) {
        // setPackage limits the broadcast to the app's own package. The quote swap lets tests
        // write {'key':'n1'} and send {"key":"n1"}, so a payload can't carry a literal apostrophe.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.histreet").setPackage(app.getPackageName())
                .putExtra("action", 10001).putExtra("payload", payload.replace('\'', '"').getBytes()));
        // Gives the receiver, and any notification it posts, time to run before the caller checks.
        idle(100);
    }

    /** Hands MainActivity (singleTask) an intent as the system does. */
    private static void deliver(MainActivity main, Intent intent) {
        // MainActivity is singleTask, so the platform hands a new link to onNewIntent instead of
        // creating a new activity; calling it through the instrumentation reproduces that. The
        // 1100 ms idle lets the routed screen be added and start loading.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        idle(1100);
    }

    /**
     * A type 1 payload whose jump names module 1 with productKey p1 must post exactly one
     * notification. Sending its content intent makes the app start an activity, which the shadow
     * records and deliver hands back to the running MainActivity, ending on p1's product page.
     */
    @Test
    public void pushShowsANotificationThatOpensItsTarget() throws Exception {
        MainActivity main = launch();
        push("{'key':'n1','type':1,'data':{'title':'Apples are in','content':'Fresh today','jump':{'module':1,'params':{'productKey':'p1'}}}}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        deliver(main, shadowOf(app).getNextStartedActivity());
        waitFor("the pushed product", () -> text(fragment(main, FragmentProductDetails.class).getView()).contains("Red Apples 1kg"));
    }

    /**
     * The app-scheme link with key=a2 is routed straight to FragmentArticleDetails, which then
     * shows article a2's text from the server.
     */
    @Test
    public void articleLinkOpensTheArticle() {
        MainActivity main = launch();
        deliver(main, new Intent(Intent.ACTION_VIEW, Uri.parse("histreet://article/detail?key=a2")));
        FragmentArticleDetails article = fragment(main, FragmentArticleDetails.class);
        assertNotNull(article);
        waitFor("the article", () -> text(article.getView()).contains("Picked up fresh apples"));
    }

    @Test
    public void productWebLinkOpensTheProduct() {
        // The public web link is built first to prove, through the manifest's intent filters, that
        // a browsable view of this path resolves to MainActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/histreet-activity/products/p1?userKey=u3"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainActivity main = launch(); // here the app's hosts are the server stand-in
        // setData keeps the action and the browsable category and swaps only the address, so the
        // same path and userKey now point at the test server.
        deliver(main, link.setData(Uri.parse(server.url() + "/histreet-activity/products/p1?userKey=u3")));
        // The fragment lookup can return null until routing has finished, so the null check comes
        // before its text is read.
        waitFor("the product", () -> fragment(main, FragmentProductDetails.class) != null
                && text(fragment(main, FragmentProductDetails.class).getView()).contains("Red Apples 1kg"));
    }

    /**
     * Only a payload whose patchVersionCode equals the installed versionCode acts. Version + 1
     * with clearData leaves the session logged in, the same code with a patchUrl downloads a
     * patch, and the same code with clearData logs out.
     */
    @Test
    public void hotfixPayloadForThisVersionPatchesOrLogsOut() throws Exception {
        logIn(launch(), "13800000001", "pass1234");
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        push("{'patchVersionCode':" + (version + 1) + ",'clearData':true}");
        assertTrue(AppSession.isLogin());

        // Deleting the patch file first means that its later presence proves this download wrote
        // it.
        File patch = new File(StorageUtils.getPatchFile());
        patch.delete();
        push("{'patchVersionCode':" + version + ",'patchUrl':'" + server.url() + "/images/patch-1.png'}");
        // The installer logs under this tag when the app hands it a patch, and the message must
        // end with the downloaded file's path.
        waitFor("the patch handed to Tinker", () -> !ShadowLog.getLogsForTag("Tinker.TinkerInstaller").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("Tinker.TinkerInstaller").get(0).msg.endsWith(patch.getPath()));
        // delete returning true proves the file existed, and removing it keeps later runs from
        // starting with a patch on disk.
        assertTrue(patch.delete());

        push("{'patchVersionCode':" + version + ",'clearData':true}");
        assertFalse(AppSession.isLogin());
    }

    /**
     * An uncaught exception on another thread must end with a crash log uploaded: the crash
     * schedules an alarm, firing it starts UploadService, and the service sends the log to the
     * server's file store.
     */
    @Test
    public void crashLogIsUploadedToTheFileServer() throws Exception {
        launch();
        // nanoTime makes the message unique to this run, so the uploaded log can be told apart
        // from logs of earlier crashes.
        String mark = "boom-" + System.nanoTime();
        Thread crashing = new Thread(() -> { throw new IllegalStateException(mark); });
        crashing.start();
        // join waits until the thread has died, so the uncaught-exception handling has run before
        // the alarm is read.
        crashing.join();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Robolectric doesn't fire alarms by itself, so sending the scheduled PendingIntent does
        // what the alarm would.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        // The keys are copied now because keySet is a live view; the new upload is the one key
        // missing from this copy.
        Set<String> before = new HashSet<>(server.store.fileKinds.keySet());
        // The recorded intent goes to a service built by Robolectric, since the service is not run
        // here otherwise; startId 1 marks the first start.
        Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);
        waitFor("the uploaded log", () -> server.store.fileKinds.size() > before.size());
        String id = server.store.fileKinds.keySet().stream().filter(k -> !before.contains(k)).findFirst().get();
        // The upload is stored with file kind "6", and its bytes, read as UTF-8, hold the thrown
        // message.
        assertEquals("6", server.store.fileKinds.get(id));
        assertTrue(new String(server.store.files.get(id), "UTF-8").contains(mark));
    }

    /**
     * A first back press only shows the retry-to-exit toast. A press 900 ms later counts as a new
     * first press, as the assertions show, and a third press right after it finishes the activity.
     * The local finish broadcast also finishes MainActivity and leaves an alarm that starts it
     * again.
     */
    @Test
    public void backTwiceExitsAndTheFinishBroadcastRestarts() throws Exception {
        MainActivity main = launch();
        back(main);
        assertEquals(app.getString(R.string.tip_retry_exit_app), ShadowToast.getTextOfLatestToast());
        idle(900);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());

        MainActivity again = launch();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.garsavo.histreet.FINISH_ACTION"));
        idle(10);
        assertTrue(again.isFinishing());
        // Firing the alarm left by the finish broadcast must start MainActivity, which the shadow
        // records as the next started activity.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sends a whole press, down then up, so the activity sees the event whichever of the two it
     * handles. idle(10) lets the toast or the finish take effect.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(10);
    }

    /**
     * Scanning needs the camera permission and a back-facing camera with id 0. Each decoded text
     * must open its own screen, and a bonus-verify code redeems a bounty code on the server.
     */
    @Test
    public void scannedCodesOpenTheirScreens() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo backCamera = new Camera.CameraInfo();
        backCamera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, backCamera);
        // a silenced phone: the beep's file can't be opened on this JDK without --add-opens java.base/java.io
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // nanoTime gives a code, and a user key of c plus the code, that no earlier run stored.
        String code = String.valueOf(System.nanoTime());
        // Carl holds 5.00, and the code is worth 1.00 in state 1. Redeeming moves the code to
        // state 3 and leaves Carl with 5.00 - 1.00 = 4.00.
        server.store.add("users", new JSONObject().fluentPut("key", "c" + code).fluentPut("name", "Carl").fluentPut("bounty", "5.00"));
        server.store.add("bountyCodes", new JSONObject().fluentPut("key", code).fluentPut("userKey", "c" + code)
                .fluentPut("amount", "1.00").fluentPut("state", 1).fluentPut("createTime", System.currentTimeMillis()));
        logIn(launch(), "13800000002", "secret99");

        // Plain text goes to FragmentTextView, a product link to FragmentProductDetails, and a pay
        // link to FragmentConfirmOrder for PC1001.
        scanShows("Table 12, ask for Bob", FragmentTextView.class, "Table 12, ask for Bob");
        scanShows(server.url() + "/histreet-activity/products/p3?userKey=u1", FragmentProductDetails.class, "Denim Jacket");
        scanShows(server.url() + "/histreet-pay/PC1001", FragmentConfirmOrder.class, "Bananas 1kg");
        scan(server.url() + "/bonus-verify/" + code);
        waitFor("the redeemed code", () -> server.store.get("bountyCodes", code).getIntValue("state") == 3);
        assertEquals("4.00", server.store.user("c" + code).getString("bounty"));
    }

    private void scanShows(String decoded, Class<? extends Fragment> screen, String shows) {
        MainActivity main = scan(decoded);
        waitFor(shows, () -> fragment(main, screen) != null && text(fragment(main, screen).getView()).contains(shows));
    }

    /**
     * Starts the app and opens the scanner from the home's title bar; the display makes the preview's
     * surface, and the decoder hands the fragment's handler the decoded text.
     */
    private MainActivity scan(String decoded) {
        // Each call launches MainActivity and opens the scanner from the home screen's title bar,
        // so every code starts from the home screen.
        MainActivity main = launch();
        fragment(main, FragmentChoice.class).getView().findViewById(R.id.img_btn_title_life_circle_scann).performClick();
        idle(100);
        FragmentScanning scanner = fragment(main, FragmentScanning.class);
        SurfaceView preview = scanner.getView().findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric's surface holder never creates the surface by itself, so each registered
        // callback is told that it exists. This lets the scanner open the camera and create its
        // handler.
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) callback.surfaceCreated(surface);
        waitFor("the camera", () -> scanner.getHandler() != null);
        // The success message that the decoder sends, carrying the text with no raw bytes or
        // points, goes to that handler, so the fragment acts as if the camera had read a QR code.
        Message.obtain(scanner.getHandler(), CaptureActivityHandler.DECODE_SUCCEEDED,
                new Result(decoded, null, null, BarcodeFormat.QR_CODE)).sendToTarget();
        idle(600);
        return main;
    }

    /**
     * With no sharing app installed, each share button must fail in its own way. The wx entry
     * activity finishes after the SDK refuses, the qq button shows a toast, and the wb activity
     * toasts and finishes. Copy puts the share link on the clipboard.
     */
    @Test
    public void sharingReportsTheMissingAppsAndCopyPutsTheLinkOnTheClipboard() {
        MainActivity main = launch();
        // The link's userKey=u1 is the sharer that the copied link later carries as shareUserKey.
        deliver(main, new Intent(Intent.ACTION_VIEW, Uri.parse(server.url() + "/histreet-activity/products/p1?userKey=u1")));
        View product = fragment(main, FragmentProductDetails.class).getView();
        waitFor("the product", () -> text(product).contains("Red Apples 1kg"));

        share(product, R.id.btn_share_wx);
        // The share button's started activity is only recorded, so it is built with that intent to
        // let its setup send the request.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(wx.isFinishing());
        // the real SDK refuses: WeChat isn't installed, so its signature can't be checked
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));

        share(product, R.id.btn_share_qq);
        assertEquals(app.getString(R.string.tip_qq_share_failed), ShadowToast.getTextOfLatestToast());

        share(product, R.id.btn_share_wb);
        WBShareActivity wb = Robolectric.buildActivity(WBShareActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle(100);
        assertTrue(ShadowToast.showedToast("Weibo is not installed"));
        assertTrue(wb.isFinishing());

        share(product, R.id.btn_share_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link keeps product p1 but uses another path prefix, and it passes the opening
        // link's userKey=u1 as shareUserKey.
        assertEquals(server.url() + "/7life-app/products/p1?shareUserKey=u1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Opens the share panel, waits 600 ms for it to show, then taps one platform's button.
     */
    private static void share(View product, int platform) {
        product.findViewById(R.id.img_btn_share).performClick();
        idle(600);
        product.findViewById(platform).performClick();
        idle(100);
    }

    /**
     * When the network drops and returns, the app must fetch the forward rules again, so a rule
     * added on the server in the meantime reaches CacheDatabase.
     */
    @Test
    public void networkReturningSyncsTheRoutingRulesAgain() {
        launch();
        // The /merchants rule shows that the first sync has finished. The new rule is added only
        // after this, so the first sync can't pick it up.
        waitFor("the server's rules", () -> !CacheDatabase.getInstance().getAppForwardToModelType("http", "/merchants%").isEmpty());
        JSONArray mappings = server.store.list("forwardRules").getJSONObject(0).getJSONArray("mappings");
        JSONObject shops = new JSONObject().fluentPut("pattern", "/shops/{userKey}").fluentPut("module", 6).fluentPut("weight", 10);
        // The rule goes into the store's own mappings array, so the server serves it on the next
        // request.
        mappings.add(shops);
        try {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The current network info is kept so it can be restored; setting null makes
            // ConnectivityManager report no active network.
            NetworkInfo online = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle(1000);
            assertFalse(AppHelper.getInstance().isNetworkState());
            // While offline, no sync brings the /shops rule.
            assertTrue(CacheDatabase.getInstance().getAppForwardToModelType("http", "/shops%").isEmpty());

            shadowOf(cm).setActiveNetworkInfo(online);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitFor("the new rule", () -> !CacheDatabase.getInstance().getAppForwardToModelType("http", "/shops%").isEmpty());
            assertTrue(AppHelper.getInstance().isNetworkState());
        } finally {
            // Removing the rule in finally leaves the shared store as the other tests expect it,
            // even when an assertion above fails.
            mappings.remove(shops);
        }
    }

    /** The key a link opens, and the arguments it hands that screen. */
    private static Bundle route(String url, int key) {
        BannerBo to = BannerUrlParser.newInstance().getBannerBoToProtocol(url);
        assertEquals(url, key, (int) to.getFragmentInteger());
        return to.getBundle();
    }

    /**
     * App-scheme links choose their screen by host and path alone. An unknown page or the shop
     * host gives no BannerBo at all, and the two coupon links differ only in the
     * isLoadCardSaleDetails flag.
     */
    @Test
    public void appLinksRouteByHostAndPath() {
        route("histreet://page/scan", 8);
        route("histreet://page/wallet", 1006);
        assertNull(BannerUrlParser.newInstance().getBannerBoToProtocol("histreet://page/other"));
        assertNull(BannerUrlParser.newInstance().getBannerBoToProtocol("histreet://shop/detail?key=m1"));
        assertTrue(route("histreet://coupons/instance?id=uc1", 4).getBoolean("isLoadCardSaleDetails"));
        assertFalse(route("histreet://coupons/detail?id=cp1", 4).getBoolean("isLoadCardSaleDetails"));
        assertEquals("cp1", route("histreet://coupons/detail?id=cp1", 4).getString("couponsId"));
        assertEquals("t1", route("histreet://tag/detail?tagKey=t1", 21).getString("tagKey"));
        assertEquals("u3", route("histreet://user/detail?userKey=u3", 6).getString("userKey"));
        assertEquals("a2", route("histreet://article/detail?key=a2", 2).getString("key"));
        // web pages: the app's own get app=android, every page histreet=android
        Bundle mall = route(server.url() + "/mall", 3);
        assertEquals(server.url() + "/mall?app=android&histreet=android", mall.getString("uri"));
        assertFalse(mall.getBoolean("isSharedKey"));
        // An outside page that already has a query gets only "&histreet=android" after x=1, with
        // isSharedKey true.
        Bundle news = route("https://news.example/today?x=1", 3);
        assertEquals("https://news.example/today?x=1&histreet=android", news.getString("uri"));
        assertTrue(news.getBoolean("isSharedKey"));
    }

    /**
     * Links under /histreet-activity are matched against the rules synced from the server. The
     * path's placeholders become bundle arguments, and "true" in a fans path is read as a boolean.
     */
    @Test
    public void activityLinksMatchTheStoredRulesByTheirPathKeys() {
        launch();
        waitFor("the server's rules", () -> !CacheDatabase.getInstance().getAppForwardToModelType("http", "/merchants%").isEmpty());
        String at = server.url() + "/histreet-activity";
        assertEquals("u3", route(at + "/users/u3", 6).getString("userKey"));
        Bundle fans = route(at + "/users/u1/fans/true", 24);
        assertEquals("u1", fans.getString("userKey"));
        assertTrue(fans.getBoolean("isLoadFans"));
        assertEquals("Fruit", route(at + "/tags/t1/names/Fruit", 21).getString("tagName"));
        // a product link without userKey is left to the rules
        assertEquals("p2", route(at + "/products/p2", 1).getString("productKey"));
        // A stores link gives a BannerBo whose key is null, so route can't be used for it.
        assertNull(BannerUrlParser.newInstance().getBannerBoToProtocol(at + "/stores/s1").getFragmentInteger());
        // The vending-machine path is routed to key 3, the same key that the web-page links take.
        route(at + "/vending-machine/v1", 3);
    }

    /**
     * A broadcast with action 10002 and a clientid must post nothing. A payload with an iconUrl
     * posts its notification, and by then the icon file is saved under the picture folder.
     */
    @Test
    public void pushIconIsDownloadedBeforeTheNotificationAndClientIdsShowNothing() {
        launch();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.sendBroadcast(new Intent("com.igexin.sdk.action.histreet").setPackage(app.getPackageName())
                .putExtra("action", 10002).putExtra("clientid", "cid-1"));
        idle(100);
        assertEquals(0, shadowOf(nm).size());
        // A unique icon name means any saved file with that name comes from this run.
        String icon = server.url() + "/images/push-" + System.nanoTime() + ".png";
        push("{'data':{'title':'Sale','iconUrl':'" + icon + "','jump':{'module':4,'params':{'couponsId':'cp1'}}}}");
        waitFor("the notification", () -> shadowOf(nm).size() == 1);
        // StorageUtils derives the saved file's name from the icon URL, and a non-empty file
        // proves that the download finished.
        assertTrue(new File(StorageUtils.getPicFolder() + StorageUtils.getFileNameToFilePath(icon)).length() > 0);
    }
}
