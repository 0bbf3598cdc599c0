/*
 * Static helpers that wrap a payload in a small JSON envelope and deliver it to a Weex JSCallback.
 * The three onCallback overloads differ only in their tag key: "code" for an int, "result" for a
 * boolean and "type" for a string. In every helper, data is added only when it is non-null, and a
 * null callback turns the call into a no-op. The keep-alive variants use invokeAndKeepAlive so the
 * same callback can fire again, and the list form sends one event to each callback in the list.
 */
package com.velrotor.mapbox.util;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;

public class CallbackUtil {


    /**
     * 回调
     *
     * @param code 编号
     * @param data 数据
     */
    public static void onCallback(int code,Object data,JSCallback jsCallback){
        if (jsCallback != null) {
            JSONObject callbackData = new JSONObject();
            callbackData.put("code", code);
            if (data != null) {
                callbackData.put("data", data);
            }
            // invoke is a one-shot delivery, so the search module's callbacks are answered once
            // per search.
            jsCallback.invoke(callbackData);
        }
    }

    /**
     * 回调
     *
     * @param data 数据
     */
    public static void onCallback(boolean result,Object data,JSCallback jsCallback){
        if (jsCallback != null) {
            JSONObject callbackData = new JSONObject();
            callbackData.put("result", result);
            if (data != null) {
                callbackData.put("data", data);
            }
            jsCallback.invoke(callbackData);
        }
    }

    /**
     * 回调
     * @param data 数据
     */
    public static void onCallback(String type,Object data,JSCallback jsCallback){
        if (jsCallback != null) {
            JSONObject callbackData = new JSONObject();
            callbackData.put("type", type);
            if (data != null) {
                callbackData.put("data", data);
            }
            jsCallback.invoke(callbackData);
        }
    }

    /**
     * 回调
     * @param data 数据
     */
    public static void onKeepAliveCallback(String type, Object data,JSCallback jsCallback){
        if (jsCallback != null) {
            JSONObject callbackData = new JSONObject();
            callbackData.put("type", type);
            if (data != null) {
                callbackData.put("data", data);
            }
            // invokeAndKeepAlive keeps the callback usable for later events, unlike the plain
            // invoke above.
            jsCallback.invokeAndKeepAlive(callbackData);
        }
    }

    /**
     * 回调
     * @param data 数据
     */
    public static void onKeepAliveCallbacks(String type,Object data,List<JSCallback> jsCallbacks){
        if (jsCallbacks != null && jsCallbacks.size() > 0) {
            for (JSCallback jsCallback : jsCallbacks) {
                // Each callback receives the same data object, and a null or empty list sends
                // nothing.
                onKeepAliveCallback(type, data, jsCallback);
            }
        }
    }

}
