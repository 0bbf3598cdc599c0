package com.mapbox.navigation.base.route;

import com.mapbox.api.directions.v5.models.RouteOptions;

import java.util.List;

/** Stand-in for the Mapbox Navigation SDK's NavigationRouterCallback: the outcome of MapboxNavigation.requestRoutes. */
public interface NavigationRouterCallback {
    void onRoutesReady(List<NavigationRoute> routes, RouterOrigin routerOrigin);

    void onFailure(List<RouterFailure> reasons, RouteOptions routeOptions);

    void onCanceled(RouteOptions routeOptions, RouterOrigin routerOrigin);
}
