package com.mapbox.maps;

/** Stand-in for the Mapbox Maps SDK's MapboxMap: the renderer isn't rebuilt, so this map draws nothing. */
public class MapboxMap {
}
