/*
 * Stores values in SharedPreferences files private to the app. A fixed "payment" file holds
 * exactly one pending order as separate keys: saveOutTradeNO overwrites it, readOutTradeNO
 * rebuilds it into an OrderBean, and clearOutTradeNO wipes the file. Every write uses commit,
 * which writes synchronously.
 */
package com.velreren.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velreren.pay.OrderBean;

public class PreferenceUtil {

    public static void save(Context context, String file_name, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only Integer and String values are written. Any other type, or null, leaves the editor
        // empty, yet commit still runs.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String)value);
        }
        editor.commit();
    }

    public static void saveOutTradeNO(Context context, int uid, int gid, int price, int type, String outTradeNO, String goodsName, String goodsDesc, String result, int give) {
        SharedPreferences sp = context.getSharedPreferences("payment", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("uid", uid);
        editor.putInt("gid", gid);
        editor.putInt("price", price);
        editor.putInt("type", type);
        editor.putString("out_trade_no", outTradeNO);
        editor.putString("itemName", goodsName);
        editor.putString("itemDesc", goodsDesc);
        editor.putString("result", result);
        editor.putInt("give", give);
        editor.commit();
    }

    public static OrderBean readOutTradeNO(Context context) {
        SharedPreferences sp = context.getSharedPreferences("payment", Context.MODE_PRIVATE);
        OrderBean orderBean = new OrderBean();
        // Missing keys read as 0 or "", so before any save or after clearOutTradeNO the bean comes
        // back with all-default fields rather than null.
        orderBean.uid = sp.getInt("uid", 0);
        orderBean.gid = sp.getInt("gid", 0);
        orderBean.price = sp.getInt("price", 0);
        orderBean.type = sp.getInt("type", 0);
        orderBean.outTradeNO = sp.getString("out_trade_no", "");
        orderBean.goodsName = sp.getString("itemName", "");
        orderBean.goodsDesc = sp.getString("itemDesc", "");
        orderBean.result = sp.getString("result", "");
        orderBean.give = sp.getInt("give", 0);
        return orderBean;
    }

    public static void clearOutTradeNO(Context context) {
        SharedPreferences sp = context.getSharedPreferences("payment", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear drops every key in the "payment" file, not just the order number.
        editor.clear().commit();
    }

}
