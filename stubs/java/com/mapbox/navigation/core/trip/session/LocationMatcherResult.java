package com.mapbox.navigation.core.trip.session;

/** Stand-in for the Mapbox Navigation SDK's LocationMatcherResult: the trip session here does no map matching. */
public class LocationMatcherResult {
}
