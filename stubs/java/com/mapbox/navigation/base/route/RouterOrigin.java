package com.mapbox.navigation.base.route;

/** Stand-in for the Mapbox Navigation SDK's RouterOrigin: MapboxNavigation's router stands in for the Directions server. */
public enum RouterOrigin {
    OFFBOARD
}
