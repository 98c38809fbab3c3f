/*
 * Sends one analytics event named "order" through MobclickAgent, tagged as an order click and
 * carrying the given order id and name.
 */
package com.telradex.shangdoor.client.action.order.logic;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class OrderMobAgent {
    public static void orderclick(Context context, String orderId, String orderName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "orderclick");
        map.put("orderid", orderId);
        map.put("ordername", orderName);
        // A HashMap accepts null values, so a null orderId or orderName is passed on in the map
        // unchanged.
        MobclickAgent.onEvent(context, "order", map);
    }
}
