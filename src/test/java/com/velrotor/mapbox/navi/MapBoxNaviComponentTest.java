/*
 * Checks MapBoxNaviView through MapBoxNaviComponent under Robolectric. It covers route, location,
 * progress and arrival events reaching the JS callback as fixes are simulated. It also covers one
 * NavigationView shared by two components and then released, and drop-in view state changes
 * arriving as events. Each test starts with location permission granted, the navigation module set
 * up and the manager's navigationView cleared.
 */
package com.velrotor.mapbox.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.mapbox.geojson.Point;
import com.mapbox.navigation.dropin.NavigationView;
import com.velrotor.mapbox.JSRecorder;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapBoxNaviComponentTest {
    private final MapBoxNaviModule module = new MapBoxNaviModule();
    private final JSRecorder events = new JSRecorder();
    private Activity activity;
    private FrameLayout page;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new FrameLayout(activity);
        activity.setContentView(page);
        // Granted before setup, so navigation can take location updates from the simulated fixes.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        module.mUniSDKInstance = new UniSDKInstance(activity);
        module.setup();
        // The manager singleton outlives each test, so a NavigationView left by an earlier test is
        // dropped here; otherwise openComponent would adopt it.
        MapBoxNaviManager.getInstance().navigationView = null;
    }

    /** The component as the host creates it, its view in the page and the callback set. */
    private MapBoxNaviComponent openComponent() {
        MapBoxNaviComponent component = new MapBoxNaviComponent(new UniSDKInstance(activity), null, null);
        page.addView(component.getHostView());
        // Every component shares the one events recorder, so events from several views land in one
        // list.
        component.setNaviCallback(events);
        return component;
    }

    private static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling delivers the fix to navigation and lets its callbacks reach the recorder before
        // the next fix.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewSendsRoutesLocationProgressAndArrival() {
        openComponent();
        // Three points 0.005 degree apart on one meridian make two legs; the route answer goes to
        // a separate recorder, so events holds only view events.
        module.requestRoutes(JSONObject.parseObject("{\"coordinates\":[{\"latitude\":48.85,\"longitude\":2.35},{\"latitude\":48.855,\"longitude\":2.35},{\"latitude\":48.86,\"longitude\":2.35}]}"), new JSRecorder());
        shadowOf(Looper.getMainLooper()).idle();
        // Fixes come every 0.001 degree from 48.85 to 48.86. The 48.8601 bound absorbs
        // floating-point drift so the fix near 48.86 is still sent, which makes eleven fixes.
        for (double latitude = 48.85; latitude < 48.8601; latitude += 0.001) {
            fix(latitude, 2.35);
        }
        assertEquals(1, events.ofType("onRoutesChanged").size());
        assertEquals(11, events.ofType("onLocationChanged").size());
        List<Double> remaining = new ArrayList<>();
        for (JSONObject progress : events.ofType("onRouteProgressChanged")) {
            remaining.add(progress.getJSONObject("data").getDouble("distanceRemaining"));
        }
        // Remaining distance must fall strictly with each progress update.
        for (int i = 1; i < remaining.size(); i++) {
            assertTrue(remaining.toString(), remaining.get(i) < remaining.get(i - 1));
        }
        assertEquals(1, events.ofType("onWaypointArrival").size());
        // Passing the middle waypoint starts leg index 1, the second leg.
        assertEquals(1, events.ofType("onNextRouteLegStart").get(0).getJSONObject("data").getIntValue("legIndex"));
        assertEquals("onFinalDestinationArrival", events.last().getString("type"));
        // The final arrival is the last event, with fractionTraveled within 0.02 of 1.
        assertEquals(1.0, events.last().getJSONObject("data").getDoubleValue("fractionTraveled"), 0.02);
    }

    @Test
    public void destroyLeavesALaterViewItsNavigationAndReleasesTheLast() {
        MapBoxNaviComponent first = openComponent();
        MapBoxNaviComponent second = openComponent();
        // The second component adopted the NavigationView that the first one inflated.
        NavigationView navigationView = MapBoxNaviManager.getInstance().navigationView;
        first.onActivityDestroy();
        assertNull(first.getHostView().getApi());
        // After the first component's destroy, the NavigationView moves under the second host view
        // and the second keeps the same api.
        assertSame(second.getHostView(), navigationView.getParent());
        assertSame(navigationView.getApi(), second.getHostView().getApi());
        fix(48.85, 2.35);
        // One fix yields one onLocationChanged, so only the surviving view reports.
        assertEquals(1, events.ofType("onLocationChanged").size());

        second.onActivityDestroy();
        // The last holder's destroy clears the field, and a new component then gets a working api
        // again.
        assertNull(MapBoxNaviManager.getInstance().navigationView);
        assertNotNull(openComponent().getHostView().getApi());
    }

    @Test
    public void dropInStateChangesReachTheCallback() {
        // A destination preview started through the drop-in api first reports onDestinationChanged
        // with that point, then onDestinationPreview as the last event.
        openComponent().getHostView().getApi().startDestinationPreview(Point.fromLngLat(2.35, 48.86));
        assertEquals(48.86, events.ofType("onDestinationChanged").get(0).getJSONObject("data").getDoubleValue("latitude"), 0);
        assertEquals("onDestinationPreview", events.last().getString("type"));
    }
}
