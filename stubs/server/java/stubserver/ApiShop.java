/* Part of the server stand-in (stubs/server): the shop endpoints of api/ApiService (see Api.java for the conventions):
 * home layout, carts, coupons, bill sums, bills and payment, orders, addresses, bounty, points, invitation codes.
 * Its own data is seed-shop.json. Money is BigDecimal, kept as "0.00" strings. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import stubserver.StubServer.ApiError;

public final class ApiShop {
    private ApiShop() {}

    static final BigDecimal ZERO = BigDecimal.ZERO, POINTS_PER_UNIT = BigDecimal.valueOf(100);
    static final String[] BILL_STATES = {"", "To pay", "Paid", "Completed", "Cancelled"};
    static final String[] COUPON_STATES = {"", "Unused", "Used", "Expired"};
    static final String[] CODE_STATES = {"", "Waiting", "", "Used", "Failed"};
    /** Products of a layout's first page; FragmentChoice pages by 20. */
    static final int FIRST_PAGE = 20;
    static final long CODE_LIFE = 15 * 60 * 1000L;
    /** A product's state off the shelves; the app (FragmentProductDetails) reads state 1 so. */
    static final int OFF_SHELF = 1;
    static final AtomicLong SEQ = new AtomicLong(1000);

    /** Every shop request holds the store's lock: handlers read and change several records at once. */
    private static void on(StubServer s, String method, String path, StubServer.Handler h) {
        s.route(method, path, r -> {
            synchronized (s.store) {
                return h.handle(r);
            }
        });
    }

    static void register(StubServer s) {
        Store st = s.store;

        // --- home: layout (parsed by AppHelper.getLayoutData into ChoiceResultDto) and module data ------
        on(s, "GET", "settings/pages/{pageKey}/layouts", r -> {
            String mall = r.query("mallKey");
            List<JSONObject> ls = st.find("layouts", l -> r.param("pageKey").equals(l.getString("key")));
            if (ls.isEmpty()) throw new ApiError("No such page");
            JSONObject l = ls.stream().filter(x -> Objects.equals(mall, x.getString("mallKey"))).findFirst().orElse(ls.get(0));
            JSONArray bos = new JSONArray();
            JSONObject o = obj("background", l.get("background"), "padding", l.get("padding"), "divider", l.get("divider"), "choiceBos", bos);
            for (Object k : l.getJSONArray("modules")) {
                JSONObject m = st.require("modules", (String) k);
                if (!bos.isEmpty()) bos.add(obj("type", 11));
                if (m.get("title") != null) {
                    bos.add(obj("type", 6, "moduleSettingDto", obj("title", m.get("title"), "subtitle", m.get("subtitle"), "more",
                            obj("title", "More", "jump", obj("module", 9, "params", obj("key", m.get("key"), "title", m.get("title")))))));
                }
                List<JSONObject> rows = moduleRows(st, m, mall);
                if (m.getIntValue("type") == 5) {
                    rows = rows.subList(0, Math.min(FIRST_PAGE, rows.size()));
                    o.putAll(obj("productIndex", bos.size(), "productModelKey", m.get("key"), "productSize", rows.size()));
                    bos.addAll(rows);
                } else {
                    bos.add(obj("type", m.get("type"), "dataRows", rows));
                }
            }
            o.putIfAbsent("productIndex", bos.size());
            return o;
        });
        // one answer for both callers: FragmentChoice (ChoiceProductResult) and FragmentMoreChoiceList (DataDto)
        on(s, "GET", "settings/pages/modules/{moduleKey}/datas", r -> obj("data",
                Store.page(moduleRows(st, st.require("modules", r.param("moduleKey")), null), r.page(), r.pageSize())));
        on(s, "GET", "merchants/{merchantKey}/categories", r ->
                obj("rows", st.find("merchantCategories", c -> r.param("merchantKey").equals(c.getString("merchantKey")))));

        // --- cart and pay codes --------------------------------------------------------------------------
        on(s, "GET", "carts", r -> {
            String me = r.user().getString("key");
            return cartList(st, st.find("carts", c -> me.equals(c.getString("userKey"))), me, r.page(), r.pageSize());
        });
        on(s, "POST", "carts", r -> {
            String me = r.user().getString("key");
            JSONObject b = r.json();
            JSONObject[] ps = spec(st, b.getString("specificationKey"), null);
            JSONObject line = first(st.find("carts", c -> me.equals(c.getString("userKey")) && ps[1].getString("key").equals(c.getString("specificationKey"))));
            int q = b.getIntValue("quantity") + (line == null ? 0 : line.getIntValue("quantity"));
            checkQuantity(ps, q);
            if (line == null) st.add("carts", obj("userKey", me, "specificationKey", ps[1].get("key"), "quantity", q));
            else line.put("quantity", q);
            return "Added to the cart";
        });
        on(s, "PATCH", "carts/{cartKey}", r -> {
            JSONObject line = mine(st, "carts", r.param("cartKey"), r), b = r.json();
            JSONObject[] ps = spec(st, Objects.toString(b.getString("specificationKey"), line.getString("specificationKey")), null);
            if (ps[0] != spec(st, line.getString("specificationKey"), null)[0]) throw new ApiError("That is not a spec of this product");
            int q = b.getInteger("quantity") != null ? b.getIntValue("quantity") : line.getIntValue("quantity");
            checkQuantity(ps, q);
            line.putAll(obj("specificationKey", ps[1].get("key"), "quantity", q));
            return "Cart updated";
        });
        on(s, "DELETE", "carts", r -> {
            String me = r.user().getString("key");
            int n = 0;
            for (String k : r.queryAll("cartKey")) {
                JSONObject c = st.get("carts", k);
                if (c != null && me.equals(c.getString("userKey")) && st.remove("carts", k)) n++;
            }
            if (n == 0) throw new ApiError("Nothing to remove");
            return "Removed " + n;
        });
        // a pay code's products (empty when the code is unknown, used or expired), or one vending spec
        on(s, "GET", "carts/extends", r -> {
            r.user();
            String code = r.query("code");
            if (code == null) {
                return cartList(st, Collections.singletonList(obj("specificationKey", r.query("specification.specificationKey"),
                        "quantity", r.intQuery("specification.quantity", 1))), null, 1, 100);
            }
            JSONObject pc = payCode(st, code);
            return cartList(st, pc == null ? new ArrayList<>() : pc.getJSONArray("items").toJavaList(JSONObject.class),
                    pc == null ? null : pc.getString("ownerKey"), 1, 100);
        });

        // --- coupons ---------------------------------------------------------------------------------------
        on(s, "GET", "coupons", r -> {
            String me = r.userKeyOrNull(), key = r.query("key");
            JSONObject p = st.get("products", key);
            String mk = p != null ? p.getString("merchantKey") : key;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : st.find("coupons", c -> mk != null && mk.equals(c.getString("merchantKey")) && c.getLongValue("endTime") > now())) {
                boolean got = me != null && !st.find("userCoupons", x -> me.equals(x.getString("userKey")) && c.get("key").equals(x.get("couponKey"))).isEmpty();
                boolean left = left(st, c) > 0;
                JSONObject o = copy(c, "key", "title", "introduction", "worthPrice", "sampleUrl", "sourceUrl", "startTime", "endTime");
                o.putAll(obj("isReceivable", !got && left, "tips", got ? "Received" : left ? "Receive" : "All taken"));
                rows.add(o);
            }
            return obj("rows", rows);
        });
        on(s, "POST", "coupons/receptions", r -> {
            JSONObject u = r.user(), b = r.json(), c = st.require("coupons", b.getString("couponsId"));
            if (c.getLongValue("endTime") < now()) throw new ApiError("This coupon has expired");
            if (!userCoupons(st, u, x -> c.get("key").equals(x.get("couponKey"))).isEmpty()) throw new ApiError("You have already received this coupon");
            if (left(st, c) <= 0) throw new ApiError("This coupon has all been taken");
            give(st, u, c, b.getString("userKey"));
            return "Coupon received";
        });
        on(s, "GET", "coupons/users", r -> {
            List<String> states = r.queryAll("state");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : newest(userCoupons(st, r.user(), x -> true), "createTime")) {
                JSONObject v = userCoupon(st, x);
                if (states.isEmpty() || states.contains(v.getString("state"))) rows.add(v);
            }
            return Store.page(rows, r.page(), r.pageSize());
        });
        on(s, "GET", "coupons/users/instances/{key}", r -> {
            JSONObject x = mine(st, "userCoupons", r.param("key"), r), c = st.require("coupons", x.getString("couponKey")), o = couponDetail(st, c);
            o.putAll(obj("primaryKey", x.get("key"), "couponsPrimaryKey", c.get("key"), "code", x.get("code"), "state", state(st, x), "stateName", COUPON_STATES[state(st, x)]));
            return o;
        });
        on(s, "GET", "coupons/{couponsKey}", r -> couponDetail(st, st.require("coupons", r.param("couponsKey"))));
        // my coupons that can take something off these products
        on(s, "POST", "coupons/users/discounts", r -> {
            JSONObject u = r.user();
            List<JSONObject> lines = lines(st, r.json().getJSONArray("buyProductItems")), rows = new ArrayList<>();
            for (JSONObject x : userCoupons(st, u, x -> state(st, x) == 1)) {
                if (off(st.require("coupons", x.getString("couponKey")), lines) != null) rows.add(userCoupon(st, x));
            }
            return obj("total", rows.size(), "rows", rows);
        });

        // --- bills: sums, creation, payment ------------------------------------------------------------------
        on(s, "POST", "bills/calculations", r -> {
            JSONObject u = r.user(), b = r.json();
            Calc k = calc(st, u, b.getJSONArray("products"), b.getString("discountKey"), b.getBooleanValue("isUseBounty"), b.getBooleanValue("isUsePoint"));
            boolean more = b.getString("discountKey") != null;
            for (JSONObject x : userCoupons(st, u, x -> state(st, x) == 1 && !k.used.contains(x.getString("key")))) {
                more |= off(st.require("coupons", x.getString("couponKey")), k.lines) != null;
            }
            return obj("success", true, "calculationKey", Store.newKey(), "amount", money(k.rest), "originalAmount", money(k.sub),
                    "discountAmount", money(k.off), "transportationAmount", money(k.freight), "transportationAddress", k.places,
                    "point", obj("topPoint", k.pointsTop, "availablePoint", k.points, "equivalenceAmount", k.pointAmount.doubleValue()),
                    "bounty", obj("availableBounty", money(k.bountyAvail), "equivalenceAmount", money(k.bounty), "awardBounty", money(k.award)),
                    "billDiscountAvailable", more);
        });
        on(s, "POST", "bills", r -> {
            JSONObject u = r.user(), b = r.encodedJson();
            String me = u.getString("key"), code = b.getString("sevenLifePayCode");
            JSONArray items = b.getJSONArray("products");
            if (items == null || items.isEmpty()) throw new ApiError("Choose the products to buy");
            JSONObject pc = code == null ? null : payCode(st, code);
            if (code != null && pc == null) throw new ApiError("This pay code has been used or has expired");
            Calc k = calc(st, u, items, b.getString("discountKey"), b.getBooleanValue("isUseBounty"), b.getBooleanValue("isUsePoint"));
            for (JSONObject l : k.lines) checkQuantity(new JSONObject[]{l.getJSONObject("p"), l.getJSONObject("s")}, l.getIntValue("q"));
            JSONObject lg = b.getJSONObject("logistics"), delivery = null;
            int way = lg == null ? 0 : lg.getIntValue("logisticsType");
            if (way == 2) {
                JSONObject e = lg.getJSONObject("express");
                if (e == null || blank(e.getString("address"))) throw new ApiError("Choose a delivery address");
                delivery = obj("type", 2, "express", copy(e, "personName", "phone", "address"));
            } else if (way == 1) {
                JSONObject self = lg.getJSONObject("self");
                JSONObject m = st.require("merchants", self == null ? null : self.getString("addressKey"));
                delivery = obj("type", 1, "code", digits(6), "self", obj("location", m.get("address")));
            }
            BigDecimal freight = way == 2 ? k.freight : ZERO, need = k.rest.add(freight);
            JSONObject bill = obj("key", Store.newKey(), "billNo", number("B"), "userKey", me, "state", 1, "type", b.getIntValue("source") > 1 ? 2 : 1,
                    "source", b.get("source"), "amount", money(k.sub), "transportationAmount", money(freight), "needAmount", money(need),
                    "actualAmount", money(need), "discountPoint", k.pointsUsed, "discountPointAmount", money(k.pointAmountUsed),
                    "discountBountyAmount", money(k.bountyUsed), "discount", k.discount, "createTime", now(), "logistics", delivery,
                    "couponKeys", new JSONArray(new ArrayList<>(k.used)), "payCode", code);
            Map<String, JSONObject> orders = new LinkedHashMap<>();
            for (JSONObject l : k.lines) {
                JSONObject p = l.getJSONObject("p"), sp = l.getJSONObject("s");
                int q = l.getIntValue("q");
                JSONObject o = orders.computeIfAbsent(p.getString("merchantKey"), mk -> st.add("orders", obj("key", Store.newKey(),
                        "orderNo", number("O"), "billKey", bill.get("key"), "userKey", me, "merchantKey", mk, "state", 1,
                        "createTime", now(), "bounty", "0.00", "products", new JSONArray())));
                o.put("bounty", money(dec(o.get("bounty")).add(dec(sp.get("bountyPrice")).multiply(BigDecimal.valueOf(q)))));
                JSONObject line = copy(p, "key", "title", "productType", "isSupportLogisticsSelf", "isSupportLogisticsExpress");
                line.putAll(obj("serviceKey", Store.newKey(), "cover", cover(p), "specificationKey", sp.get("key"), "specification",
                        obj("name", sp.get("name"), "price", sp.get("price"), "originalPrice", sp.get("originalPrice"), "quantity", q), "discount", l.get("discount")));
                o.getJSONArray("products").add(line);
                sp.put("selledQuantity", sp.getIntValue("selledQuantity") + q);
            }
            for (String c : k.used) st.get("userCoupons", c).put("state", 2);
            if (k.bountyUsed.signum() > 0) bounty(st, u, k.bountyUsed.negate(), 3, "Bill payment", arr(remark("Bill", bill.get("billNo"))));
            if (k.pointsUsed > 0) points(st, u, -k.pointsUsed, "Used for bill " + bill.get("billNo"));
            for (Object o : items) {
                JSONObject c = st.get("carts", ((JSONObject) o).getString("cartKey"));
                if (c != null && me.equals(c.getString("userKey"))) st.remove("carts", c.getString("key"));
            }
            if (pc != null) pc.put("billKey", bill.get("key"));
            st.add("bills", bill);
            return obj("success", true, "message", "Bill created", "primaryKey", bill.get("key"), "billAmount", money(need));
        });
        // the sign the pay handlers take; channel 3 (nothing to pay) settles a zero bill here
        on(s, "POST", "bills/payments/apps", r -> {
            JSONObject p = r.encodedJson(), b = mine(st, "bills", p.getString("billKey"), r);
            if (b.getIntValue("state") != 1) throw new ApiError("This bill can no longer be paid");
            int ch = p.getIntValue("payChannel");
            BigDecimal need = dec(b.get("needAmount"));
            JSONObject n = obj("success", true, "billNo", b.get("billNo"));
            if (ch == 3) {
                if (need.signum() > 0) throw new ApiError("Choose a way to pay " + money(need));
                markPaid(st, b.getString("key"));
                n.put("message", "Paid");
            } else if (ch == 1 || ch == 2) {
                String nonce = Store.newKey(), time = String.valueOf(now() / 1000);
                String order = "{\"out_trade_no\":\"" + b.get("billNo") + "\",\"total_amount\":\"" + money(need) + "\",\"subject\":\"Bill " + b.get("billNo") + "\"}";
                // The order string is signed with a plain SHA-256 hex digest, not with an RSA key
                // as Alipay's app payment signs its order strings.
                String ali = "app_id=2021000000000001&biz_content=" + order + "&charset=utf-8&method=alipay.trade.app.pay&notify_url="
                        + st.host + "/bills/payments/notices&timestamp=" + time;
                if (ch == 1) b.put("paySign", sha(ali));
                // The WeChat sign is a SHA-256 hex digest of the nonce, time, bill number and
                // amount joined together. WeChat Pay instead signs the sorted request fields with
                // the merchant key, using MD5 or HMAC-SHA256.
                n.put("info", ch == 1 ? ali + "&sign=" + sha(ali) : obj("appId", "wx00000000000000a1", "partnerId", "1900000109", "prepayId", "wx" + nonce,
                        "nonceStr", nonce, "timeStamp", time, "pkg", "Sign=WXPay", "sign", sha(nonce + time + b.get("billNo") + money(need))).toJSONString());
            } else {
                throw new ApiError("Unknown way to pay");
            }
            b.putAll(obj("payChannel", ch, "paySource", p.get("source")));
            return n.toJSONString();
        });
        // Alipay's notice of a payment, posted to the notify_url of the order it signed above
        on(s, "POST", "bills/payments/notices", r -> {
            Map<String, List<String>> f = StubServer.parseQuery(r.text());
            String no = first(f, "out_trade_no"), sign = first(f, "sign");
            JSONObject b = first(st.find("bills", x -> Objects.equals(no, x.getString("billNo"))));
            // A notice counts as genuine when its sign equals the stored digest. Alipay's real
            // notices carry an RSA signature, which a server checks against Alipay's public key
            // over the sorted fields.
            if (b == null || sign == null || !sign.equals(b.getString("paySign")) || !"TRADE_SUCCESS".equals(first(f, "trade_status"))
                    || dec(first(f, "total_amount")).compareTo(dec(b.get("needAmount"))) != 0) throw new ApiError("Unknown payment");
            markPaid(st, b.getString("key"));
            return "success";
        });
        on(s, "GET", "bills", r -> {
            String me = r.user().getString("key");
            boolean unpaid = "2".equals(r.query("entry"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : newest(st.find("bills", b -> me.equals(b.getString("userKey")) && (!unpaid || b.getIntValue("state") == 1)), "createTime")) {
                JSONObject v = bill(st, b);
                v.putAll(obj("key", b.get("key"), "amount", b.get("needAmount")));
                rows.add(v);
            }
            return Store.page(rows, r.page(), r.pageSize());
        });
        on(s, "GET", "bills/{billKey}", r -> bill(st, mine(st, "bills", r.param("billKey"), r)));
        on(s, "DELETE", "bills/{billKey}", r -> {
            JSONObject u = r.user(), b = mine(st, "bills", r.param("billKey"), r);
            if (b.getIntValue("state") != 1) throw new ApiError("Only an unpaid bill can be cancelled");
            String reason = r.query("reason"), no = b.getString("billNo");
            b.putAll(obj("state", 4, "cancelTime", now(), "cancelReason", Objects.toString(st.data.getJSONObject("cancelReasons").getString(reason), reason)));
            for (JSONObject o : orders(st, b.getString("key"))) {
                o.put("state", 5);
                for (Object x : o.getJSONArray("products")) {
                    JSONObject l = (JSONObject) x, sp = spec(st, l.getString("specificationKey"), null)[1];
                    sp.put("selledQuantity", sp.getIntValue("selledQuantity") - l.getJSONObject("specification").getIntValue("quantity"));
                }
            }
            for (Object c : arr(b, "couponKeys")) st.get("userCoupons", (String) c).put("state", 1);
            if (dec(b.get("discountBountyAmount")).signum() > 0) bounty(st, u, dec(b.get("discountBountyAmount")), 4, "Refund", arr(remark("Cancelled bill", no)));
            if (b.getIntValue("discountPoint") > 0) points(st, u, b.getIntValue("discountPoint"), "Cancelled bill " + no);
            JSONObject pc = st.get("payCodes", b.getString("payCode"));
            if (pc != null) pc.remove("billKey");
            return obj("success", true, "primaryKey", b.get("key"), "message", "Bill cancelled");
        });

        // --- orders ------------------------------------------------------------------------------------------
        // entry: 3 to ship, 4 to receive, 5 to pick up, 6 unused vouchers, 7 after-sales (CodeConstants)
        on(s, "GET", "orders", r -> {
            String me = r.user().getString("key");
            int entry = r.intQuery("entry", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : newest(st.find("orders", o -> me.equals(o.getString("userKey"))), "createTime")) {
                int sta = o.getIntValue("state");
                boolean in = entry == 3 ? sta == 2 && !self(st, o) : entry == 4 ? sta == 3 : entry == 5 ? sta == 2 && self(st, o) : entry == 6 ? sta == 10
                        : entry == 7 ? o.getJSONArray("products").stream().anyMatch(x -> ((JSONObject) x).get("refund") != null) : sta != 1;
                if (in) rows.add(orderSummary(st, o));
            }
            return Store.page(rows, r.page(), r.pageSize());
        });
        on(s, "GET", "orders/{orderKey}", r -> {
            JSONObject o = mine(st, "orders", r.param("orderKey"), r), b = st.require("bills", o.getString("billKey")), v = orderSummary(st, o);
            BigDecimal sum = ZERO;
            for (Object x : v.getJSONArray("products")) {
                JSONObject spec = ((JSONObject) x).getJSONObject("specification");
                sum = sum.add(dec(spec.get("price")).multiply(BigDecimal.valueOf(spec.getIntValue("quantity"))));
            }
            v.putAll(copy(b, "billNo", "transportationAmount", "actualAmount", "discountPoint", "discountPointAmount", "discountBountyAmount"));
            v.putAll(obj("amount", money(sum), "billPayTime", b.get("payTime"), "billDiscount", b.get("discount"), "logistics", delivery(b, v.getString("orderStateName"))));
            return v;
        });
        on(s, "POST", "orders/{orderKey}/receives", r -> {
            JSONObject o = mine(st, "orders", r.param("orderKey"), r);
            if (o.getIntValue("state") != 3) throw new ApiError("This order is not waiting for receipt");
            o.putAll(obj("state", 4, "receiveTime", now()));
            JSONObject b = st.require("bills", o.getString("billKey"));
            if (orders(st, b.getString("key")).stream().allMatch(x -> x.getIntValue("state") == 4 || x.getIntValue("state") == 5)) b.put("state", 3);
            return "Receipt confirmed";
        });
        on(s, "POST", "orders/{orderKey}/services", r -> {
            JSONObject o = mine(st, "orders", r.param("orderKey"), r), f = r.json();
            if (blank(f.getString("reason"))) throw new ApiError("Describe the problem");
            if (o.getIntValue("state") == 1 || o.getIntValue("state") == 5) throw new ApiError("This order cannot have after-sales service");
            String sk = f.getString("serviceKey");
            int n = 0;
            for (Object x : o.getJSONArray("products")) {
                JSONObject l = (JSONObject) x;
                if (sk == null || sk.equals(l.getString("serviceKey"))) {
                    l.put("refund", obj("state", 20, "stateName", "After-sales requested"));
                    n++;
                }
            }
            if (n == 0) throw new ApiError("No such product in this order");
            JSONObject c = copy(f, "serviceKey", "username", "cellphone", "reason");
            c.putAll(obj("orderKey", o.get("key"), "userKey", o.get("userKey"), "createTime", now()));
            st.add("services", c);
            return "Your request was sent";
        });

        // --- addresses (GET is in Api.java); one default per user ------------------------------------------
        on(s, "POST", "logistics", r -> {
            JSONObject a = address(st, r.json(), obj("userKey", r.user().get("key")));
            st.add("addresses", a);
            return obj("success", true, "primaryKey", a.get("key"), "message", "Address added");
        });
        on(s, "PATCH", "logistics/{logisticsKey}", r -> {
            JSONObject a = address(st, r.json(), mine(st, "addresses", r.param("logisticsKey"), r).clone());
            st.get("addresses", a.getString("key")).putAll(a);
            return obj("success", true, "primaryKey", a.get("key"), "message", "Address updated");
        });
        on(s, "DELETE", "logistics/{logisticsKey}", r -> {
            st.remove("addresses", mine(st, "addresses", r.param("logisticsKey"), r).getString("key"));
            return obj("success", true, "primaryKey", r.param("logisticsKey"), "message", "Address deleted");
        });

        // --- bounty: balance, claimable orders, one-time codes, records --------------------------------------
        on(s, "GET", "bounties", r -> obj("bounty", money(dec(r.user().get("bounty")))));
        on(s, "GET", "bounties/orders", r -> {
            String me = r.user().getString("key");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : newest(st.find("orders", o -> me.equals(o.getString("userKey")) && claimable(o)), "createTime")) {
                rows.add(obj("orderKey", o.get("key"), "orderNo", o.get("orderNo"), "merchantName", st.require("merchants", o.getString("merchantKey")).get("name"),
                        "createTime", o.get("createTime"), "bounty", o.get("bounty")));
            }
            return Store.page(rows, r.page(), r.pageSize());
        });
        on(s, "POST", "orders/{orderKey}/closes", r -> {
            JSONObject u = r.user(), o = mine(st, "orders", r.param("orderKey"), r);
            if (!claimable(o)) throw new ApiError("This order has no bounty to claim");
            o.put("state", 5);
            bounty(st, u, dec(o.get("bounty")), 1, "Order reward", arr(remark("Order", o.get("orderNo"))));
            return "Bounty claimed";
        });
        on(s, "GET", "bounties/codes", r -> {
            JSONObject u = r.user();
            BigDecimal v;
            try {
                v = new BigDecimal(r.query("payBountyPrice").trim()).setScale(2, RoundingMode.HALF_UP);
            } catch (RuntimeException e) {
                throw new ApiError("Enter an amount");
            }
            if (v.signum() <= 0) throw new ApiError("Enter an amount above zero");
            if (v.compareTo(dec(u.get("bounty"))) > 0) throw new ApiError("Not enough bounty");
            return st.add("bountyCodes", obj("key", digits(12), "userKey", u.get("key"), "amount", money(v), "state", 1, "createTime", now())).getString("key");
        });
        on(s, "GET", "bounties/codes/{code}", r -> {
            JSONObject c = mine(st, "bountyCodes", r.param("code"), r);
            int sta = codeState(c);
            return obj("resultType", sta, "resultTypeName", CODE_STATES[sta], "validate", sta == 3, "message", c.get("message"));
        });
        on(s, "POST", "bounties/codes/{code}", r -> {
            JSONObject clerk = r.user(), c = st.get("bountyCodes", r.param("code"));
            String mk = clerk.getString("merchantKey");
            if (mk == null) throw new ApiError("Only a merchant's clerk can redeem a code");
            if (c == null) throw new ApiError("Unknown code");
            if (codeState(c) != 1) throw new ApiError("This code has been used or has expired");
            JSONObject u = st.user(c.getString("userKey")), m = st.require("merchants", mk);
            BigDecimal v = dec(c.get("amount"));
            if (v.compareTo(dec(u.get("bounty"))) > 0) {
                c.putAll(obj("state", 4, "message", "Not enough bounty"));
                throw new ApiError("The customer has not enough bounty");
            }
            bounty(st, u, v.negate(), 2, "Spent at " + m.get("name"), arr(remark("Merchant", m.get("name")), remark("Code", c.get("key"))));
            c.putAll(obj("state", 3, "merchantKey", mk, "clerkKey", clerk.get("key"), "usedTime", now(), "message", "Paid " + money(v) + " at " + m.get("name")));
            return "Redeemed " + money(v);
        });
        on(s, "GET", "bounties/codes/consumptions/records", r -> {
            String mk = r.user().getString("merchantKey");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : newest(st.find("bountyCodes", c -> mk != null && mk.equals(c.getString("merchantKey")) && c.getIntValue("state") == 3), "usedTime")) {
                JSONObject u = st.user(c.getString("userKey"));
                rows.add(obj("key", c.get("key"), "bounty", c.get("amount"), "createTime", c.get("usedTime"), "nickname", u.get("name"), "avatar", obj("url", u.get("avatar"))));
            }
            return Store.page(rows, r.page(), r.pageSize());
        });
        on(s, "GET", "bounties/records", r -> Store.page(newest(where(st, "bountyRecords", r.user()), "createTime"), r.page(), r.pageSize()));
        on(s, "GET", "bounties/records/{key}", r -> mine(st, "bountyRecords", r.param("key"), r));

        // --- points and invitation codes --------------------------------------------------------------------
        on(s, "GET", "points/currents", r -> obj("point", r.user().getIntValue("points")));
        on(s, "GET", "points/introduces", r -> st.data.getJSONObject("pointIntroduce"));
        on(s, "GET", "points/records", r -> Store.page(newest(where(st, "pointRecords", r.user()), "recordTime"), r.page(), r.pageSize()));
        on(s, "GET", "users/recommends", r -> obj("recommendCode", code(r.user()), "isRecomended", !blank(r.user().getString("recommendCode"))));
        on(s, "POST", "users/recommends", r -> {
            JSONObject u = r.user();
            String typed = Objects.toString(r.json().getString("userRecommendCode"), "").trim();
            if (!blank(u.getString("recommendCode"))) throw new ApiError("You have already used an invitation code");
            JSONObject from = first(st.find("users", x -> typed.equalsIgnoreCase(code(x))));
            if (from == null || from == u) throw new ApiError("Unknown invitation code");
            u.put("recommendCode", code(from));
            for (JSONObject c : st.find("coupons", c -> c.getBooleanValue("invite"))) give(st, u, c, from.getString("key"));
            return "Invitation code accepted";
        });
    }

    /**
     * A bill's payment came in: Alipay's notice (the Alipay stand-in sends one only when a test made it answer paid),
     * or a test's own call. The WeChat stand-in never reports a payment.
     */
    public static void markPaid(Store st, String billKey) {
        synchronized (st) {
            JSONObject b = st.require("bills", billKey);
            if (b.getIntValue("state") != 1) return;
            b.putAll(obj("state", 2, "payTime", now()));
            for (JSONObject o : orders(st, billKey)) {
                o.put("state", o.getJSONArray("products").stream().allMatch(x -> ((JSONObject) x).getIntValue("productType") == 1) ? 10 : 2);
            }
            int earned = dec(b.get("needAmount")).intValue();
            if (earned > 0) points(st, st.user(b.getString("userKey")), earned, "Bill " + b.get("billNo"));
        }
    }

    /** The sums of a bill for these products: coupons (per line and for the bill), bounty, points, delivery. */
    static final class Calc {
        List<JSONObject> lines;
        final Set<String> used = new LinkedHashSet<>();
        final JSONArray places = new JSONArray();
        BigDecimal sub = ZERO, off = ZERO, award = ZERO, freight = ZERO, rest, bountyAvail, bounty, bountyUsed = ZERO, pointAmount, pointAmountUsed = ZERO;
        int pointsTop, points, pointsUsed;
        JSONObject discount;
    }

    static Calc calc(Store st, JSONObject u, JSONArray items, String billCoupon, boolean useBounty, boolean usePoint) {
        Calc k = new Calc();
        k.lines = lines(st, items);
        BigDecimal bountyBase = ZERO;
        Map<String, BigDecimal> freight = new LinkedHashMap<>();
        for (JSONObject l : k.lines) {
            JSONObject p = l.getJSONObject("p"), sp = l.getJSONObject("s");
            if (l.get("coupon") != null) {
                JSONObject c = usable(st, u, l.getString("coupon"), k.used);
                BigDecimal d = off(c, Collections.singletonList(l));
                if (d == null) throw new ApiError("The coupon " + c.get("title") + " cannot be used for " + p.get("title"));
                l.putAll(obj("off", d, "discount", obj("title", c.get("title"), "discountPrice", money(d))));
                k.off = k.off.add(d);
            }
            BigDecimal t = (BigDecimal) l.get("total");
            k.sub = k.sub.add(t);
            if (sp.getBooleanValue("isSupportBounty")) bountyBase = bountyBase.add(t.subtract(dec(l.get("off"))));
            k.award = k.award.add(dec(sp.get("bountyPrice")).multiply(BigDecimal.valueOf(l.getIntValue("q"))));
            String mk = p.getString("merchantKey");
            freight.merge(mk, dec(p.get("transportationExpenses")), BigDecimal::max);
            if (p.getBooleanValue("isSupportLogisticsSelf") && k.places.stream().noneMatch(x -> mk.equals(((JSONObject) x).get("key")))) {
                k.places.add(obj("key", mk, "address", st.require("merchants", mk).get("address")));
            }
        }
        if (billCoupon != null && !k.lines.isEmpty()) {
            JSONObject c = usable(st, u, billCoupon, k.used);
            BigDecimal d = off(c, k.lines);
            if (d == null) throw new ApiError("The coupon " + c.get("title") + " cannot be used for this order");
            k.off = k.off.add(d);
            k.discount = obj("title", c.get("title"), "discountPrice", money(d));
        }
        k.freight = freight.values().stream().reduce(ZERO, BigDecimal::add);
        k.rest = k.sub.subtract(k.off);
        k.bountyAvail = dec(u.get("bounty"));
        k.bounty = k.bountyAvail.min(bountyBase).min(k.rest).max(ZERO);
        if (useBounty) k.rest = k.rest.subtract(k.bountyUsed = k.bounty);
        k.pointsTop = u.getIntValue("points");
        k.points = Math.max(0, Math.min(k.pointsTop, k.rest.multiply(POINTS_PER_UNIT).intValue()));
        k.pointAmount = BigDecimal.valueOf(k.points).divide(POINTS_PER_UNIT, 2, RoundingMode.DOWN);
        if (usePoint) {
            k.pointsUsed = k.points;
            k.rest = k.rest.subtract(k.pointAmountUsed = k.pointAmount);
        }
        return k;
    }

    /** Lines {p product, s spec, q quantity, total, coupon} of DiscountInfo/OrderRequest/CalculateRequest items. */
    static List<JSONObject> lines(Store st, JSONArray items) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : items == null ? new JSONArray() : items) {
            JSONObject it = (JSONObject) o;
            JSONObject[] ps = spec(st, it.getString("specificationKey"), it.getString("productKey"));
            int q = Math.max(it.getIntValue("quantity"), it.getIntValue("amount"));
            out.add(obj("p", ps[0], "s", ps[1], "q", q, "total", dec(ps[1].get("price")).multiply(BigDecimal.valueOf(q)), "coupon", it.getString("discountKey")));
        }
        return out;
    }

    /** What coupon c takes off the lines of its merchant (after their own coupons), or null when it can't be used. */
    static BigDecimal off(JSONObject c, List<JSONObject> lines) {
        BigDecimal base = ZERO;
        for (JSONObject l : lines) {
            if (c.get("merchantKey") == null || c.get("merchantKey").equals(l.getJSONObject("p").get("merchantKey"))) {
                base = base.add(((BigDecimal) l.get("total")).subtract(dec(l.get("off"))));
            }
        }
        if (base.signum() <= 0 || base.compareTo(dec(c.get("minAmount"))) < 0) return null;
        BigDecimal v = c.getIntValue("type") == 2 ? base.multiply(BigDecimal.ONE.subtract(dec(c.get("rate")))) : dec(c.get("worthPrice")).min(base);
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    static JSONObject usable(Store st, JSONObject u, String key, Set<String> used) {
        JSONObject x = st.get("userCoupons", key);
        if (x == null || !u.get("key").equals(x.get("userKey")) || state(st, x) != 1 || !used.add(key)) throw new ApiError("This coupon cannot be used");
        return st.require("coupons", x.getString("couponKey"));
    }

    /** The product and spec of a spec key (or the first spec of a product key). */
    static JSONObject[] spec(Store st, String specKey, String productKey) {
        for (Object o : st.list("products")) {
            JSONObject p = (JSONObject) o;
            if (specKey != null || p.get("key").equals(productKey)) {
                for (Object x : p.getJSONArray("specs")) {
                    if (specKey == null || specKey.equals(((JSONObject) x).getString("key"))) return new JSONObject[]{p, (JSONObject) x};
                }
            }
        }
        throw new ApiError("This product is no longer on sale");
    }

    static void checkQuantity(JSONObject[] ps, int q) {
        if (ps[0].getIntValue("state") == OFF_SHELF) throw new ApiError(ps[0].get("title") + " is no longer on sale");
        if (q < 1) throw new ApiError("Choose a quantity of at least 1");
        int left = ps[1].getIntValue("quantity") - ps[1].getIntValue("selledQuantity");
        if (q > left) throw new ApiError(left <= 0 ? ps[0].get("title") + " is sold out" : "Only " + left + " of " + ps[0].get("title") + " left");
        if (ps[0].getBooleanValue("isLimit") && q > ps[0].getIntValue("limit")) throw new ApiError("You can buy at most " + ps[0].get("limit") + " of " + ps[0].get("title"));
    }

    /** CartList: the lines grouped by merchant, a page of groups. */
    static JSONObject cartList(Store st, List<JSONObject> lines, String owner, int page, int size) {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject l : lines) {
            JSONObject[] ps = spec(st, l.getString("specificationKey"), null);
            JSONObject p = ps[0], m = st.require("merchants", p.getString("merchantKey")), u = m.getJSONObject("officalUser");
            JSONObject item = copy(p, "productType", "productTypeName", "title", "isSupportLogisticsSelf", "isSupportLogisticsExpress", "isOnlyStoreBuy");
            item.putAll(obj("cartKey", l.get("key"), "productKey", p.get("key"), "specificationKey", ps[1].get("key"), "specificationTitle", ps[1].get("name"),
                    "price", ps[1].get("price"), "originalPrice", ps[1].get("originalPrice"), "bountyPrice", ps[1].get("bountyPrice"),
                    "quantity", l.get("quantity"), "cover", cover(p)));
            groups.computeIfAbsent(m.getString("key"), k -> obj("merchant", obj("key", m.get("key"), "officalAccountKey", u == null ? null : u.get("key"),
                    "name", m.get("name"), "avatar", obj("source", m.get("logo"), "sample", m.get("logo"))), "products", new JSONArray()))
                    .getJSONArray("products").add(item);
        }
        JSONObject o = Store.page(new ArrayList<>(groups.values()), page, size);
        o.put("ownerKey", owner);
        return o;
    }

    static JSONObject payCode(Store st, String code) {
        JSONObject pc = st.get("payCodes", code);
        return pc == null || pc.get("billKey") != null || pc.getLongValue("expireTime") < now() ? null : pc;
    }

    static List<JSONObject> moduleRows(Store st, JSONObject m, String mall) {
        if (m.get("rows") != null) return m.getJSONArray("rows").toJavaList(JSONObject.class);
        String mk = m.get("mallKey") != null ? m.getString("mallKey") : mall;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : st.find("products", p -> p.getIntValue("state") != OFF_SHELF && (mk == null || mk.equals(p.getString("mallKey"))))) {
            rows.add(obj("type", 5, "title", p.get("title"), "subtitle", p.get("introduce"), "price", p.get("originalPrice"), "actualPrice", p.get("price"),
                    "cover", cover(p), "jump", obj("module", 1, "params", obj("productKey", p.get("key")))));
        }
        return rows;
    }

    static JSONObject couponDetail(Store st, JSONObject c) {
        JSONObject o = copy(c, "title", "tips", "introduction", "content", "startTime", "endTime"), m = st.get("merchants", c.getString("merchantKey"));
        o.putAll(obj("receiveCount", received(st, c), "merchantList", m == null ? new JSONArray() : arr(copy(m, "name", "address", "phone"))));
        return o;
    }

    static JSONObject userCoupon(Store st, JSONObject x) {
        JSONObject o = copy(st.require("coupons", x.getString("couponKey")), "title", "introduction", "sampleUrl", "worthPrice", "type", "typeName", "startTime", "endTime");
        o.putAll(obj("key", x.get("key"), "state", state(st, x), "stateName", COUPON_STATES[state(st, x)]));
        return o;
    }

    /** A user coupon's state: 1 unused, 2 used, 3 expired (SaleStatus). */
    static int state(Store st, JSONObject x) {
        int s = x.getIntValue("state");
        return s == 1 && st.require("coupons", x.getString("couponKey")).getLongValue("endTime") < now() ? 3 : s;
    }

    static List<JSONObject> userCoupons(Store st, JSONObject u, Predicate<JSONObject> p) {
        return st.find("userCoupons", x -> u.get("key").equals(x.get("userKey")) && p.test(x));
    }

    static JSONObject give(Store st, JSONObject u, JSONObject c, String from) {
        return st.add("userCoupons", obj("couponKey", c.get("key"), "userKey", u.get("key"), "state", 1, "code", digits(10), "createTime", now(), "fromKey", from));
    }

    static int received(Store st, JSONObject c) {
        return st.find("userCoupons", x -> c.get("key").equals(x.get("couponKey"))).size();
    }

    static int left(Store st, JSONObject c) {
        return c.get("total") == null ? Integer.MAX_VALUE : c.getIntValue("total") - received(st, c);
    }

    /** Bill details (Order); also the row of the bill list (OrderGroup). */
    static JSONObject bill(Store st, JSONObject b) {
        JSONObject o = copy(b, "billNo", "state", "cancelReason", "type", "amount", "transportationAmount", "needAmount", "actualAmount",
                "discountPoint", "discountPointAmount", "discountBountyAmount", "createTime", "payTime", "cancelTime", "discount");
        JSONArray orders = new JSONArray(), products = new JSONArray();
        for (JSONObject x : orders(st, b.getString("key"))) {
            JSONObject v = orderSummary(st, x);
            orders.add(v);
            products.addAll(v.getJSONArray("products"));
        }
        o.putAll(obj("billKey", b.get("key"), "stateName", BILL_STATES[b.getIntValue("state")], "orders", orders, "products", products,
                "logistics", delivery(b, BILL_STATES[b.getIntValue("state")])));
        return o;
    }

    /** OrderSummary; its lines are ProductDetail with their merchant. */
    static JSONObject orderSummary(Store st, JSONObject o) {
        JSONObject b = st.require("bills", o.getString("billKey")), m = st.get("merchants", o.getString("merchantKey"));
        JSONArray products = new JSONArray();
        for (Object x : o.getJSONArray("products")) {
            JSONObject l = ((JSONObject) x).clone();
            l.put("merchant", m);
            products.add(l);
        }
        int sta = o.getIntValue("state");
        String name = sta == 1 ? "To pay" : sta == 2 ? (self(st, o) ? "To pick up" : "To ship") : sta == 3 ? "Shipped" : sta == 4 ? "Completed" : sta == 5 ? "Closed" : "Unused";
        return obj("orderKey", o.get("key"), "orderNo", o.get("orderNo"), "orderState", sta, "orderStateName", name, "orderCreateTime", o.get("createTime"),
                "billKey", b.get("key"), "billType", b.get("type"), "products", products);
    }

    static JSONObject delivery(JSONObject b, String stateName) {
        JSONObject l = b.getJSONObject("logistics");
        if (l == null) return null;
        l = l.clone();
        l.put("stateName", stateName);
        return l;
    }

    static boolean self(Store st, JSONObject o) {
        JSONObject l = st.require("bills", o.getString("billKey")).getJSONObject("logistics");
        return l != null && l.getIntValue("type") == 1;
    }

    static List<JSONObject> orders(Store st, String billKey) {
        return st.find("orders", o -> billKey.equals(o.getString("billKey")));
    }

    /** A completed order whose bounty has not been claimed (claiming closes it). */
    static boolean claimable(JSONObject o) {
        return o.getIntValue("state") == 4 && dec(o.get("bounty")).signum() > 0;
    }

    /** AddressForm into an address record; the default address is the only one of its user. */
    static JSONObject address(Store st, JSONObject f, JSONObject a) {
        for (String k : new String[]{"personName", "phone"}) if (f.get(k) != null) a.put(k, f.getString(k).trim());
        if (f.get("address") != null) a.put("location", f.getString("address").trim());
        a.put("isDefault", f.getBooleanValue("isDefault"));
        if (blank(a.getString("personName")) || blank(a.getString("phone")) || blank(a.getString("location"))) {
            throw new ApiError("Fill in the name, phone and address");
        }
        if (a.getBooleanValue("isDefault")) {
            for (JSONObject x : st.find("addresses", x -> x.get("userKey").equals(a.get("userKey")))) x.put("isDefault", false);
        }
        return a;
    }

    static int codeState(JSONObject c) {
        if (c.getIntValue("state") == 1 && now() - c.getLongValue("createTime") > CODE_LIFE) c.putAll(obj("state", 4, "message", "The code has expired"));
        return c.getIntValue("state");
    }

    static void bounty(Store st, JSONObject u, BigDecimal d, int type, String name, JSONArray remarks) {
        BigDecimal left = dec(u.get("bounty")).add(d);
        u.put("bounty", money(left));
        st.add("bountyRecords", obj("userKey", u.get("key"), "type", type, "typeName", name, "createTime", now(), "bounty", money(d),
                "remainBounty", money(left), "remarks", remarks));
    }

    static void points(Store st, JSONObject u, int d, String remark) {
        int left = u.getIntValue("points") + d;
        u.put("points", left);
        String k = Store.newKey();
        st.add("pointRecords", obj("key", k, "recordKey", k, "userKey", u.get("key"), "remark", remark, "recordTime", now(), "point", d, "remainPoint", left));
    }

    static JSONObject remark(String name, Object value) {
        return obj("key", Store.newKey(), "name", name, "value", value);
    }

    /** The invitation code of a user. */
    static String code(JSONObject u) {
        String k = u.getString("key");
        return ("HS" + k.substring(0, Math.min(8, k.length()))).toUpperCase();
    }

    static JSONObject mine(Store st, String coll, String key, Request r) {
        JSONObject o = st.get(coll, key);
        if (o == null || !r.user().get("key").equals(o.get("userKey"))) throw new ApiError("Not found: " + key);
        return o;
    }

    static List<JSONObject> where(Store st, String coll, JSONObject u) {
        return st.find(coll, x -> u.get("key").equals(x.get("userKey")));
    }

    static List<JSONObject> newest(List<JSONObject> l, String field) {
        l.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue(field)).reversed());
        return l;
    }

    static JSONObject cover(JSONObject p) {
        return obj("source", p.get("coverUrl"), "sample", p.get("coverSampleUrl"));
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject copy(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, from.get(k));
        return o;
    }

    static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        Collections.addAll(a, items);
        return a;
    }

    static JSONArray arr(JSONObject o, String key) {
        return o.get(key) == null ? new JSONArray() : o.getJSONArray(key);
    }

    static JSONObject first(List<JSONObject> l) {
        return l.isEmpty() ? null : l.get(0);
    }

    static String first(Map<String, List<String>> form, String name) {
        List<String> v = form.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    static BigDecimal dec(Object v) {
        return v == null || v.toString().isEmpty() ? ZERO : new BigDecimal(v.toString());
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(ThreadLocalRandom.current().nextInt(i == 0 ? 1 : 0, 10));
        return b.toString();
    }

    static String number(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + SEQ.incrementAndGet();
    }

    static String sha(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
