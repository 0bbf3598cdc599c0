package com.mapbox.navigation.core.directions.session;

/** Stand-in for the Mapbox Navigation SDK's RoutesUpdatedResult: why MapboxNavigation's routes changed. */
public class RoutesUpdatedResult {
    private final String reason;

    public RoutesUpdatedResult(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
