package com.mapbox.navigation.base.route;

/** Stand-in for the Mapbox Navigation SDK's RouterFailure: why a route request failed. */
public class RouterFailure {
    private final String message;

    public RouterFailure(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
