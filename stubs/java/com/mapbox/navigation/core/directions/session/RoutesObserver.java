package com.mapbox.navigation.core.directions.session;

/** Stand-in for the Mapbox Navigation SDK's RoutesObserver: told when MapboxNavigation's routes change. */
public interface RoutesObserver {
    void onRoutesChanged(RoutesUpdatedResult result);
}
