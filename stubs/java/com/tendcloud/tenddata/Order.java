// Stand-in for TalkingData's com.tendcloud.tenddata.Order (the TalkingData SDK is not served): an order's id,
// amount and currency, as the JSON object the SDK makes of it.
package com.tendcloud.tenddata;

import org.json.JSONException;
import org.json.JSONObject;

public class Order extends JSONObject {
    public static Order createOrder(String orderId, int totalPrice, String currencyType) {
        Order order = new Order();
        try {
            order.put("orderId", orderId);
            order.put("totalPrice", totalPrice);
            order.put("currencyType", currencyType);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return order;
    }
}
