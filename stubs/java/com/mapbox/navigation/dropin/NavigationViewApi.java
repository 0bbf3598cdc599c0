package com.mapbox.navigation.dropin;

import com.mapbox.geojson.Point;
import com.mapbox.navigation.dropin.navigationview.NavigationViewListener;

import java.util.List;

/** Stand-in for the Mapbox Navigation SDK's NavigationViewApi: each call moves the drop-in to a state and tells its listeners. */
public class NavigationViewApi {
    private final List<NavigationViewListener> listeners;

    NavigationViewApi(List<NavigationViewListener> listeners) {
        this.listeners = listeners;
    }

    public void startFreeDrive() {
        for (NavigationViewListener listener : listeners) {
            listener.onFreeDrive();
        }
    }

    public void startDestinationPreview(Point point) {
        for (NavigationViewListener listener : listeners) {
            listener.onDestinationChanged(point);
            listener.onDestinationPreview();
        }
    }

    /**
     * Checks nothing: in the SDK, startRoutePreview and startActiveGuidance return an error when
     * no preview routes are set.
     */
    public void startRoutePreview() {
        for (NavigationViewListener listener : listeners) {
            listener.onRoutePreview();
        }
    }

    public void startActiveGuidance() {
        for (NavigationViewListener listener : listeners) {
            listener.onActiveNavigation();
        }
    }

    public void startArrival() {
        for (NavigationViewListener listener : listeners) {
            listener.onArrival();
        }
    }
}
