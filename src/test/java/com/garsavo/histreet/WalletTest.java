/*
 * Exercises the wallet screens reached from the "Me" tab and the home page. These are coupons by
 * state with their QR, the bounty balance and its claiming and spending through one-time codes a
 * clerk redeems, scanned codes, paged deduction records, points grouped by month, and the
 * invitation code. Each test first creates a fresh user in the server store with newUser, then
 * seeds related records with add, where "$me" is replaced by that user's key. Tests drive the UI
 * through the AppTest helpers and check both screen text and the server store, read back with
 * stored.
 */
package com.garsavo.histreet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garsavo.histreet.api.UrlConstants;
import com.garsavo.histreet.ui.fragments.*;
import com.garsavo.histreet.views.adapters.IntegralRecyclerAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.decoding.CaptureActivityHandler;
import com.google.zxing.qrcode.QRCodeReader;
import com.talvirio.social.points.PointRecord;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

/** Coupons, bounty, points and invitation (FragmentInviationCode, key 35). */
public class WalletTest extends AppTest {
    /**
     * Shared by all tests in the class so each newUser call gets a new number, giving keys wal1,
     * wal2, and phones 13300000001, 13300000002, and so on.
     */
    private static final AtomicInteger seq = new AtomicInteger();
    /** The key and phone of the user this test made (password wallet12). */
    private String me, phone;

    /**
     * Only seeds the users collection; the app sees this user once meTab logs in with the phone
     * and password wallet12. The number is padded to four digits, so above 9999 the phone grows a
     * digit.
     */
    private void newUser(String bounty, int points) {
        int n = seq.incrementAndGet();
        me = "wal" + n;
        phone = String.format("1330000%04d", n);
        add("users", "{'key':'$me','phone':'" + phone + "','password':'wallet12','name':'Wendy " + n + "','type':1,'bounty':'" + bounty + "','points':" + points + "}");
    }

    /**
     * Every "$me" is replaced before parsing, so newUser must have run first: with me still null,
     * String.replace throws a NullPointerException. fastjson accepts the single-quoted JSON used
     * throughout.
     */
    private void add(String coll, String json) {
        server.store.add(coll, JSON.parseObject(json.replace("$me", me)));
    }

    /**
     * getString turns numeric fields into text, which is why states and balances are compared as
     * strings such as "3" or "7.75".
     */
    private String stored(String coll, String key, String field) {
        return server.store.get(coll, key).getString(field);
    }

    /** The app started, the new user logged in, "Me" on screen. */
    private MainActivity meTab() {
        MainActivity main = launch();
        logIn(main, phone, "wallet12");
        tapTab(main, 3);
        return main;
    }

    private static <T extends Fragment> T opened(MainActivity main, Class<T> type) {
        // Waits for the view too, because the fragment can be found before its view exists, and
        // the callers read that view at once.
        waitFor(type.getSimpleName(), () -> fragment(main, type) != null && fragment(main, type).getView() != null);
        return fragment(main, type);
    }

    private static String shown(Fragment f) {
        return text(f.getView());
    }

    /** The view with this id in the latest dialog on screen that has one, or null. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T dialogView(int id) {
        // ShadowDialog keeps every dialog shown in the test, so the search runs newest first and
        // skips dialogs no longer showing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return (T) shown.get(i).findViewById(id);
        }
        return null;
    }

    /** The text a QR image holds. */
    private static String qr(ImageView img) throws Exception {
        // The image must hold a BitmapDrawable, or the cast throws.
        Bitmap b = ((BitmapDrawable) img.getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        // HybridBinarizer turns the ARGB pixels into black and white for QRCodeReader; decode
        // throws when no code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    // ---------------------------------------------------------------- coupons

    /** The new user holds cp1 unused, cp2 used and an expired one; "Me" → card opens "My coupons". */
    private FragmentSale coupons(MainActivity[] main) {
        // cp1 and cp2 already exist in the store; only cpx$me is made here, with an end time
        // already past, so it should list as expired although its user coupon has state 1 like
        // cp1.
        newUser("0.00", 0);
        add("coupons", "{'key':'cpx$me','merchantKey':'m1','title':'Old pears $me','type':1,'worthPrice':'1.00','startTime':1600000000000,'endTime':1700000000000}");
        add("userCoupons", "{'key':'uca$me','couponKey':'cp1','userKey':'$me','state':1,'code':'7700112233','createTime':3}");
        add("userCoupons", "{'key':'ucb$me','couponKey':'cp2','userKey':'$me','state':2,'code':'7700445566','createTime':2}");
        add("userCoupons", "{'key':'ucc$me','couponKey':'cpx$me','userKey':'$me','state':1,'code':'7700778899','createTime':1}");
        // The activity goes back through main[0] because the return value is the coupons fragment.
        main[0] = meTab();
        main[0].findViewById(R.id.img_btn_qi_le_fu_head_card).performClick();
        return opened(main[0], FragmentSale.class);
    }

    private static <T extends Fragment> T tab(Fragment sale, Class<T> type) {
        // Looks only among the coupons fragment's child fragments, where the two state tabs live;
        // null if that tab was never created.
        for (Fragment f : sale.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** Taps the coupon TITLE in the list of LIST and waits for its details, which show CODE. */
    private static FragmentSaleDetails details(MainActivity main, Fragment list, String title, String code) {
        // The title must be shown before the row can be found by its text in
        // pull_refresh_sale_list.
        waitFor(title, () -> shown(list).contains(title));
        row(list.getView().findViewById(R.id.pull_refresh_sale_list), title).performClick();
        FragmentSaleDetails details = opened(main, FragmentSaleDetails.class);
        // The coupon code is the sign that the details for this row, not an empty screen, have
        // loaded.
        waitFor("the details", () -> shown(details).contains(code));
        return details;
    }

    @Test
    public void myCouponsShowInTabsByStateAndARowOpensItsDetails() {
        MainActivity[] m = new MainActivity[1];
        FragmentSale sale = coupons(m);
        // One unused (cp1); the used cp2 plus the expired cpx$me make two.
        waitFor("the tabs' counts", () -> shown(sale).contains("Unused (1)") && shown(sale).contains("Used / expired (2)"));
        String unused = shown(tab(sale, FragmentUnUseSaleList.class)), other = shown(tab(sale, FragmentUseSaleList.class));
        // The expired coupon has the same state as cp1, so only its end time can keep it out of
        // the unused tab.
        assertTrue(unused.contains("5.00 off fresh fruit") && !unused.contains("Old pears"));
        assertTrue(other, other.contains("10% off jackets") && other.contains("Old pears " + me) && other.contains("Expired"));
        assertFalse(other.contains("5.00 off fresh fruit"));
        FragmentSaleDetails details = details(m[0], tab(sale, FragmentUnUseSaleList.class), "5.00 off fresh fruit", "7700112233");
        assertTrue(shown(details).contains("5.00 off fresh fruit") && shown(details).contains("Green Grocer"));
    }

    @Test
    public void couponDetailsShowTheQrOfItsRedeemUrl() throws Exception {
        MainActivity[] m = new MainActivity[1];
        FragmentSale sale = coupons(m);
        ImageView qr = details(m[0], tab(sale, FragmentUnUseSaleList.class), "5.00 off fresh fruit", "7700112233").getView().findViewById(R.id.img_sale_qr);
        // The QR holds the server URL, UrlConstants.indexPath and completeCoupons with the user
        // coupon's key as id, here "uca" plus the user's key.
        assertEquals(server.url() + "/" + UrlConstants.indexPath + "/completeCoupons?id=uca" + me, qr(qr));
    }

    @Test
    public void aUsedCouponShowsItsStateAndNoQr() {
        MainActivity[] m = new MainActivity[1];
        FragmentSale sale = coupons(m);
        FragmentSaleDetails details = details(m[0], tab(sale, FragmentUseSaleList.class), "10% off jackets", "7700445566");
        assertTrue(shown(details).contains("Used"));
        // isShown is false if the view or any ancestor is not visible, so this passes whichever of
        // them is hidden.
        assertFalse(details.getView().findViewById(R.id.img_sale_qr).isShown());
    }

    // ---------------------------------------------------------------- bounty

    private static FragmentBounty bounty(MainActivity main) {
        main.findViewById(R.id.img_btn_qi_le_fu_head_bounty).performClick();
        return opened(main, FragmentBounty.class);
    }

    @Test
    public void claimingAnOrdersBountyClosesItAndRaisesTheBalance() {
        newUser("4.50", 0);
        // The order is seeded in state 4 and the claim must move it to 5; its 3.25 bounty is added
        // to the 4.50 balance: 4.50 + 3.25 = 7.75.
        add("orders", "{'key':'o$me','orderNo':'O$me','billKey':'b2','userKey':'$me','merchantKey':'m2','state':4,'createTime':1717300000000,'bounty':'3.25','products':[]}");
        FragmentBounty bounty = bounty(meTab());
        waitFor("the balance and the order", () -> shown(bounty).contains("4.50") && shown(bounty).contains("Urban Threads"));
        // The row is found by its bounty amount, then that row's own claim button is tapped; the
        // idle lets the confirmation dialog appear before dialogView searches for its OK button.
        row(bounty.getView().findViewById(R.id.recycler_view_bounty), "3.25").findViewById(R.id.btn_receiver_bounty).performClick();
        idle(100);
        dialogView(R.id.btn_alert_confrim).performClick();
        waitFor("the claim", () -> server.store.get("orders", "o" + me).getIntValue("state") == 5);
        assertEquals("7.75", stored("users", me, "bounty"));
        // A claimed order leaves the list, so its merchant name must disappear along with the old
        // balance.
        waitFor("the new balance", () -> shown(bounty).contains("7.75") && !shown(bounty).contains("Urban Threads"));
    }

    /** "Use" on the bounty screen of a user who holds BALANCE. */
    private static FragmentUseBounty useBounty(MainActivity main, String balance) {
        FragmentBounty bounty = bounty(main);
        waitFor("the balance", () -> shown(bounty).contains(balance));
        idle(600);
        // The balance must be on screen first; the extra idle lets the screen settle before "Use"
        // is tapped.
        bounty.getView().findViewById(R.id.btn_use_bounty).performClick();
        return opened(main, FragmentUseBounty.class);
    }

    /** Types AMOUNT and taps "use"; the code of the QR then shown. */
    private static String spend(FragmentUseBounty use, String amount) throws Exception {
        ((EditText) use.getView().findViewById(R.id.edt_input_use_bounty_sum)).setText(amount);
        // Idling after setText lets the field apply its input handling before "use" is tapped.
        idle(600);
        use.getView().findViewById(R.id.btn_use_bounty).performClick();
        waitFor("the code's QR", () -> dialogView(R.id.img_use_bounty_qr) != null);
        String url = qr(dialogView(R.id.img_use_bounty_qr));
        assertTrue(url, url.startsWith(server.url() + "/bonus-verify/"));
        // The code is the last path segment of the QR's URL, for example ".../bonus-verify/X"
        // gives "X".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** What Bob's phone (a clerk of m1) sends to redeem CODE. */
    private static JSONObject redeemAsBob(String code) throws Exception {
        // Makes a server session for u2 directly instead of logging in through the UI.
        Store.Session bob = server.store.newSession();
        bob.userKey = "u2";
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/bounties/codes/" + code).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Token", bob.token);
        c.setDoOutput(true);
        // Closing the empty output stream sends the POST with no body.
        c.getOutputStream().close();
        // A status of 400 or more puts the JSON body on the error stream, so both outcomes parse
        // into an object with success or message.
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void spentBountyShowsAOneTimeQrThatTheMerchantRedeems() throws Exception {
        newUser("20.00", 0);
        MainActivity main = meTab();
        FragmentUseBounty use = useBounty(main, "20.00");
        assertTrue(shown(use).contains("Bounty left: 20.00"));
        String code = spend(use, "6.5");
        // 6.5 typed is stored as 6.50, and redeeming it from 20.00 leaves 20.00 - 6.50 = 13.50.
        assertEquals("6.50", stored("bountyCodes", code, "amount"));
        assertTrue(redeemAsBob(code).getBooleanValue("success"));
        assertEquals("13.50", stored("users", me, "bounty"));
        // Gives the app time to notice the redemption and open the result screen.
        idle(3000);
        FragmentPayState result = opened(main, FragmentPayState.class);
        waitFor("the result", () -> shown(result).contains("Bounty paid") && shown(result).contains("6.5"));
    }

    /**
     * More than the balance is refused before any code is issued; more than two decimals are cut; a code
     * the balance no longer covers is refused to the clerk, and the customer's polling shows the failure.
     */
    @Test
    public void bountyAmountsBeyondTheBalanceAreRefused() throws Exception {
        newUser("20.00", 0);
        MainActivity main = meTab();
        FragmentUseBounty use = useBounty(main, "20.00");
        EditText sum = use.getView().findViewById(R.id.edt_input_use_bounty_sum);
        // 25 exceeds the 20.00 balance.
        sum.setText("25");
        idle(600);
        use.getView().findViewById(R.id.btn_use_bounty).performClick();
        idle(600);
        assertEquals("Bounty amount exceeds your balance", ShadowToast.getTextOfLatestToast());
        // No code record for this user shows the refusal happened in the app before any code was
        // issued.
        assertTrue(server.store.find("bountyCodes", c -> me.equals(c.get("userKey"))).isEmpty());
        sum.setText("12.345");
        // The field cuts to two decimals as the text is set, so 12.345 reads back as 12.34 without
        // any tap.
        assertEquals("12.34", sum.getText().toString());
        String code = spend(use, "12.345");
        assertEquals("12.34", stored("bountyCodes", code, "amount"));

        server.store.get("users", me).put("bounty", "10.00"); // meanwhile spent on a bill
        // A 10.00 balance no longer covers the code's 12.34, so the clerk is refused and the
        // balance stays 10.00.
        assertEquals("The customer has not enough bounty", redeemAsBob(code).getString("message"));
        idle(3000);
        FragmentPayState result = opened(main, FragmentPayState.class);
        waitFor("the failure", () -> shown(result).contains("Bounty payment failed") && shown(result).contains("Not enough bounty"));
        assertEquals("10.00", stored("users", me, "bounty"));
    }

    @Test
    public void usageHistoryListsTheSpendingsAndARowShowsItsDetails() {
        newUser("3.00", 0);
        add("bountyRecords", "{'key':'br1$me','userKey':'$me','type':1,'typeName':'Order reward','createTime':1714800000000,'bounty':'5.00','remainBounty':'5.00','remarks':[]}");
        // br1 is a 5.00 credit, expected on screen with a plus sign; br2 is a -2.00 spend whose
        // remark pair should show as "Merchant Green Grocer" in the details.
        add("bountyRecords", "{'key':'br2$me','userKey':'$me','type':2,'typeName':'Spent at Green Grocer','createTime':1717330000000,'bounty':'-2.00','remainBounty':'3.00','remarks':[{'key':'rm$me','name':'Merchant','value':'Green Grocer'}]}");
        MainActivity main = meTab();
        bounty(main).getView().findViewById(R.id.img_bounty_record).performClick();
        FragmentBountyUseRecord records = opened(main, FragmentBountyUseRecord.class);
        waitFor("the records", () -> shown(records).contains("Spent at Green Grocer") && shown(records).contains("+5.00"));
        row(records.getView().findViewById(R.id.recycler_bounty_use_record), "Spent at Green Grocer").performClick();
        FragmentBountyUseRecordDetails details = opened(main, FragmentBountyUseRecordDetails.class);
        waitFor("the details", () -> shown(details).contains("Merchant Green Grocer") && shown(details).contains("-2.00"));
    }

    /** Opens the scanner from the home's title bar and hands it a decoded text as the decoder does. */
    private static void scan(MainActivity main, String decoded) {
        // Prepares what the scanner needs under Robolectric: camera permission, one back-facing
        // camera at index 0 and a silent ringer.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        tapTab(main, 0);
        fragment(main, FragmentChoice.class).getView().findViewById(R.id.img_btn_title_life_circle_scann).performClick();
        FragmentScanning scanner = opened(main, FragmentScanning.class);
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((android.view.SurfaceView) scanner.getView().findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // Robolectric's fake surface never calls surfaceCreated on its own, so each registered
        // callback is called by hand; the wait below then expects the scanner's handler.
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) callback.surfaceCreated(surface);
        waitFor("the camera", () -> scanner.getHandler() != null);
        // Hands the handler a DECODE_SUCCEEDED message carrying a QR Result with the given text,
        // in place of a real camera decode.
        Message.obtain(scanner.getHandler(), CaptureActivityHandler.DECODE_SUCCEEDED, new Result(decoded, null, null, BarcodeFormat.QR_CODE)).sendToTarget();
        idle(600);
    }

    /** A code the new user's app was given for AMOUNT, in STATE. */
    private String code(String amount, int state) {
        // "9" plus nanoTime gives a key distinct from earlier calls in the run; the state is set
        // directly, for example 1 for a fresh code or 3 for one already redeemed.
        String code = "9" + System.nanoTime();
        add("bountyCodes", "{'key':'" + code + "','userKey':'$me','amount':'" + amount + "','state':" + state + ",'createTime':" + System.currentTimeMillis() + "}");
        return code;
    }

    private MainActivity bob() {
        // The clerk account logs in through the UI on a fresh launch; redeemAsBob acts for the
        // same user u2 without the UI.
        MainActivity main = launch();
        logIn(main, "13800000002", "secret99");
        return main;
    }

    @Test
    public void clerkRedeemsAScannedCodeAndTheCustomersBalanceDrops() {
        newUser("9.00", 0);
        String code = code("4.00", 1);
        MainActivity main = bob();
        scan(main, server.url() + "/bonus-verify/" + code);
        FragmentBountyDeductibleRecord records = opened(main, FragmentBountyDeductibleRecord.class);
        // Scanning alone redeems: state 3 and 9.00 - 4.00 = 5.00 are checked as soon as the
        // records screen opens.
        assertEquals("3", stored("bountyCodes", code, "state"));
        assertEquals("5.00", stored("users", me, "bounty"));
        waitFor("the redeemed code in the records", () -> shown(records).contains(stored("users", me, "name")));
    }

    @Test
    public void usedAndUnknownCodesAreRefusedWithTheServersMessage() {
        newUser("9.00", 0);
        String used = code("1.00", 3);
        MainActivity main = bob();
        // Two cases in one loop: a code already in state 3, and an unknown key made by prefixing
        // "404"; each must show the server's message, then the close button clears the way for the
        // next scan.
        for (String[] c : new String[][]{{used, "This code has been used or has expired"}, {"404" + used, "Unknown code"}}) {
            scan(main, server.url() + "/bonus-verify/" + c[0]);
            FragmentVerificationBounty verify = opened(main, FragmentVerificationBounty.class);
            TextView state = verify.getView().findViewById(R.id.tv_verification_state);
            waitFor(c[1], () -> c[1].contentEquals(state.getText()));
            verify.getView().findViewById(R.id.img_btn_simple_del).performClick();
            idle(600);
        }
        // Neither refused scan may touch the balance.
        assertEquals("9.00", stored("users", me, "bounty"));
    }

    @Test
    public void clerksDeductionRecordsListWhatWasRedeemed() {
        newUser("0.00", 0);
        // One code this user redeemed at m1 (state 3); the clerk's list must show the user's name
        // and the 2.35 amount.
        add("bountyCodes", "{'key':'8" + System.nanoTime() + "','userKey':'$me','amount':'2.35','state':3,'merchantKey':'m1','createTime':1,'usedTime':" + System.currentTimeMillis() + "}");
        FragmentBountyDeductibleRecord records = deductionRecords(bob());
        waitFor("the record", () -> shown(records).contains(stored("users", me, "name")) && shown(records).contains("2.35"));
    }

    /** The clerk scrolling to the end of a full page of deduction records gets the next page, also after a failed refresh. */
    @Test
    public void deductionRecordsLoadTheNextPageOnScrolling() {
        newUser("0.00", 0);
        // 41 redeemed codes: two full pages of 20 plus one more; dr1 has the smallest usedTime and
        // the only 7.77 amount, which marks it as the record on page 3.
        for (int i = 1; i <= 41; i++) add("bountyCodes", "{'key':'dr" + i + "$me','userKey':'$me','amount':'" + (i == 1 ? "7.77" : "1.00") + "','state':3,'merchantKey':'m1','createTime':1,'usedTime':" + i + "}");
        FragmentBountyDeductibleRecord records = deductionRecords(bob());
        RecyclerView list = records.getView().findViewById(R.id.recycler_view_deductible_record);
        waitFor("page 1", () -> list.getAdapter().getItemCount() >= 20);
        int first = list.getAdapter().getItemCount();
        // Scrolling to the last item is what asks for the next page.
        list.scrollToPosition(first - 1);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == first + 20);
        offline(records::onRefresh); // the failed refresh keeps both pages: the next scroll adds page 3, not page 2 again
        waitFor("the oldest record, on page 3", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shown(records).contains("7.77");
        });
        // With a page of 20 this is 41: every record once, none repeated after the failed refresh.
        assertEquals(first + 21, list.getAdapter().getItemCount());
    }

    /** "Me" → "My referrals" → "Bounty deduction records", as a clerk. */
    private static FragmentBountyDeductibleRecord deductionRecords(MainActivity main) {
        tapTab(main, 3);
        RecyclerView menu = main.findViewById(R.id.rv_fragment_me);
        // The clerk's menu rows may lie past the visible area, so each check scrolls to the end
        // before searching for "My referrals".
        waitFor("the clerk's menu", () -> {
            menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            return find(menu, "My referrals") != null;
        });
        row(menu, "My referrals").performClick();
        row(opened(main, FragmentExtensionQr.class).getView().findViewById(R.id.recycler_view), "Bounty deduction records").performClick();
        return opened(main, FragmentBountyDeductibleRecord.class);
    }

    // ---------------------------------------------------------------- points

    private void pointRecord(String day, int point, String remark) throws Exception {
        // The record time is noon of the day in the JVM's default time zone; the key joins the
        // user, the day and the remark's hashCode, so two records on one day need different
        // remarks.
        long t = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " 12:00").getTime();
        String k = "pr" + me + day + remark.hashCode();
        add("pointRecords", "{'key':'" + k + "','recordKey':'" + k + "','userKey':'$me','remark':'" + remark + "','recordTime':" + t + ",'point':" + point + ",'remainPoint':0}");
    }

    private static FragmentIntegral points(MainActivity main) {
        main.findViewById(R.id.img_btn_qi_le_fu_head_integral).performClick();
        return opened(main, FragmentIntegral.class);
    }

    /** The rows of the points list: "# month" titles and record remarks, in order. */
    private static List<String> rows(FragmentIntegral f) {
        // Reads the adapter's backing list instead of the views, so rows off screen count too.
        List<PointRecord> all = ((IntegralRecyclerAdapter) ((RecyclerView) f.getView().findViewById(R.id.rv_fragment_integral_list)).getAdapter()).getIntegralList();
        List<String> out = new ArrayList<>();
        // Entries without a recordKey are the month headers and get "# " before their remark; a
        // null list gives an empty result.
        for (PointRecord r : all == null ? new ArrayList<PointRecord>() : all) out.add((r.getRecordKey() == null ? "# " : "") + r.getRemark());
        return out;
    }

    @Test
    public void pointsShowTheTotalAndTheRecordsByMonth() throws Exception {
        newUser("0.00", 95);
        // The records sum to the stored total as well: 80 + 40 - 25 = 95.
        pointRecord("2024-06-20", -25, "Used for bill B1");
        pointRecord("2024-06-03", 40, "Bill B2");
        pointRecord("2024-05-09", 80, "Bill B3");
        FragmentIntegral points = points(meTab());
        // Three records plus a June and a May header make five rows.
        waitFor("the records", () -> rows(points).size() == 5);
        assertEquals(Arrays.asList("# June 2024", "Used for bill B1", "Bill B2", "# May 2024", "Bill B3"), rows(points));
        waitFor("the total", () -> "95".equals(((TextView) points.getView().findViewById(R.id.tv_integral_count)).getText().toString()));
        assertTrue(shown(points), shown(points).contains("June 2024") && shown(points).contains("-25"));
        assertNotNull(row(points.getView().findViewById(R.id.rv_fragment_integral_list), "+80"));
    }

    /** Page 1 (20 records) ends two records into May; page 2 holds May's last record: May gets one title, also after a failed refresh. */
    @Test
    public void aMonthSplitOverTwoPagesHasOneTitle() throws Exception {
        newUser("0.00", 0);
        // June 27 down to 10, May 27 to 25 and April 27 to 8 make 41 records, newest first: page 1
        // is the 18 June records plus May 1 and 2; page 2 is May 3 and April 1 to 19; page 3 is
        // April 20.
        for (int d = 1; d <= 18; d++) pointRecord("2024-06-" + (28 - d), 1, "June " + d);
        for (int d = 1; d <= 3; d++) pointRecord("2024-05-" + (28 - d), 1, "May " + d);
        for (int d = 1; d <= 20; d++) pointRecord("2024-04-" + (28 - d), 1, "April " + d);
        FragmentIntegral points = points(meTab());
        waitFor("page 1", () -> rows(points).contains("May 2"));
        RecyclerView list = points.getView().findViewById(R.id.rv_fragment_integral_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("page 2", () -> rows(points).contains("April 19"));
        assertTrue(rows(points).toString(), rows(points).contains("May 3"));
        assertEquals(rows(points).toString(), 1, Collections.frequency(rows(points), "# May 2024"));
        // 40 records plus headers for June, May and April make 43 rows.
        assertEquals(43, rows(points).size());
        offline(points::onRefresh); // the failed refresh keeps both pages: the next scroll adds page 3, not page 2 again
        waitFor("page 3", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return rows(points).contains("April 20");
        });
        assertEquals(rows(points).toString(), 1, Collections.frequency(rows(points), "# May 2024"));
        // Page 3 adds only April 20 and no header: 44 rows.
        assertEquals(rows(points).toString(), 44, rows(points).size());
    }

    // ---------------------------------------------------------------- invitation code (key 35, a server link)

    @Test
    public void invitationCodeShowsMineAndStoresAnothersWhileAWrongOneIsRefused() {
        newUser("0.00", 0);
        // Given before launch, since the banner is awaited on the home page before anyone logs in.
        StartTest.giveLocation(121.47, 31.23);
        MainActivity main = launch();
        View home = main.findViewById(R.id.flayout_content_full_screen);
        waitFor("the banner", () -> find(home, "Invite your friends") != null);
        logIn(main, phone, "wallet12");
        tapTab(main, 0);
        View page = find(home, "Invite your friends");
        while (!(page.getParent() instanceof ViewPager)) page = (View) page.getParent();
        ((ViewPager) page.getParent()).setCurrentItem(((ViewPager) page.getParent()).indexOfChild(page));
        idle(300);
        page.findViewById(R.id.img_item_vp_photo).performClick();
        View invite = opened(main, FragmentInviationCode.class).getView();
        EditText mine = invite.findViewById(R.id.edt_inviation_code_content), other = invite.findViewById(R.id.edt_inviation_code);
        // The user's own code is "HS" plus the key in upper case, for example wal5 gives HSWAL5.
        waitFor("my code", () -> ("HS" + me.toUpperCase()).contentEquals(mine.getText()));

        other.setText("HSNOBODY");
        invite.findViewById(R.id.btn_receiver_inviation_sale).performClick();
        waitFor("the refusal", () -> "Unknown invitation code".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves recommendCode unset in the store.
        assertNull(stored("users", me, "recommendCode"));
        // HSU1 follows the same rule for user u1, so the server accepts it and stores it on this
        // user.
        other.setText("HSU1");
        idle(600);
        invite.findViewById(R.id.btn_receiver_inviation_sale).performClick();
        waitFor("the stored code", () -> "HSU1".equals(stored("users", me, "recommendCode")));
    }
}
