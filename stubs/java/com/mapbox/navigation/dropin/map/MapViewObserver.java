package com.mapbox.navigation.dropin.map;

import com.mapbox.maps.MapView;

/** Stand-in for the Mapbox Navigation SDK's drop-in MapViewObserver: told when the drop-in's MapView comes and goes. */
public abstract class MapViewObserver {
    public void onAttached(MapView mapView) {
    }

    public void onDetached(MapView mapView) {
    }
}
