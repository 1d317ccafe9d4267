/*
 * Stores and reads key-value pairs in the private SharedPreferences file named NAME. put and get
 * open that file through BaseApplication.sContext and choose the typed accessor from the runtime
 * type of the value or default. clearUserInfo resets each login field through put, one synchronous
 * commit per key.
 */
package com.lanbevo.xuxiaochong.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanbevo.xuxiaochong.base.BaseApplication;

public class SpUtils {
    public static final String NAME = "tjckyxg";
    /**
     * 存储key - value键值对
     */
    @SuppressLint("CommitPrefEdits")
    public static void put(String key, Object value){
        // A value that is not Integer, Float, Boolean or Long is cast to String, so a Double, for
        // example, throws ClassCastException.
        SharedPreferences sp = BaseApplication.sContext.getSharedPreferences(NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else editor.putString(key, (String) value);
        // commit writes to disk before returning.
        editor.commit();
    }

    /**
     * 获取存储key-value键值对
     */
    public static Object get(Context context, String key, Object o) {
        SharedPreferences sp = BaseApplication.sContext.getSharedPreferences(NAME,Context.MODE_PRIVATE);
        // The default's runtime type selects the getter. A null or other-typed default is returned
        // unchanged, without reading the file.
        if (o instanceof String) o = sp.getString(key, (String) o);
        else if (o instanceof Integer) o = sp.getInt(key, (Integer) o);
        else if (o instanceof Boolean) o = sp.getBoolean(key, (Boolean) o);
        else if (o instanceof Float) o = sp.getFloat(key, (Float) o);
        else if (o instanceof Long) o = sp.getLong(key, (Long) o);
        return o;
    }

    @SuppressLint("CommitPrefEdits")
    public static void remove(Context context, String key) {
        // Uses the caller's Context but the same file name, so it removes keys written by put.
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).commit();
    }

    public static void clear(Context context) {
    }


    public static SharedPreferences getPref(Context context) {
        // Opens a file other than NAME, so it does not see values written by put.
        return context.getSharedPreferences("BUTUDEMO", Context.MODE_PRIVATE);
    }

    /**
     * 退出时清空用户信息使用
     */
    public static void clearUserInfo(){
        SpUtils.put("user_token","");
        SpUtils.put("phone","");
        SpUtils.put("user_name","");
        SpUtils.put("isLogin",false);

        SpUtils.put("avatar_img","");
        SpUtils.put("rank_name","");
        SpUtils.put("formated_user_money",""); //formated_user_money
        // Counters are stored as Integer, so later get calls must pass an Integer default to read
        // them back.
        SpUtils.put("user_points",0); //user_points
        SpUtils.put("rank_points",0); //rank_points
        SpUtils.put("await_pay",0); //await_pay
        SpUtils.put("await_ship",0); //await_ship
        SpUtils.put("shipped",0); //shipped
        SpUtils.put("finished",0); //finished
        SpUtils.put("refund_order",0); //refund_order
        SpUtils.put("user_rank_min",0); //user_rank_min
        SpUtils.put("user_rank_max",0); //user_rank_max
        SpUtils.put("discount",0); //discount
        SpUtils.put("user_uid","");

        SpUtils.put("email",""); //email
        SpUtils.put("sex",""); //sex
        SpUtils.put("birthday",""); //birthday
        SpUtils.put("user_bonus_count",0); //user_bonus_count
        SpUtils.put("user_money",""); //user_money

        SpUtils.put("we_chat_name","");
    }
}
