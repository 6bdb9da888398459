/*
 * Robolectric tests that drive MainActivity through product details, the spec picker, the cart,
 * order confirmation, the pay list and the payment result, all against the test server. The tests
 * seed the server's store and read it back through small helpers such as inCart, hasCoupon and
 * lastBill. The screen helpers must run in a fixed order: launch, then log in (openProduct,
 * bobsCartTab), then settleAll, then submit or pay. PayTask's paid-answer flag and the spec stock
 * counts are shared state, so every test that changes one sets it back in a finally block. The
 * last two tests call AppHelper, CartNavigator and OrderHelper directly on the CART JSON, and Nav
 * records where they navigate.
 */
package com.garsavo.histreet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.garsavo.histreet.cart.CartQuantity;
import com.garsavo.histreet.cart.merchant.CartMerchantGroup;
import com.garsavo.histreet.helper.CartNavigator;
import com.garsavo.histreet.helper.OrderHelper;
import com.garsavo.histreet.listener.FragmentCallback;
import com.garsavo.histreet.listener.HiMsgCallback;
import com.garsavo.histreet.ui.fragments.*;
import com.garsavo.histreet.utils.AppHelper;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.views.adapters.BuyCartRecyclerAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Product, cart, checkout and payment. */
public class ShopTest extends AppTest {
    /**
     * Used only by payLink, to send the push broadcast, reach the notification manager and read
     * the next started activity.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Alice opens the product of home's cell titled CELL. */
    private MainActivity openProduct(String cell) {
        // The location is given before launch. The wait for "Hot picks" means the home cells exist
        // before logging in as the account the tests later check under key u1.
        StartTest.giveLocation(116.41, 39.91);
        MainActivity main = launch();
        View home = fragment(main, FragmentChoice.class).getView();
        waitFor("home", () -> text(home).contains("Hot picks"));
        logIn(main, "13800000001", "pass1234");
        tapTab(main, 0);
        tap(home, cell);
        return main;
    }

    static void click(View root, int id) {
        // findViewById returns null if the id is absent, so a wrong id fails here with a
        // NullPointerException. Unlike tap, this does not wait afterwards.
        root.findViewById(id).performClick();
    }

    /** Taps the nearest clickable view around the text shown. */
    static void tap(View root, String shown) {
        View v = reveal(root, shown);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Gives the click's work time to post before the next step.
        idle(300);
    }

    /** The view with ID in the list row that shows SHOWN. */
    static View inRow(View root, String shown, int id) {
        View v = reveal(root, shown);
        while (((View) v.getParent()).findViewById(id) == null) v = (View) v.getParent();
        return ((View) v.getParent()).findViewById(id);
    }

    /** The view showing SHOWN, the lists under ROOT scrolled to it. */
    static View reveal(View root, String shown) {
        // A view that is already laid out is found without any scrolling.
        View v = find(root, shown);
        List<RecyclerView> lists = new ArrayList<>();
        lists(root, lists);
        for (RecyclerView rv : lists) {
            // Scrolls each list one position at a time. The v == null test ends the search in
            // every remaining list once the text appears, and lists without an adapter are
            // skipped. Null comes back if no position shows the text, which lets waitFor poll
            // reveal(...) != null.
            for (int i = 0; v == null && rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
                rv.scrollToPosition(i);
                // The short idle lets the list lay out the newly scrolled rows before find
                // searches again.
                idle(50);
                v = find(root, shown);
            }
        }
        return v;
    }

    static void lists(View v, List<RecyclerView> out) {
        // Depth-first, with the root itself included and lists inside lists collected too, so
        // reveal searches outer lists before the ones nested in them.
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
    }

    static <T extends android.app.Fragment> View shown(MainActivity main, Class<T> type) {
        // Waits until the fragment is both attached and has created its view. The extra idle lets
        // it finish its first layout.
        waitFor(type.getSimpleName(), () -> fragment(main, type) != null && fragment(main, type).getView() != null);
        idle(100);
        return fragment(main, type).getView();
    }

    static int inCart(String user, String spec) {
        // Sums quantity over every matching cart record, so duplicate lines add up. The result is
        // 0 when there are none, since fastjson's getIntValue gives 0 for a missing key.
        return server.store.find("carts", x -> user.equals(x.get("userKey")) && spec.equals(x.get("specificationKey")))
                .stream().mapToInt(x -> x.getIntValue("quantity")).sum();
    }

    static boolean hasCoupon(String user, String coupon) {
        // True once the server holds at least one record linking the user to the coupon.
        return !server.store.find("userCoupons", x -> coupon.equals(x.get("couponKey")) && user.equals(x.get("userKey"))).isEmpty();
    }

    static void coupon(String key, String title, String worth) {
        // Seeds a coupon of merchant m1 with a 5.00 minimum and a start and end time that are
        // fixed in the JSON. It must run before the screen that lists coupons loads.
        server.store.add("coupons", JSON.parseObject("{'key':'" + key + "','merchantKey':'m1','title':'" + title + "','type':1,'worthPrice':'"
                + worth + "','minAmount':'5.00','total':5,'startTime':1704067200000,'endTime':1893456000000}"));
    }

    /** Bob's cart holds just these spec/quantity pairs. */
    static void bobsCart(Object... specQuantity) {
        // First removes every cart record of user u2, so the result never depends on earlier
        // tests. With no arguments the cart is left empty.
        for (JSONObject c : server.store.find("carts", x -> "u2".equals(x.get("userKey")))) server.store.remove("carts", c.getString("key"));
        // Arguments alternate spec key and quantity. An odd count throws on the missing last
        // quantity.
        for (int i = 0; i < specQuantity.length; i += 2) {
            server.store.add("carts", JSON.parseObject("{'userKey':'u2','specificationKey':'" + specQuantity[i] + "','quantity':" + specQuantity[i + 1] + "}"));
        }
    }

    /** Bob, logged in, on his cart tab with its lines shown. */
    private static View bobsCartTab(MainActivity main) {
        // A fresh launch logs Bob in here. On a later call, when someone is already logged in, tab
        // 3 is tapped first instead, and the cart tab is then opened either way.
        if (!AppSession.isLogin()) logIn(main, "13800000002", "secret99");
        else tapTab(main, 3);
        tapTab(main, 2);
        View cart = fragment(main, FragmentBuyCart.class).getView();
        // Polls the cart text until the shop's select-all label shows, so the lines are loaded
        // before callers look for rows.
        waitFor("the cart", () -> text(cart).contains("Select all from this shop"));
        return cart;
    }

    /** Settles the whole cart: the order confirmation. */
    private static View settleAll(MainActivity main, View cart) {
        // Ticks the cart-level select box. The wait below confirms the count is no longer zero
        // before settling.
        click(cart, R.id.cb_sel_buy_cart_product);
        waitFor("all selected", () -> !text(cart).contains("Checkout (0)"));
        click(cart, R.id.btn_settlement);
        View order = shown(main, FragmentConfirmOrder.class);
        // The load tip covers the confirmation until its first total arrives, so waitForTotal
        // afterwards sees server sums, not blanks.
        waitFor("the first sum", () -> order.findViewById(R.id.include_data_load_tip_layout).getVisibility() != View.VISIBLE);
        return order;
    }

    static void waitForTotal(View order, String total) {
        TextView t = order.findViewById(R.id.tv_count_price);
        // Exact text match, so callers pass two decimals: "25.60", not "25.6".
        waitFor("the total " + total, () -> t.getText().toString().equals("Total: ￥" + total));
    }

    /** Bob's bill for two 1kg bags of apples, picked up: its pay list. */
    private View billToPay(MainActivity main) {
        // Two 1kg bags at 12.80 with pickup give 2 × 12.80 = 25.60, the total waited for below
        // before submitting.
        bobsCart("p1s1", 2);
        View order = settleAll(main, bobsCartTab(main));
        click(order, R.id.cb_self);
        waitForTotal(order, "25.60");
        click(order, R.id.tv_submit_order);
        return shown(main, FragmentPayList.class);
    }

    static JSONObject lastBill(String user) {
        // Picks the user's newest bill by createTime. get() throws if the user has no bill yet.
        return server.store.find("bills", b -> user.equals(b.get("userKey"))).stream().max(Comparator.comparingLong(b -> b.getLongValue("createTime"))).get();
    }

    /** Pays with the channel chosen on the pay list: the payment result. */
    private static View pay(MainActivity main, View payList) {
        // Which channel is used depends on what was chosen on the pay list before this call.
        click(payList, R.id.tv_submit_pay);
        return shown(main, FragmentPayState.class);
    }

    @Test
    public void productShowsTheServersDataAndItsCouponIsReceived() {
        // Seeded before launch so the details screen's coupon list includes it.
        coupon("cpD1", "D1 gift", "1.00");
        MainActivity main = openProduct("Bananas 1kg");
        View details = shown(main, FragmentProductDetails.class);
        waitFor("the product's coupons", () -> reveal(details, "D1 gift") != null);
        for (String s : new String[]{"Bananas 1kg", "Sweet and ripe", "￥8.50", "80 left", "Green Grocer", "Buy now", "Add to cart"}) {
            assertTrue(s, text(details).contains(s));
        }
        // The product is on sale, so the sale-state text must be absent.
        assertFalse(text(details).contains("Not on sale"));
        // Receives the coupon through its own row's button. The test then checks both the server
        // record and the button relabelled "Received".
        inRow(details, "D1 gift", R.id.btn_receiver_product_sale).performClick();
        waitFor("the coupon", () -> hasCoupon("u1", "cpD1"));
        waitFor("the row marked", () -> ((TextView) inRow(details, "D1 gift", R.id.btn_receiver_product_sale)).getText().toString().equals("Received"));
    }

    @Test
    public void specAndQuantityGoToTheCartOrStraightToTheOrder() {
        MainActivity main = openProduct("Crisp apples are back");
        View details = shown(main, FragmentProductDetails.class);
        waitFor("the product", () -> text(details).contains("Red Apples 1kg"));
        int before = inCart("u1", "p1s2");
        // The spec picker opens with a quantity of one, so one tap on plus makes two and the cart
        // line must grow by exactly two.
        click(details, R.id.tv_add_shop_cart);
        View spec = shown(main, FragmentSelectProductSpec.class);
        tap(spec, "2kg bag");
        click(spec, R.id.img_btn_add_buy_number);
        assertTrue(text(spec).contains("￥24.00"));
        click(spec, R.id.btn_confirm_select_spec);
        // The picker closing is part of the wait, so the next click reaches the details screen,
        // not the picker.
        waitFor("the cart line", () -> inCart("u1", "p1s2") == before + 2 && fragment(main, FragmentSelectProductSpec.class) == null);
        // The buy-now path goes straight to the confirmation with the chosen spec at quantity one,
        // 12.80 for the 1kg bag, and leaves the cart as it was.
        click(details, R.id.btn_confirm_pay);
        View buy = shown(main, FragmentSelectProductSpec.class);
        tap(buy, "1kg bag");
        click(buy, R.id.btn_confirm_select_spec);
        assertTrue(text(shown(main, FragmentConfirmOrder.class)).contains("Red Apples 1kg\n1kg bag\nx1\n￥12.80"));
    }

    @Test
    public void cartChangesQuantitiesDeletesAndSettles() {
        // Three lines in two shops: apples and bananas from one, the Denim Jacket from Urban
        // Threads.
        bobsCart("p1s1", 2, "p2s1", 1, "p3s1", 1);
        MainActivity main = launch();
        View cart = bobsCartTab(main);
        assertNotNull(reveal(cart, "Urban Threads"));
        // Plus in the apples row raises the server quantity from 2 to 3.
        inRow(cart, "Red Apples 1kg", R.id.tv_add_buy_number).performClick();
        waitFor("the new quantity", () -> inCart("u2", "p1s1") == 3);
        inRow(cart, "Red Apples 1kg", R.id.cb_sel_product).performClick();
        inRow(cart, "Bananas 1kg", R.id.cb_sel_product).performClick();
        // Apples 3 × 12.80 = 38.40 plus bananas 8.50 gives 46.90, and the checkout count sums
        // quantities: 3 + 1 = 4.
        waitFor("the totals", () -> text(cart).contains("￥46.90\nCheckout (4)"));
        click(cart, R.id.btn_simple_right);
        // The delete button asks first. The dialog's confirm button is found in the latest
        // dialog's window.
        click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.btn_alert_confrim);
        // Only the selected lines go. The jacket line is left for the checks that follow.
        waitFor("the deletion", () -> inCart("u2", "p1s1") + inCart("u2", "p2s1") == 0 && !text(cart).contains("Red Apples 1kg"));
        inRow(cart, "Denim Jacket", R.id.cb_sel_product).performClick();
        waitFor("the selection", () -> text(cart).contains("￥199.00\nCheckout (1)"));
        click(cart, R.id.btn_settlement);
        assertTrue(text(shown(main, FragmentConfirmOrder.class)).contains("Urban Threads\nDenim Jacket\nM\nx1"));
        // Opening the confirmation does not remove the cart line. Only a submitted bill does, as
        // the confirmation test shows.
        assertEquals(1, inCart("u2", "p3s1"));
    }

    /** A cart of 41 shops lists page by page, and after a failed refresh the next scroll adds the third page, not the second again. */
    @Test
    public void cartListsShopsPageByPageAlsoAfterAFailedRefresh() {
        // Starts from an empty cart, so each of the 41 seeded shops is one group with one line.
        bobsCart();
        for (int i = 1; i <= 41; i++) {
            server.store.add("merchants", JSON.parseObject("{'key':'mp" + i + "','name':'Shop " + i + "'}"));
            server.store.add("products", JSON.parseObject("{'key':'pp" + i + "','title':'Item " + i + "','merchantKey':'mp" + i + "','productType':2,'state':2,"
                    + "'specs':[{'key':'pp" + i + "s1','name':'One','price':'1.00','quantity':9,'selledQuantity':0}]}"));
            server.store.add("carts", JSON.parseObject("{'userKey':'u2','specificationKey':'pp" + i + "s1','quantity':1}"));
        }
        MainActivity main = launch();
        View cart = bobsCartTab(main);
        FragmentBuyCart buyCart = fragment(main, FragmentBuyCart.class);
        RecyclerView rv = cart.findViewById(R.id.recycler_view_buy_cart);
        BuyCartRecyclerAdapter adapter = (BuyCartRecyclerAdapter) rv.getAdapter();
        // The first load holds 20 groups, and scrolling to the end loads the next 20.
        waitFor("page 1", () -> adapter.getBuyCartDtos().size() == 20);
        rv.scrollToPosition(adapter.getItemCount() - 1);
        waitFor("page 2", () -> adapter.getBuyCartDtos().size() == 40);
        // Runs the refresh while offline, so the refresh fails and the list keeps its 40 groups.
        offline(buyCart::onRefresh);
        rv.scrollToPosition(adapter.getItemCount() - 1);
        waitFor("page 3", () -> adapter.getBuyCartDtos().size() > 40);
        // 41 groups and 41 distinct merchants mean the third page was added and no page came in
        // twice.
        assertEquals(41, adapter.getBuyCartDtos().size());
        assertEquals(41, adapter.getBuyCartDtos().stream().map(g -> g.getMerchant().getKey()).distinct().count());
    }

    @Test
    public void confirmationShowsTheServersTotalAndSubmitsTheBill() {
        bobsCart("p1s1", 2);
        MainActivity main = launch();
        View order = settleAll(main, bobsCartTab(main));
        // Pickup gives 2 × 12.80 = 25.60 and express gives 30.60, so each switch makes the server
        // recompute the total, 5.00 higher for express.
        click(order, R.id.cb_self);
        waitForTotal(order, "25.60");
        click(order, R.id.cb_express);
        waitForTotal(order, "30.60");
        // Back to pickup before submitting, so the bill must record logistics type 1 and the
        // pickup total.
        click(order, R.id.cb_self);
        waitForTotal(order, "25.60");
        click(order, R.id.tv_submit_order);
        View payList = shown(main, FragmentPayList.class);
        JSONObject bill = lastBill("u2");
        assertEquals("25.60", bill.getString("needAmount"));
        assertEquals(1, bill.getJSONObject("logistics").getIntValue("type"));
        assertTrue(text(payList).contains("￥25.60"));
        // Submitting the bill removes the settled line from the cart.
        assertEquals(0, inCart("u2", "p1s1"));
    }

    /** A bill the bounty pays whole is paid at once (channel 3), without the pay list. */
    @Test
    public void billCoveredByBountyIsPaidAtOnce() {
        // The bounty exactly equals one bag's pickup total, so using it brings the total to 0.00.
        server.store.user("u2").put("bounty", "12.80");
        bobsCart("p1s1", 1);
        MainActivity main = launch();
        View order = settleAll(main, bobsCartTab(main));
        click(order, R.id.cb_self);
        waitForTotal(order, "12.80");
        click(order, R.id.cb_bounty_use);
        waitForTotal(order, "0.00");
        click(order, R.id.tv_submit_order);
        assertTrue(text(shown(main, FragmentPayState.class)).contains("Payment succeeded"));
        // The bill is paid at submission, the whole bounty is spent, and no pay list is ever
        // created.
        assertEquals(2, lastBill("u2").getIntValue("state"));
        assertEquals("0.00", server.store.user("u2").getString("bounty"));
        assertNull(fragment(main, FragmentPayList.class));
    }

    @Test
    public void cancelledAlipayLeavesTheBillUnpaidPaidAlipayPaysIt() {
        MainActivity main = launch();
        View payList = billToPay(main);
        JSONObject bill = lastBill("u2");
        // With PayTask's paid answer off, paying ends as a user cancel: the result screen says
        // failed and the bill stays in state 1.
        View failed = pay(main, payList);
        assertTrue(text(failed).contains("Payment failed"));
        assertEquals("Payment cancelled by the user", ShadowToast.getTextOfLatestToast());
        assertEquals(1, bill.getIntValue("state"));
        click(failed, R.id.btn_retry_pay);
        View again = shown(main, FragmentPayList.class);
        // From here on PayTask answers paid. The finally block turns that off again so later tests
        // get the cancel answer.
        PayTask.setAnswerPaidForTest(true);
        try {
            click(again, R.id.tv_submit_pay);
            waitFor("the payment", () -> bill.getIntValue("state") == 2);
            waitFor("the result", () -> fragment(main, FragmentPayState.class) != null
                    && text(fragment(main, FragmentPayState.class).getView()).contains("Payment succeeded\n"));
        } finally {
            PayTask.setAnswerPaidForTest(false);
        }
        // The success page shows the paid bill's number.
        assertTrue(text(fragment(main, FragmentPayState.class).getView()).contains(bill.getString("billNo")));
    }

    @Test
    public void weChatIsNotInstalledSoTheBillStaysUnpaid() {
        MainActivity main = launch();
        View payList = billToPay(main);
        JSONObject bill = lastBill("u2");
        // Picks WeChat Pay as the channel before paying.
        tap(payList, "WeChat Pay");
        click(payList, R.id.tv_submit_pay);
        // The server has received the pay request with channel 2. A second later the screen still
        // shows its paying state and the bill is still unpaid.
        waitFor("the pay request", () -> bill.getIntValue("payChannel") == 2);
        idle(1000);
        assertTrue(text(payList).contains("Paying…"));
        assertEquals(1, bill.getIntValue("state"));
    }

    @Test
    public void resultButtonsPayAgainViewTheOrdersAndGoHome() {
        MainActivity main = launch();
        // Pays with the default answer, which fails, then takes the retry button back to a pay
        // list for the same 25.60.
        click(pay(main, billToPay(main)), R.id.btn_retry_pay);
        View again = shown(main, FragmentPayList.class);
        assertTrue(text(again).contains("￥25.60"));
        click(pay(main, again), R.id.tv_cat_order);
        // Opens the orders screen from the result page. Closing the orders screen leaves no result
        // page behind.
        click(shown(main, FragmentTabOrder.class), R.id.img_btn_simple_del);
        assertNull(fragment(main, FragmentPayState.class));
        idle(300);
        // A second bill is built in the same session. bobsCartTab then finds the user logged in
        // and reaches the cart by the tabs.
        click(pay(main, billToPay(main)), R.id.tv_back_home);
        idle(300);
        assertNull(fragment(main, FragmentPayState.class));
        assertNotNull(fragment(main, FragmentMain.class));
    }

    @Test
    public void merchantCouponIsReceivedInTheCartAndLowersTheBill() {
        // Worth 3.00 with a 5.00 minimum, which the 25.60 pickup total meets.
        coupon("cpD13", "D13 gift", "3.00");
        bobsCart("p1s1", 2);
        MainActivity main = launch();
        View cart = bobsCartTab(main);
        // The cart's coupon button opens the merchant's coupon list, where the coupon is received
        // before checkout.
        click(cart, R.id.img_buy_cart_receiver_sale);
        View coupons = shown(main, FragmentUseProductSaleList.class);
        waitFor("the merchant's coupons", () -> reveal(coupons, "D13 gift") != null);
        inRow(coupons, "D13 gift", R.id.btn_receiver_product_sale).performClick();
        waitFor("the coupon", () -> hasCoupon("u2", "cpD13"));
        click(coupons, R.id.img_btn_back);
        idle(300);
        View order = settleAll(main, cart);
        click(order, R.id.cb_self);
        waitForTotal(order, "25.60");
        click(order, R.id.tv_select_sale);
        View usable = shown(main, FragmentUseProductSaleList.class);
        waitFor("the usable coupons", () -> reveal(usable, "D13 gift") != null);
        tap(usable, "D13 gift");
        click(usable, R.id.btn_confirm_select);
        // Choosing the coupon on the confirmation lowers the total to 25.60 − 3.00 = 22.60.
        waitForTotal(order, "22.60");
    }

    @Test
    public void payCodeLinkOpensTheConfirmationOfItsProducts() {
        MainActivity main = launch();
        logIn(main, "13800000001", "pass1234");
        // Delivers a pay-code link to the running activity. The server's data for PC1001 lists its
        // products.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(Intent.ACTION_VIEW, Uri.parse(server.url() + "/histreet-pay/PC1001")));
        idle(1100);
        View order = shown(main, FragmentConfirmOrder.class);
        // Two 1kg apple bags and one banana bag give 2 × 12.80 + 8.50 = 34.10.
        waitForTotal(order, "34.10");
        assertTrue(text(order).contains("Red Apples 1kg\n1kg bag\nx2"));
        assertTrue(text(order).contains("Bananas 1kg\n1kg\nx1"));
    }

    /** Opens the notification of a push that links key 38, the old pay screen, to the bill: that screen. */
    private View payLink(MainActivity main, JSONObject bill) throws Exception {
        JSONObject params = new JSONObject();
        // The pay parameters reference the bill by its store key and ask for channel 1.
        params.put("order_info_key", "{'billKey':'" + bill.getString("key") + "','payChannel':1}");
        params.put("product_info_key", "{'key':'p2','title':'Bananas 1kg','price':'8.50'}");
        // Product p2's stored JSON with its productType text changed from 2 to 1. The replace only
        // matches the exact compact form "productType":2.
        params.put("product_details_info_key", JSON.toJSONString(server.store.get("products", "p2")).replace("\"productType\":2", "\"productType\":1"));
        String payload = "{'key':'n38','type':1,'data':{'title':'Your bill','content':'Pay it','jump':{'module':38,'params':" + params + "}}}";
        // Delivers the push payload as bytes to the app's own package under the action and code
        // its receiver expects.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.histreet").setPackage(app.getPackageName()).putExtra("action", 10001).putExtra("payload", payload.getBytes()));
        idle(100);
        // Sends the first notification's content intent, so this assumes the push produced the
        // only or earliest notification.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).contentIntent.send();
        // The content intent starts an activity, and that started intent is handed to the running
        // MainActivity as a new intent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, shadowOf(app).getNextStartedActivity());
        idle(1100);
        return shown(main, FragmentPay.class);
    }

    /** Key 38, the old pay screen, opened by a server link (a push here), pays the linked bill as {@link #cancelledAlipayLeavesTheBillUnpaidPaidAlipayPaysIt} does. */
    @Test
    public void payScreenOfAServerLinkPaysTheLinkedBill() throws Exception {
        // An unpaid bill of 8.50 for Bob, created now so it is his newest.
        JSONObject bill = server.store.add("bills", JSON.parseObject("{'billNo':'B38','userKey':'u2','state':1,'needAmount':'8.50','createTime':"
                + System.currentTimeMillis() + "}"));
        MainActivity main = launch();
        logIn(main, "13800000002", "secret99");
        View pay = payLink(main, bill);
        assertTrue(text(pay).contains("To pay: 8.50"));
        click(pay, R.id.btn_confirm_pay);
        // With the default answer, paying from this screen shows a failure toast and leaves the
        // bill unpaid.
        waitFor("the failure", () -> "Payment failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, bill.getIntValue("state"));
        PayTask.setAnswerPaidForTest(true);
        try {
            click(pay, R.id.btn_confirm_pay);
            waitFor("the payment", () -> bill.getIntValue("state") == 2);
            // A paid bill moves on to its order details.
            waitFor("the order", () -> fragment(main, FragmentOrderDetails.class) != null);
        } finally {
            PayTask.setAnswerPaidForTest(false);
        }
    }

    /** Once a failed bill is paid from a push link, its result page shows the success, not the failure, when the user comes back to it. */
    @Test
    public void failedResultPaidLaterStaysPaidOnReturn() throws Exception {
        MainActivity main = launch();
        // The failed result page is kept, and the test checks it again once the same bill has been
        // paid from the push link.
        View failed = pay(main, billToPay(main));
        JSONObject bill = lastBill("u2");
        PayTask.setAnswerPaidForTest(true);
        try {
            click(payLink(main, bill), R.id.btn_confirm_pay);
            waitFor("the payment", () -> bill.getIntValue("state") == 2);
            // Closing the order details returns to the earlier result page.
            click(shown(main, FragmentOrderDetails.class), R.id.img_btn_simple_del);
        } finally {
            PayTask.setAnswerPaidForTest(false);
        }
        waitFor("the result page", () -> fragment(main, FragmentPayState.class) != null && failed.isShown());
        assertTrue(text(failed).contains("Payment succeeded\n"));
        // Once the bill is paid, the retry button is hidden.
        assertFalse(failed.findViewById(R.id.btn_retry_pay).isShown());
    }

    /** A sold-out product shows only its sold-out state: no buy panel. */
    @Test
    public void soldOutProductCannotBeBought() {
        JSONObject spec = server.store.get("products", "p2").getJSONArray("specs").getJSONObject(0);
        // Sold equal to stock leaves zero units of the first spec.
        spec.put("selledQuantity", spec.getIntValue("quantity"));
        MainActivity main = openProduct("Bananas 1kg");
        View details = shown(main, FragmentProductDetails.class);
        waitFor("the product", () -> text(details).contains("Sweet and ripe"));
        // The sold-out button shows in place of the buy and add-to-cart actions.
        assertTrue(details.findViewById(R.id.btn_not_buy).isShown());
        assertFalse(text(details).contains("Buy now"));
    }

    /** The spec screen stops at the stock, then at the purchase limit; the server refuses more than the limit. */
    @Test
    public void quantityStopsAtTheStockAndTheLimit() {
        // The second spec of p3 is left with one unit in stock. Its sold count is kept so the
        // finally block can restore it.
        JSONObject large = server.store.get("products", "p3").getJSONArray("specs").getJSONObject(1);
        int sold = large.getIntValue("selledQuantity");
        // Removes user u1's p3s1 lines, so the purchase limit is measured from zero.
        for (JSONObject c : server.store.find("carts", x -> "u1".equals(x.get("userKey")) && "p3s1".equals(x.get("specificationKey")))) server.store.remove("carts", c.getString("key"));
        large.put("selledQuantity", large.getIntValue("quantity") - 1);
        try {
            MainActivity main = openProduct("A jacket for every season");
            View details = shown(main, FragmentProductDetails.class);
            waitFor("the product", () -> text(details).contains("Denim Jacket"));
            click(details, R.id.tv_add_shop_cart);
            View spec = shown(main, FragmentSelectProductSpec.class);
            TextView count = spec.findViewById(R.id.tv_buy_number_value);
            tap(spec, "L");
            // With one unit left the count stays at 1 and the stock toast shows.
            click(spec, R.id.img_btn_add_buy_number);
            assertEquals("1", count.getText().toString());
            assertEquals("Not enough stock left", ShadowToast.getTextOfLatestToast());
            tap(spec, "M");
            click(spec, R.id.img_btn_add_buy_number);
            // The second plus is refused at 2, which is the limit the server's refusal message
            // later states.
            click(spec, R.id.img_btn_add_buy_number);
            assertEquals("2", count.getText().toString());
            assertEquals("Purchase limit reached", ShadowToast.getTextOfLatestToast());
            click(spec, R.id.btn_confirm_select_spec);
            waitFor("the cart line", () -> inCart("u1", "p3s1") == 2 && fragment(main, FragmentSelectProductSpec.class) == null);
            click(details, R.id.tv_add_shop_cart);
            View more = shown(main, FragmentSelectProductSpec.class);
            tap(more, "M");
            // A new picker starts at one, and 2 in the cart plus 1 would pass the limit of 2, so
            // the server refuses and the cart stays at 2.
            click(more, R.id.btn_confirm_select_spec);
            waitFor("the refusal", () -> "You can buy at most 2 of Denim Jacket".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(2, inCart("u1", "p3s1"));
        } finally {
            large.put("selledQuantity", sold);
        }
    }

    /**
     * Two shops. m1 has c1 at 12.80 × 2 with pickup and express, and c2 at 8.50 × 1 with express
     * only and coupon uc9. m2 has c3 at 199 × 1 with pickup only.
     */
    static final String CART = "[{'merchant':{'key':'m1'},'products':["
            + "{'cartKey':'c1','productKey':'p1','specificationKey':'s1','price':'12.80','quantity':2,'productType':2,'isSupportLogisticsSelf':true,'isSupportLogisticsExpress':true},"
            + "{'cartKey':'c2','productKey':'p2','specificationKey':'s2','price':'8.50','quantity':1,'productType':2,'isSupportLogisticsExpress':true,'selectSale':{'key':'uc9'}}]},"
            + "{'merchant':{'key':'m2'},'products':[{'cartKey':'c3','productKey':'p3','specificationKey':'s3','price':'199','quantity':1,'productType':2,'isSupportLogisticsSelf':true}]}]";

    /** Records where the helpers navigate. */
    static class Nav implements FragmentCallback {
        final List<Object> to = new ArrayList<>();
        public void switchFragment(BaseFragment f) {}
        public void switchFragmentDetails(Bundle b, boolean v, HiMsgCallback c) {}
        public void hideFragment(Integer tag) {}
        public void removeFragment(String tag) {}
        public void switchFragmentToFragmentKey(Integer tag, Bundle bundle, boolean top) { to.add(tag); to.add(bundle); }
        public void clearFragmentData(Integer tag) {}
    }

    @Test
    public void cartSelectionTotalsAndPrices() {
        List<CartMerchantGroup> cart = JSON.parseArray(CART, CartMerchantGroup.class);
        AppHelper h = AppHelper.getInstance();
        // Nothing is selected yet, so the count is zero.
        assertEquals(0, h.getBuyCartCountPrice(cart).productNumber);
        cart.get(0).getProducts().get(0).setSelect(true);
        cart.get(0).getProducts().get(1).setSelect(true);
        CartQuantity q = h.getBuyCartCountPrice(cart);
        // c1 and c2 selected: quantity 2 + 1 = 3, price 25.60 + 8.50 = 34.10, and 2 lines.
        assertEquals(Arrays.asList(3, "34.10", 2), Arrays.asList(q.productNumber, q.productCountPrice, q.productSpecNumber));
        assertEquals(Arrays.asList("c1", "c2"), h.getSelectCart(cart));
        // Both selected lines are in shop m1, so one group is returned.
        assertEquals(1, h.getSelectProductList(cart).size());
        h.setupAllSelect(cart, true);
        assertEquals(Arrays.asList("c1", "c2", "c3"), h.getSelectCart(cart));
        // Selecting all adds c3: 34.10 + 199 = 233.10.
        assertEquals("233.10", h.getBuyCartCountPrice(cart).productCountPrice);
        // A number is formatted to two decimals, while an empty or non-numeric string comes back
        // unchanged.
        assertEquals(Arrays.asList("9.90", "", "free"), Arrays.asList(h.getPrice("9.9"), h.getPrice(""), h.getPrice("free")));

        Nav nav = new Nav();
        CartNavigator cn = new CartNavigator(nav);
        // Counts lines, not quantities: c1, c2 and c3 make 3, though the quantities sum to 4.
        assertEquals(3, cn.getBuyCartProductCount(cart));
        cn.switchConfirmOrder(new ArrayList<>());
        // An empty selection does not navigate.
        assertTrue(nav.to.isEmpty());
        cn.switchConfirmOrder(h.getSelectProductList(cart));
        assertEquals(11, nav.to.get(0));
        // With all selected, both shop groups go to key 11 as JSON under productListJsonKey.
        assertEquals(2, JSON.parseArray(((Bundle) nav.to.get(1)).getString("productListJsonKey")).size());
    }

    @Test
    public void orderLinesFollowTheDeliveryWay() {
        List<CartMerchantGroup> cart = JSON.parseArray(CART, CartMerchantGroup.class);
        OrderHelper oh = new OrderHelper(new Nav());
        // The boolean flags pick which lines are included, and this pair yields two.
        assertEquals(2, oh.getProducts(cart, false, true).size());
        assertEquals("uc9", oh.getProducts(cart, true, false).get(1).getDiscountKey());
        assertEquals(3, oh.getOrderProductList(cart, true, true).size());
        assertEquals("c3", oh.getOrderProductList(cart, false, true).get(1).getCartKey());
        assertTrue(oh.isShowWarn(true, false, cart));
        assertFalse(oh.getIsAllSaleProduct(cart));
        assertEquals(2, JSON.parseObject(oh.getBillSaleRequestData(cart, false, true, "k")).getJSONArray("buyProductItems").size());

        // After c2's product type changes to 1, the same call yields all three lines and the
        // warning is no longer shown.
        cart.get(0).getProducts().get(1).setProductType(1);
        assertEquals(3, oh.getProducts(cart, false, true).size());
        assertFalse(oh.isShowWarn(true, false, cart));
        Nav nav = new Nav();
        // An empty bill key with no data does not navigate.
        new OrderHelper(nav).switchPayListFragment("", null, 1);
        assertTrue(nav.to.isEmpty());
    }
}
