/*
 * Plays one page's life the way the uni-app host would, under Robolectric. It grants location
 * permission through the host activity and builds each plugin listed in package.json. It then
 * calls search, navigation setup, the navigation component's callback setter and a three-waypoint
 * route request. Next it feeds GPS fixes along that route and closes the page. Every JS callback
 * prints its call name and JSON, so the console output is the result; nothing is asserted.
 */
package com.velrotor.mapbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrotor.mapbox.util.PermissionUtil;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.component.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The example host: does the uni-app host's part for one page. It registers the plugins from
 * package.json and calls them as JS would, printing every callback. Not part of the plain test
 * run: mvn -B test -Dtest=MapBoxPluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class MapBoxPluginExample {

    /** The host Activity forwards permission results, as PermissionUtil asks. */
    public static class HostActivity extends Activity {
        /**
         * The callback given to PermissionUtil.requestPermissions depends on the activity handing
         * the result on here.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Keyed by each plugin's package.json name, which call uses to find the instance.
     */
    private final Map<String, Object> plugins = new HashMap<>();

    /**
     * Keep-alive answers print the same way as one-shot ones, so the output does not tell them
     * apart.
     */
    private static UniJSCallback printer(String call) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(call + " <- " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    /** Calls a plugin's @UniJSMethod by name, as the host does for JS, then lets the main looper run. */
    private void call(String plugin, String method, Object... args) throws Exception {
        // Every public method with this name and @UniJSMethod is invoked with args. Reflection
        // throws IllegalArgumentException when the arguments don't fit its parameters.
        for (Method m : plugins.get(plugin).getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(UniJSMethod.class)) {
                System.out.println(plugin + "." + method + " " + JSON.toJSONString(args));
                m.invoke(plugins.get(plugin), args);
            }
        }
        // Idling runs the posted work, such as Mapbox callbacks, so each answer prints right after
        // its call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        // setup drives create, start and resume, so the activity is live for permission requests
        // and views.
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        Activity activity = controller.get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);

        // location permission, asked and granted as the user would
        PermissionUtil.getInstance().requestPermissions(activity, (granted, msg) -> System.out.println("location permission granted: " + granted + " " + msg));
        // Grants whatever PermissionUtil actually asked for, not a fixed list.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // all zeros: PERMISSION_GRANTED for each
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[asked.length]);

        // the plugins, registered from package.json
        UniSDKInstance instance = new UniSDKInstance(activity);
        // Reads package.json from the working directory at _dp_nativeplugin.android.plugins; each
        // entry gives name, type and class.
        JSONArray registered = JSON.parseObject(new String(Files.readAllBytes(Paths.get("package.json")), "UTF-8"))
                .getJSONObject("_dp_nativeplugin").getJSONObject("android").getJSONArray("plugins");
        for (int i = 0; i < registered.size(); i++) {
            JSONObject plugin = registered.getJSONObject(i);
            Class<?> type = Class.forName(plugin.getString("class"));
            // A module needs a no-argument constructor and gets the SDK instance through its
            // field. Any other type is built as a component through the three-argument
            // constructor, with an empty container and empty data.
            if ("module".equals(plugin.getString("type"))) {
                UniModule module = (UniModule) type.newInstance();
                module.mUniSDKInstance = instance;
                plugins.put(plugin.getString("name"), module);
            } else {
                plugins.put(plugin.getString("name"), type.getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                        .newInstance(instance, new AbsVContainer(), new AbsComponentData()));
            }
        }

        call("Velrotor-MapBoxSearchModule", "search", JSON.parseObject("{\"query\":\"paris\",\"limit\":5}"), printer("search"));
        // This runs before the navigation component's host view goes into the page, since that
        // view needs MapboxNavigationApp.current().
        call("Velrotor-MapBoxNaviModule", "setup");
        UniComponent<?> navi = (UniComponent<?>) plugins.get("velrotor-mapbox-navi");
        page.addView(navi.getHostView());
        call("velrotor-mapbox-navi", "setNaviCallback", printer("navi view"));
        // Louvre Museum, then the Pont des Arts, then the Institut de France
        call("Velrotor-MapBoxNaviModule", "requestRoutes", JSON.parseObject("{\"coordinates\":["
                + "{\"latitude\":48.8606,\"longitude\":2.3376},{\"latitude\":48.8583,\"longitude\":2.3375},"
                + "{\"latitude\":48.8575,\"longitude\":2.3369}]}"), printer("requestRoutes"));

        // GPS fixes along the route until arrival
        LocationManager locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // These are the request's three waypoints. Each leg is walked in four equal steps that end
        // on its last waypoint; for example, step 2 of the first leg is 48.8606 + (48.8583 -
        // 48.8606) * 2 / 4 = 48.85945 and 2.33755.
        double[][] stops = {{48.8606, 2.3376}, {48.8583, 2.3375}, {48.8575, 2.3369}};
        for (int leg = 1; leg < stops.length; leg++) {
            for (int step = 1; step <= 4; step++) {
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(stops[leg - 1][0] + (stops[leg][0] - stops[leg - 1][0]) * step / 4);
                location.setLongitude(stops[leg - 1][1] + (stops[leg][1] - stops[leg - 1][1]) * step / 4);
                location.setTime(System.currentTimeMillis());
                shadowOf(locationManager).simulateLocation(location);
                // Idling after each fix lets the location reach navigation, and the progress
                // callbacks print, before the next fix.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        // the page closes
        navi.onActivityDestroy();
        ((UniModule) plugins.get("Velrotor-MapBoxSearchModule")).onActivityDestroy();
        ((UniModule) plugins.get("Velrotor-MapBoxNaviModule")).onActivityDestroy();
        controller.pause().stop().destroy();
        System.out.println("activity destroyed");
    }
}
