/*
 * Turns Mapbox navigation models into fastjson objects for the JS side: progress along the whole
 * route and along the current leg, a device location, and the distance and duration of each
 * fetched route. Each method starts from an empty container and fills it only for non-null input,
 * so JS gets {} or [] instead of null.
 */
package com.velrotor.mapbox.navi;

import android.location.Location;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mapbox.navigation.base.route.NavigationRoute;
import com.mapbox.navigation.base.trip.model.RouteLegProgress;
import com.mapbox.navigation.base.trip.model.RouteProgress;

import java.util.List;

/**
 * @Description: 导航数据转JSON
 */
public class MapBoxNaviConverter {

    /**
     * RouteProgress转JSONObject，null时返回空对象
     */
    public static JSONObject convertRouteProgress(RouteProgress model) {
        JSONObject data = new JSONObject();
        if (model != null) {
            data.put("distanceRemaining", model.getDistanceRemaining());
            data.put("distanceTraveled", model.getDistanceTraveled());
            data.put("durationRemaining", model.getDurationRemaining());
            data.put("fractionTraveled", model.getFractionTraveled());
            // This is the same index that convertRouteLegProgress writes under its own legIndex,
            // so JS can match route-level totals to the leg in progress.
            data.put("legIndex", model.getCurrentLegProgress().getLegIndex());
        }
        return data;
    }

    /**
     * RouteLegProgress转JSONObject，null时返回空对象
     */
    public static JSONObject convertRouteLegProgress(RouteLegProgress model) {
        JSONObject data = new JSONObject();
        if (model != null) {
            data.put("legIndex", model.getLegIndex());
            data.put("distanceRemaining", model.getDistanceRemaining());
            data.put("distanceTraveled", model.getDistanceTraveled());
            data.put("durationRemaining", model.getDurationRemaining());
            data.put("fractionTraveled", model.getFractionTraveled());
        }
        return data;
    }

    /**
     * Location转JSONObject，null时返回空对象
     */
    public static JSONObject convertLocation(Location model) {
        JSONObject data = new JSONObject();
        if (model != null) {
            data.put("latitude", model.getLatitude());
            data.put("longitude", model.getLongitude());
            data.put("altitude", model.getAltitude());
            data.put("bearing", model.getBearing());
            data.put("speed", model.getSpeed());
            data.put("accuracy", model.getAccuracy());
            // Units follow android.location.Location: degrees for latitude, longitude and bearing,
            // meters for altitude and accuracy, meters per second for speed, and milliseconds
            // since the epoch for time.
            data.put("time", model.getTime());
        }
        return data;
    }

    /**
     * NavigationRoute集合转JSONArray：每条路线的距离（米）与时长（秒）
     */
    public static JSONArray convertNavigationRoutes(List<NavigationRoute> models) {
        JSONArray datas = new JSONArray();
        // A null list and an empty list both give []. Otherwise each route becomes one object in
        // list order, so two routes yield [{distance,duration},{distance,duration}], and JS can
        // use an index here to name a route.
        if (models != null && models.size() > 0) {
            for (NavigationRoute model : models) {
                JSONObject data = new JSONObject();
                data.put("distance", model.getDirectionsRoute().distance());
                data.put("duration", model.getDirectionsRoute().duration());
                datas.add(data);
            }
        }
        return datas;
    }
}
