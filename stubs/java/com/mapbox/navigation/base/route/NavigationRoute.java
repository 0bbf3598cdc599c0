package com.mapbox.navigation.base.route;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

/** Stand-in for the Mapbox Navigation SDK's NavigationRoute: a route that MapboxNavigation.requestRoutes found. */
public class NavigationRoute {
    private final DirectionsRoute directionsRoute;

    public NavigationRoute(DirectionsRoute directionsRoute) {
        this.directionsRoute = directionsRoute;
    }

    public DirectionsRoute getDirectionsRoute() {
        return directionsRoute;
    }
}
