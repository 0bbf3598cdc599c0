package com.mapbox.maps;

import android.content.Context;
import android.view.View;

/** Stand-in for the Mapbox Maps SDK's MapView: a plain view in place of the renderer. */
public class MapView extends View {
    private final MapboxMap mapboxMap = new MapboxMap();

    public MapView(Context context) {
        super(context);
    }

    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }
}
