package com.mapbox.navigation.dropin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mapbox.maps.MapView;
import com.mapbox.navigation.dropin.map.MapViewObserver;
import com.mapbox.navigation.dropin.navigationview.NavigationViewListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Mapbox Navigation SDK's drop-in NavigationView. The UI and renderer aren't
 * rebuilt: it holds a plain MapView, and its NavigationViewApi moves it between the drop-in's
 * states as a user would.
 */
public class NavigationView extends FrameLayout {
    private final MapView mapView;
    private final List<NavigationViewListener> listeners = new CopyOnWriteArrayList<>();
    private final NavigationViewApi api = new NavigationViewApi(listeners);

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context);
        addView(mapView);
    }

    public NavigationViewApi getApi() {
        return api;
    }

    public void addListener(NavigationViewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NavigationViewListener listener) {
        listeners.remove(listener);
    }

    /** The map is attached already, so the observer hears onAttached at once. */
    public void registerMapObserver(MapViewObserver observer) {
        observer.onAttached(mapView);
    }

    public void unregisterMapObserver(MapViewObserver observer) {
        observer.onDetached(mapView);
    }
}
