/*
 * Exercises MapBoxNaviModule's route requests: the order and keep-alive flag of answers, route
 * distance and duration for a short north–south trip, failure for a single point, cancel by the id
 * JS receives, and null params. setUp runs the module's setup so MapboxNavigationApp.current()
 * exists.
 */
package com.velrotor.mapbox.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.mapbox.navigation.core.lifecycle.MapboxNavigationApp;
import com.velrotor.mapbox.JSRecorder;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapBoxNaviModuleTest {
    private final MapBoxNaviModule module = new MapBoxNaviModule();
    private final JSRecorder callback = new JSRecorder();

    @Before
    public void setUp() {
        module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
        module.setup();
    }

    @Test
    public void requestRoutesAnswersTheRequestIdThenTheRoute() {
        // 0.01 degree along one meridian is about 1112 m
        module.requestRoutes(JSONObject.parseObject("{\"coordinates\":[{\"latitude\":48.85,\"longitude\":2.35},{\"latitude\":48.86,\"longitude\":2.35}]}"), callback);
        // onRouteFetching is already there before any idling, and it is the one answer kept alive.
        assertEquals("onRouteFetching", callback.last().getString("type"));
        assertTrue(callback.keptAlive.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject ready = callback.last();
        assertEquals("onRoutesReady", ready.getString("type"));
        // 1112 m within 11 m; the duration 1112 / 13.9 ≈ 80 s, within 1 s, implies about 13.9 m/s,
        // roughly 50 km/h.
        assertEquals(1112, ready.getJSONArray("data").getJSONObject(0).getDoubleValue("distance"), 11);
        assertEquals(1112 / 13.9, ready.getJSONArray("data").getJSONObject(0).getDoubleValue("duration"), 1);
    }

    @Test
    public void requestRoutesFailsCancelsAndRefusesNullParams() {
        List<String> routesChanged = new ArrayList<>();
        // Records each route change, to show a canceled request sets no routes.
        MapboxNavigationApp.current().registerRoutesObserver(result -> routesChanged.add(result.getReason()));

        module.requestRoutes(JSONObject.parseObject("{\"coordinates\":[{\"latitude\":48.85,\"longitude\":2.35}]}"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onFailure", callback.last().getString("type"));
        assertTrue(callback.last().getJSONArray("data").getString(0).contains("two coordinates"));

        JSRecorder canceled = new JSRecorder();
        module.requestRoutes(JSONObject.parseObject("{\"coordinates\":[{\"latitude\":48.85,\"longitude\":2.35},{\"latitude\":48.86,\"longitude\":2.35}]}"), canceled);
        // Cancels with the id from onRouteFetching, before idling, so the outcome has not arrived
        // yet.
        module.cancelRouteRequest(canceled.last().getLongValue("data"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onCanceled", canceled.last().getString("type"));
        // Only two answers arrive: onRouteFetching, then onCanceled.
        assertEquals(2, canceled.answers.size());
        assertTrue(routesChanged.isEmpty());

        module.requestRoutes(null, callback);
        // Null params are answered without idling, with no request made.
        assertEquals(JSONObject.parseObject("{\"type\":\"onError\",\"data\":\"params is null\"}"), callback.last());
    }
}
