package com.mapbox.navigation.core.trip.session;

import android.location.Location;

/** Stand-in for the Mapbox Navigation SDK's LocationObserver: told each fix of the trip session. */
public interface LocationObserver {
    void onNewRawLocation(Location location);

    void onNewLocationMatcherResult(LocationMatcherResult locationMatcherResult);
}
