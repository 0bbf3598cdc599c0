package com.mapbox.search;

import com.mapbox.geojson.Point;

import java.util.List;

/** Stand-in for the Mapbox Search SDK's RouteOptions: search along a route; SearchEngine only keeps it. */
public class RouteOptions {
    private final List<Point> route;
    private final Object deviation;

    public RouteOptions(List<Point> route, Object deviation) {
        this.route = route;
        this.deviation = deviation;
    }
}
