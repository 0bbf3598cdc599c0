package com.mapbox.navigation.base.trip.model;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

/** Stand-in for the Mapbox Navigation SDK's RouteProgress: how far along the route the trip session is. */
public class RouteProgress {
    private final DirectionsRoute route;
    private final double distanceRemaining;
    private final RouteLegProgress currentLegProgress;

    public RouteProgress(DirectionsRoute route, double distanceRemaining, RouteLegProgress currentLegProgress) {
        this.route = route;
        this.distanceRemaining = distanceRemaining;
        this.currentLegProgress = currentLegProgress;
    }

    public double getDistanceRemaining() {
        return distanceRemaining;
    }

    public double getDistanceTraveled() {
        return route.distance() - distanceRemaining;
    }

    /** In proportion to the distance remaining. */
    public double getDurationRemaining() {
        return route.duration() * distanceRemaining / route.distance();
    }

    public double getFractionTraveled() {
        return getDistanceTraveled() / route.distance();
    }

    public RouteLegProgress getCurrentLegProgress() {
        return currentLegProgress;
    }
}
