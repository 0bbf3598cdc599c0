package com.mapbox.navigation.core.trip.session;

import com.mapbox.navigation.base.trip.model.RouteProgress;

/** Stand-in for the Mapbox Navigation SDK's RouteProgressObserver: told the progress along the routes at each fix. */
public interface RouteProgressObserver {
    void onRouteProgressChanged(RouteProgress routeProgress);
}
