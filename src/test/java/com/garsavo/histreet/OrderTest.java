/*
 * Tests the shop's order, bill and address screens against a stub server. Each test calls
 * shopper(), which makes a fresh user and copies the seed bills and orders under keys with a
 * per-test suffix, logs in and opens "Me". The tab, row and open helpers move through the screens.
 * The stored and address helpers read the server store back, so each test can check both what the
 * screens show and what they sent. Loading happens asynchronously, so the tests wait with waitFor
 * and idle rather than asserting at once.
 */
package com.garsavo.histreet;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garsavo.histreet.ui.fragments.*;

import org.junit.Test;

/** Orders, bills and addresses. */
public class OrderTest extends AppTest {
    /**
     * Static, so it keeps counting across every test in the class; each shopper() call takes the
     * next number, and user keys, phones and seed keys never clash in the shared store.
     */
    private static int seq;
    /**
     * The current test's number as a string; stored and address use it to build the suffixed keys.
     */
    private String n;

    /** Logs in a new shopper, Olga, with copies of Alice's seed bills and orders (keys b1-N…o3-N) and one address, and opens "Me". */
    private MainActivity shopper() throws Exception {
        // For the first shopper n is "1", the user key is "ou1" and the phone is "13100000001",
        // since %04d pads the count to four digits.
        n = String.valueOf(++seq);
        String me = "ou" + n, phone = String.format("1310000%04d", seq), seed;
        server.store.add("users", JSON.parseObject("{'key':'" + me + "','phone':'" + phone + "','name':'Olga','password':'shop1234','bounty':'0.00'}"));
        try (java.io.InputStream in = stubserver.Store.class.getResourceAsStream("seed-shop.json")) { seed = new String(in.readAllBytes(), "UTF-8"); }
        // Replaces ${host} with the stub server's address. Renames each quoted "b1" to "o3" to,
        // for example, "b1-1", and hands the "u1" records to the new user. The regex needs a quote
        // straight after the digit, so longer keys such as "o1l1" keep their names.
        JSONObject s = JSON.parseObject(seed.replace("${host}", server.url()).replaceAll("\"([bo][123])\"", "\"$1-" + n + "\"").replace("\"u1\"", "\"" + me + "\""));
        // Each seed record goes into the collection of the same name as its array.
        for (String c : new String[]{"bills", "orders"}) for (Object o : s.getJSONArray(c)) server.store.add(c, (JSONObject) o);
        // The shopper's only address at the start, and the default one; the address tests look for
        // it as "3 Hill Lane".
        server.store.add("addresses", JSON.parseObject("{'userKey':'" + me + "','personName':'Olga','phone':'13100001111','location':'3 Hill Lane','isDefault':true}"));
        MainActivity main = launch();
        logIn(main, phone, "shop1234");
        // Tab index 3 is the "Me" screen that tapMe expects.
        tapTab(main, 3);
        return main;
    }

    /**
     * Takes a seed key as written in the seed file and adds the suffix, so "b3" becomes "b3-1" for
     * the first shopper.
     */
    private JSONObject stored(String coll, String key) {
        return server.store.get(coll, key + "-" + n);
    }

    /**
     * Matches on owner and location, and gives null when no such address is stored; callers use
     * null to detect a deletion or an address not yet saved.
     */
    private JSONObject address(String location) {
        return server.store.find("addresses", a -> ("ou" + n).equals(a.get("userKey")) && location.equals(a.get("location"))).stream().findFirst().orElse(null);
    }

    /** Taps the row of "Me" that shows this label. */
    private static void tapMe(MainActivity main, String label) {
        RecyclerView rv = main.findViewById(R.id.rv_fragment_me);
        row(rv, label);
        ShopTest.tap(rv, label);
    }

    /** Taps tab T of the order list and waits for its page to show its count. */
    private static View tab(MainActivity main, int t) {
        // A one-element array, so the waitFor lambda can hand back the page it finds.
        View[] page = new View[1];
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout_order)).getChildAt(0)).getChildAt(t).performClick();
        waitFor("tab " + t, () -> {
            // Child fragments of other tabs can also have views, so only the page the user can see
            // and that has already drawn its "Orders: " count is taken.
            for (android.app.Fragment f : fragment(main, FragmentTabOrder.class).getChildFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null && text(f.getView()).contains("Orders: ")) page[0] = f.getView();
            }
            // If more than one fragment qualifies, the last one checked wins.
            return page[0] != null;
        });
        return page[0];
    }

    /** The row of a page's list that shows this title. */
    private static View row(View page, String title) {
        RecyclerView rv = page.findViewById(R.id.recycler_order_list);
        // A RecyclerView only lays out rows near the screen, so each position is scrolled into
        // place and given 50 ms before its view is looked up.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            idle(50);
            View r = rv.getLayoutManager().findViewByPosition(i);
            if (r != null && find(r, title) != null) return r;
        }
        // Gets here only when no row, after scrolling through the whole adapter, contains the
        // title.
        throw new AssertionError("no row shows " + title);
    }

    /** Taps the view with this id, or the row showing this title, and returns the screen it opens. */
    private static View open(MainActivity main, View from, Object idOrTitle, Class<? extends android.app.Fragment> screen) {
        (idOrTitle instanceof String ? row(from, (String) idOrTitle) : from.findViewById((Integer) idOrTitle)).performClick();
        // Gives the fragment transaction time to finish before the new screen is looked up.
        idle(300);
        return fragment(main, screen).getView();
    }

    /**
     * Fills name, phone and location, then submits with the right-hand title button. Callers must
     * wait afterwards, because the form answers with a toast or a request.
     */
    private static void address(View form, String name, String phone, String location) {
        ((android.widget.EditText) form.findViewById(R.id.edt_contact_name)).setText(name);
        ((android.widget.EditText) form.findViewById(R.id.edt_contact_phone_number)).setText(phone);
        ((android.widget.EditText) form.findViewById(R.id.edt_contact_address_details)).setText(location);
        form.findViewById(R.id.btn_simple_right).performClick();
    }

    private static void shows(View screen, String... parts) {
        // The failure message includes the whole screen text, so a missing part can be seen among
        // what was shown.
        for (String s : parts) assertTrue(s + " in " + text(screen), text(screen).contains(s));
    }

    private static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    private static void confirm() {
        idle(300);
        // Confirms whichever alert dialog opened last, after 300 ms for it to appear.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_alert_confrim).performClick();
    }

    @Test
    public void eachTabShowsTheBillsOrOrdersInItsState() throws Exception {
        MainActivity main = shopper();
        // Both records are changed before the list is opened, so the tabs load the new state.
        stored("bills", "b2").put("state", 2);
        stored("orders", "o2").put("state", 2);
        tapMe(main, "To pay");
        // Counts and expected row titles are listed by tab index from 0 to 6; an empty title list
        // only checks the count.
        String[] count = {"3", "1", "0", "1", "1", "0", "0"};
        String[][] shows = {{"City Guide Book", "Denim Jacket", "Red Apples 1kg"}, {"City Guide Book"}, {}, {"Red Apples 1kg"}, {"Denim Jacket"}, {}, {}};
        for (int t = 0; t < 7; t++) {
            View page = tab(main, t);
            assertEquals("Orders: " + count[t], text(page.findViewById(R.id.tv_order_use_count_title)).trim());
            for (String title : shows[t]) row(page, title);
        }
    }

    @Test
    public void billDetailsShowProductsAmountsAndDelivery() throws Exception {
        MainActivity main = shopper();
        tapMe(main, "To pay");
        View details = open(main, tab(main, 1), "City Guide Book", FragmentBillDetails.class);
        waitFor("the bill", () -> text(details).contains("City Guide Book"));
        // The last amount, ￥53.00, is ￥45.00 plus ￥8.00.
        shows(details, "B202406101003", "To pay", "Page Turner", "Paperback", "x1", "￥45.00", "￥8.00", "￥53.00", "Alice Smith", "12 River Road, Riverside", "Pay now");
    }

    @Test
    public void cancellingAnUnpaidBillWithAReason() throws Exception {
        MainActivity main = shopper();
        tapMe(main, "To pay");
        View page = tab(main, 1);
        View cancel = open(main, row(page, "City Guide Book"), R.id.btn_cancel_bill, FragmentCancelBill.class);
        // Submitting with no reason selected only shows a toast and sends nothing.
        cancel.findViewById(R.id.btn_confirm_submit_cancel).performClick();
        assertEquals("Please choose a reason for cancelling", toast());
        ShopTest.tap(cancel, "Forgot to use a coupon");
        cancel.findViewById(R.id.btn_confirm_submit_cancel).performClick();
        // State 4 is the value the stored bill must reach once the cancellation has gone through.
        waitFor("the cancelled bill", () -> stored("bills", "b3").getIntValue("state") == 4);
        assertEquals("Forgot to use a coupon", stored("bills", "b3").getString("cancelReason"));
        // The open page refreshes by itself, and its count drops to 0 without the tab being tapped
        // again.
        waitFor("the tab without it", () -> text(page).contains("Orders: 0"));
    }

    @Test
    public void orderDetailsAndConfirmReceipt() throws Exception {
        MainActivity main = shopper();
        tapMe(main, "To receive");
        View details = open(main, tab(main, 3), "Red Apples 1kg", FragmentOrderDetails.class);
        waitFor("the order", () -> text(details).contains("O202405201001"));
        shows(details, "Shipped", "Red Apples 1kg", "x2", "￥25.60", "￥30.60", "City Express", "CE100200300", "Confirm receipt");
        details.findViewById(R.id.btn_pay_state).performClick();
        // The receipt needs the confirmation dialog; the button alone does not change the order.
        confirm();
        waitFor("the receipt", () -> stored("orders", "o1").getIntValue("state") == 4);
        waitFor("the new state", () -> text(details).contains("Completed"));
        // Once the order is completed, the action button is hidden.
        assertFalse(details.findViewById(R.id.btn_pay_state).isShown());
    }

    @Test
    public void afterSalesComplaintIsStoredAndShown() throws Exception {
        MainActivity main = shopper();
        tapMe(main, "To receive");
        View details = open(main, tab(main, 3), "Red Apples 1kg", FragmentOrderDetails.class);
        waitFor("the order", () -> text(details).contains("Red Apples 1kg"));
        ShopTest.tap(details, "After-sales");
        View form = fragment(main, FragmentCustomerService.class).getView();
        // "1310000" starts every shopper's phone, so this checks that the contact block is filled
        // in with the user's name and phone.
        shows(form, "Olga\n1310000");
        ((android.widget.EditText) form.findViewById(R.id.edt_customer_service)).setText("Two apples were bruised");
        form.findViewById(R.id.btn_right).performClick();
        waitFor("the order's after-sales state", () -> text(details).contains("After-sales requested"));
        // Looks the request up by the suffixed order key. The service key stays "o1l1" because
        // shopper() renamed only whole "b" or "o" keys.
        JSONObject c = server.store.find("services", x -> ("o1-" + n).equals(x.get("orderKey"))).get(0);
        assertEquals("Two apples were bruised|Olga|o1l1", c.get("reason") + "|" + c.get("username") + "|" + c.get("serviceKey"));
    }

    @Test
    public void addressesAddEditDefaultDeleteAndSelect() throws Exception {
        MainActivity main = shopper();
        tapMe(main, "My addresses");
        View list = fragment(main, FragmentAddressList.class).getView();
        waitFor("the list", () -> text(list).contains("3 Hill Lane"));
        View form = open(main, list, R.id.tv_add_address, FragmentAddAddress.class);
        address(form, "Olga Work", "13100002222", "9 Park Street");
        waitFor("the new address", () -> address("9 Park Street") != null && text(list).contains("9 Park Street"));

        idle(600); // the switcher drops a screen opened again within 500 ms
        // Edit opens the same form screen again, so the form view found earlier is reused.
        ShopTest.inRow(list, "9 Park Street", R.id.tv_address_edit).performClick();
        idle(300);
        shows(form, "Olga Work\n13100002222");
        address(form, "Olga Work", "13100002222", "10 Park Street");
        // The old "9 Park" must disappear, which shows that an edit replaces the address instead
        // of adding another.
        waitFor("the edit", () -> address("10 Park Street") != null && text(list).contains("10 Park Street") && !text(list).contains("9 Park"));

        ShopTest.inRow(list, "10 Park Street", R.id.cb_address_is_default).performClick();
        waitFor("the new default", () -> address("10 Park Street").getBooleanValue("isDefault"));
        // Setting a new default clears the flag on the previous default.
        assertFalse(address("3 Hill Lane").getBooleanValue("isDefault"));
        // The session's cached default must follow the stored one, since the order confirmation
        // reads it.
        waitFor("the stored default", () -> "10 Park Street".equals(com.garsavo.histreet.utils.AppSession.newInstance().getDefaultAddress().getLocation()));
        // select mode, from the order confirmation
        list.findViewById(R.id.img_btn_simple_del).performClick();
        idle(300);
        // The cart item is stored directly, so the checkout flow can be reached without browsing
        // the shop.
        server.store.add("carts", JSON.parseObject("{'userKey':'ou" + n + "','specificationKey':'p4s1','quantity':1}"));
        tapTab(main, 2);
        View cart = fragment(main, FragmentBuyCart.class).getView();
        waitFor("the cart", () -> text(cart).contains("City Guide Book"));
        ShopTest.inRow(cart, "City Guide Book", R.id.cb_sel_product).performClick();
        waitFor("the selection", () -> text(cart).contains("Checkout (1)"));
        View order = open(main, cart, R.id.btn_settlement, FragmentConfirmOrder.class);
        // Choosing express delivery makes the confirmation show an address, starting with the
        // default.
        order.findViewById(R.id.cb_express).performClick();
        waitFor("the default address", () -> text(order).contains("10 Park Street"));
        // Opened from the order confirmation, the same list works in select mode.
        View select = open(main, order, R.id.tv_address_value, FragmentAddressList.class);
        waitFor("the list", () -> text(select).contains("3 Hill Lane"));
        ShopTest.inRow(select, "10 Park Street", R.id.tv_address_del).performClick();
        confirm();
        // Deleting needs the dialog's confirmation, then removes the address from both the store
        // and the list.
        waitFor("the deletion", () -> address("10 Park Street") == null && !text(select).contains("10 Park Street"));
        // In select mode, tapping a row chooses that address and returns it to the order.
        ShopTest.tap(select, "3 Hill Lane");
        waitFor("the chosen address", () -> text(order).contains("3 Hill Lane"));
    }

    /** The address list pages on scrolling; after a failed refresh the next scroll adds page 3, not page 2 again. */
    @Test
    public void addressListPagesOnScrollingAlsoAfterAFailedRefresh() throws Exception {
        MainActivity main = shopper();
        // With the seed address this makes 45, so pages of 20 give 20, 40 and then 45. If page 2
        // were loaded again after the failed refresh, the count would pass 45.
        for (int i = 1; i <= 44; i++) server.store.add("addresses", JSON.parseObject("{'userKey':'ou" + n + "','personName':'Olga','phone':'13100001111','location':'" + i + " Mill Road','isDefault':false}"));
        tapMe(main, "My addresses");
        FragmentAddressList addresses = fragment(main, FragmentAddressList.class);
        RecyclerView rv = addresses.getView().findViewById(R.id.rcy_address_list);
        com.garsavo.histreet.views.adapters.AddressListAdapter adapter = (com.garsavo.histreet.views.adapters.AddressListAdapter) rv.getAdapter();
        waitFor("page 1", () -> adapter.getAddressBos() != null && adapter.getAddressBos().size() == 20);
        rv.scrollToPosition(adapter.getItemCount() - 1);
        waitFor("page 2", () -> adapter.getAddressBos().size() == 40);
        // The refresh is run with the server unreachable, so it fails.
        offline(addresses::onRefresh);
        rv.scrollToPosition(adapter.getItemCount() - 1);
        waitFor("page 3", () -> adapter.getAddressBos().size() > 40);
        // Exactly 45 shows that the third scroll loaded the last 5 addresses and nothing twice.
        assertEquals(45, adapter.getAddressBos().size());
    }

    /** A completed bill's row opens its order, which offers neither receipt nor after-sales; a cancelled bill opens with its reason and no way to pay. */
    @Test
    public void orderStatesDecideWhatRowsOpenAndWhatDetailsOffer() throws Exception {
        MainActivity main = shopper();
        // Turns bill b3 into a cancelled bill with a reason and a cancel time before the list
        // loads.
        stored("bills", "b3").putAll(JSON.parseObject("{'state':4,'cancelReason':'Wrong delivery details entered','cancelTime':1718100000000}"));
        tapMe(main, "My orders");
        View page = tab(main, 0);
        View completed = row(page, "Denim Jacket");
        completed.performClick();
        idle(300);
        // Tapping a completed bill's row as a whole opens no bill details.
        assertNull(fragment(main, FragmentBillDetails.class));
        // Tapping its product title opens the order instead.
        ShopTest.tap(completed, "Denim Jacket");
        View details = fragment(main, FragmentOrderDetails.class).getView();
        waitFor("the order", () -> text(details).contains("Completed"));
        assertFalse(details.findViewById(R.id.btn_pay_state).isShown());
        assertFalse(details.findViewById(R.id.tv_product_state_btn).isShown());
        details.findViewById(R.id.img_btn_simple_del).performClick();
        // Waits past the switcher's 500 ms limit so the list can be opened again.
        idle(600);
        View cancelled = row(page, "City Guide Book");
        // A cancelled bill's row hides its cancel button.
        assertFalse(cancelled.findViewById(R.id.btn_cancel_bill).isShown());
        View bill = open(main, page, "City Guide Book", FragmentBillDetails.class);
        waitFor("the bill", () -> text(bill).contains("Cancel reason: Wrong delivery details entered"));
        shows(bill, "Cancelled at");
        assertFalse(bill.findViewById(R.id.btn_pay_state).isShown());
    }

    /** "To receive" lists page by page, and after a failed refresh the next scroll adds the third page, not the second again. */
    @Test
    public void toReceiveListsPageByPageAlsoAfterAFailedRefresh() throws Exception {
        MainActivity main = shopper();
        for (int i = 1; i <= 40; i++) {
            // Each copy is made from o1's JSON and given its own key, order number and an earlier
            // create time. That makes 41 orders in the "To receive" tab.
            JSONObject o = JSON.parseObject(stored("orders", "o1").toJSONString());
            o.putAll(JSON.parseObject("{'key':'o1x" + i + "-" + n + "','orderNo':'O1X" + i + "','createTime':" + (1716200000000L - i) + "}"));
            server.store.add("orders", o);
        }
        tapMe(main, "To receive");
        View page = tab(main, 3);
        // Finds the child fragment that owns the visible page, so its refresh can be called
        // directly.
        FragmentOrder orders = (FragmentOrder) fragment(main, FragmentTabOrder.class).getChildFragmentManager().getFragments().stream().filter(f -> f.getView() == page).findFirst().get();
        RecyclerView rv = page.findViewById(R.id.recycler_order_list);
        java.util.List<com.talvirio.social.goods.OrderSummary> rows = ((com.garsavo.histreet.views.adapters.OrderListRecyclerAdapter) rv.getAdapter()).getBuyCartDtos();
        waitFor("page 1", () -> rows.size() == 20);
        assertEquals("Orders: 41", text(page.findViewById(R.id.tv_order_use_count_title)).trim());
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor("page 2", () -> rows.size() == 40);
        offline(orders::onRefresh);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor("page 3", () -> rows.size() > 40);
        assertEquals(41, rows.size());
        // The 41 different order keys show that no page was added twice.
        assertEquals(41, rows.stream().map(com.talvirio.social.goods.OrderSummary::getOrderKey).distinct().count());
    }

    /** The address form checks name, phone, address, then the phone's form, and sends nothing until all hold. */
    @Test
    public void addressFormChecksItsFields() throws Exception {
        MainActivity main = shopper();
        tapMe(main, "My addresses");
        View list = fragment(main, FragmentAddressList.class).getView();
        waitFor("the list", () -> text(list).contains("3 Hill Lane"));
        View form = open(main, list, R.id.tv_add_address, FragmentAddAddress.class);
        // Cases run in checking order. A blank name is rejected even with a valid phone. With the
        // short phone "12345" the missing address is reported first, so the phone's form is
        // checked last. The last case is valid and expects no toast.
        String[][] cases = {{"  ", "13100002222", "5 Elm Road", "Please enter the contact name"}, {"Olga", "", "5 Elm Road", "Please enter the contact phone number"},
                {"Olga", "12345", " ", "Please enter the address"}, {"Olga", "12345", "5 Elm Road", "Invalid phone number"}, {"Olga", "13100002222", "5 Elm Road", null}};
        for (String[] c : cases) {
            // The same wait as before each reopening, because every case submits the form again.
            idle(600);
            address(form, c[0], c[1], c[2]);
            idle(300);
            if (c[3] != null) assertEquals(c[3], toast());
        }
        waitFor("the valid address", () -> address("5 Elm Road") != null);
        // Two addresses are the seed one and "5 Elm Road", so none of the rejected attempts stored
        // anything.
        assertEquals(2, server.store.find("addresses", a -> ("ou" + n).equals(a.get("userKey"))).size());
    }
}
