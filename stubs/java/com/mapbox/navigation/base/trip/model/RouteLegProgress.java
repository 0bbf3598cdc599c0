package com.mapbox.navigation.base.trip.model;

import com.mapbox.api.directions.v5.models.RouteLeg;

/** Stand-in for the Mapbox Navigation SDK's RouteLegProgress: how far along one leg the trip session is. */
public class RouteLegProgress {
    private final int legIndex;
    private final RouteLeg leg;
    private final double distanceRemaining;

    public RouteLegProgress(int legIndex, RouteLeg leg, double distanceRemaining) {
        this.legIndex = legIndex;
        this.leg = leg;
        this.distanceRemaining = distanceRemaining;
    }

    public int getLegIndex() {
        return legIndex;
    }

    public double getDistanceRemaining() {
        return distanceRemaining;
    }

    public double getDistanceTraveled() {
        return leg.distance() - distanceRemaining;
    }

    /** In proportion to the distance remaining. */
    public double getDurationRemaining() {
        return leg.duration() * distanceRemaining / leg.distance();
    }

    public double getFractionTraveled() {
        return getDistanceTraveled() / leg.distance();
    }
}
