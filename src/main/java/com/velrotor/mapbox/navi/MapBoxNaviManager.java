/*
 * Holds navigation state shared by the navi module and the navi views, and turns a JS route
 * request into a Mapbox Directions request. requestRoutes reads the waypoints and profile and
 * builds RouteOptions with the running MapboxNavigationApp's access token. It starts the request
 * and answers JS through CallbackUtil, first with the request id and later with the outcome.
 * cancelRouteRequest takes that id back. Both go through MapboxNavigationApp.current(), so the
 * navi module's setup has to run before either is called.
 */
package com.velrotor.mapbox.navi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.geojson.Point;
import com.mapbox.navigation.base.route.NavigationRoute;
import com.mapbox.navigation.base.route.NavigationRouterCallback;
import com.mapbox.navigation.base.route.RouterFailure;
import com.mapbox.navigation.base.route.RouterOrigin;
import com.mapbox.navigation.core.lifecycle.MapboxNavigationApp;
import com.mapbox.navigation.dropin.NavigationView;
import com.velrotor.mapbox.util.CallbackUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @Description: 导航管理，模块与导航视图共用
 */
public class MapBoxNaviManager {

    /**
     * The NavigationView that every MapBoxNaviView shares: the first view inflates it, later ones
     * adopt it, and the destroy of the view that holds it last sets this back to null.
     */
    public NavigationView navigationView = null;
    /**
     * Built on the first getInstance call and kept for the process, so navigationView outlives a
     * page; the view tests clear it by hand.
     */
    private static MapBoxNaviManager instance = null;

    private MapBoxNaviManager() {
    }

    public static MapBoxNaviManager getInstance() {
        // The outer check skips the lock once the manager exists. The inner check stops two
        // threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (MapBoxNaviManager.class) {
                if (instance == null) {
                    instance = new MapBoxNaviManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求路线：params为{"coordinates":[{"latitude":..,"longitude":..}, ...], "profile":..}。
     * The request id goes to JS at once as "onRouteFetching", so that JS can cancel; the outcome
     * follows as "onRoutesReady", "onFailure" or "onCanceled".
     */
    public void requestRoutes(JSONObject params, final UniJSCallback jsCallback) {
        if (params != null) {
            // 路线途经点，第一个为起点，最后一个为终点
            List<Point> coordinates = new ArrayList<>();
            // Fewer than two points are still sent; the module test shows a single point coming
            // back through onFailure with a message about two coordinates.
            JSONArray datas = params.getJSONArray("coordinates");
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    JSONObject data = datas.getJSONObject(i);
                    // Point.fromLngLat takes longitude first. getDoubleValue gives 0 for a missing
                    // key, so a point without latitude lands on the equator.
                    coordinates.add(Point.fromLngLat(data.getDoubleValue("longitude"), data.getDoubleValue("latitude")));
                }
            }
            // 出行方式，默认driving-traffic
            String profile = DirectionsCriteria.PROFILE_DRIVING_TRAFFIC;
            if (params.containsKey("profile")) {
                profile = params.getString("profile");
            }
            RouteOptions routeOptions = RouteOptions.builder()
                    .baseUrl("https://api.mapbox.com")
                    .user(DirectionsCriteria.PROFILE_DEFAULT_USER)
                    .profile(profile)
                    .coordinates(coordinates)
                    .accessToken(MapboxNavigationApp.current().getNavigationOptions().getAccessToken())
                    .requestUuid(UUID.randomUUID().toString())
                    .build();
            // The call returns an id at once, and the callback runs later; the tests idle the main
            // looper before they read the outcome.
            long requestId = MapboxNavigationApp.current().requestRoutes(routeOptions, new NavigationRouterCallback() {
                @Override
                public void onRoutesReady(List<NavigationRoute> routes, RouterOrigin routerOrigin) {
                    // An open MapBoxNaviView then reports the routes and tracks progress along them.
                    MapboxNavigationApp.current().setNavigationRoutes(routes);
                    CallbackUtil.onCallback("onRoutesReady", MapBoxNaviConverter.convertNavigationRoutes(routes), jsCallback);
                }

                @Override
                public void onFailure(List<RouterFailure> reasons, RouteOptions routeOptions) {
                    JSONArray messages = new JSONArray();
                    for (RouterFailure reason : reasons) {
                        messages.add(reason.getMessage());
                    }
                    CallbackUtil.onCallback("onFailure", messages, jsCallback);
                }

                @Override
                public void onCanceled(RouteOptions routeOptions, RouterOrigin routerOrigin) {
                    // No routes are set on cancel. CallbackUtil drops null data, so JS gets only
                    // {"type":"onCanceled"}.
                    CallbackUtil.onCallback("onCanceled", null, jsCallback);
                }
            });
            // This is sent as keep-alive so the uni-app callback stays usable for the outcome that
            // follows. JS sees it first, as {"type":"onRouteFetching","data":<id>}.
            CallbackUtil.onKeepAliveCallback("onRouteFetching", requestId, jsCallback);
        } else {
            // No request is made; JS gets {"type":"onError","data":"params is null"} at once.
            CallbackUtil.onCallback("onError", "params is null", jsCallback);
        }
    }

    public void cancelRouteRequest(long requestId) {
        // Takes the id from onRouteFetching. A cancel that lands before the outcome ends in
        // onCanceled, and no routes are set.
        MapboxNavigationApp.current().cancelRouteRequest(requestId);
    }
}
