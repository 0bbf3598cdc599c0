/*
 * Pins the JSON shapes CallbackUtil sends: an int key becomes "code", a boolean becomes "result"
 * and a string becomes "type", and null data is left out. It also checks that null callbacks are
 * ignored and that the list form sends to each non-null entry with keep-alive.
 */
package com.velrotor.mapbox.util;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.velrotor.mapbox.JSRecorder;

import java.util.Arrays;

import org.junit.Test;

public class CallbackUtilTest {

    @Test
    public void eachFormNamesItsKeyAndLeavesOutNullData() {
        JSRecorder callback = new JSRecorder();
        CallbackUtil.onCallback(7, "x", callback);
        CallbackUtil.onCallback(false, null, callback);
        CallbackUtil.onCallback("onResult", 1, callback);
        CallbackUtil.onKeepAliveCallback("onArrival", null, callback);
        // 7 with "x" gives {"code":7,"data":"x"}, and false with null gives just {"result":false}.
        assertEquals(JSONObject.parseObject("{\"code\":7,\"data\":\"x\"}"), callback.answers.get(0));
        assertEquals(JSONObject.parseObject("{\"result\":false}"), callback.answers.get(1));
        assertEquals(JSONObject.parseObject("{\"type\":\"onResult\",\"data\":1}"), callback.answers.get(2));
        assertEquals(JSONObject.parseObject("{\"type\":\"onArrival\"}"), callback.answers.get(3));
        // Only onKeepAliveCallback uses invokeAndKeepAlive.
        assertEquals(Arrays.asList(false, false, false, true), callback.keptAlive);
    }

    @Test
    public void nullCallbacksAreSkippedAndTheListFormAnswersEach() {
        // Every form must return quietly on a null callback or list.
        CallbackUtil.onCallback(1, "x", null);
        CallbackUtil.onCallback(true, "x", null);
        CallbackUtil.onCallback("t", "x", null);
        CallbackUtil.onKeepAliveCallback("t", "x", null);
        CallbackUtil.onKeepAliveCallbacks("t", "x", null);
        JSRecorder first = new JSRecorder();
        JSRecorder second = new JSRecorder();
        // The null entry is skipped; both recorders get the same answer once, kept alive.
        CallbackUtil.onKeepAliveCallbacks("onLocationChanged", "x", Arrays.<JSCallback>asList(first, null, second));
        assertEquals(JSONObject.parseObject("{\"type\":\"onLocationChanged\",\"data\":\"x\"}"), first.last());
        assertEquals(first.answers, second.answers);
        assertEquals(Arrays.asList(true), second.keptAlive);
    }
}
