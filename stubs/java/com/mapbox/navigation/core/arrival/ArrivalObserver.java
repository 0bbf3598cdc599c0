package com.mapbox.navigation.core.arrival;

import com.mapbox.navigation.base.trip.model.RouteLegProgress;
import com.mapbox.navigation.base.trip.model.RouteProgress;

/** Stand-in for the Mapbox Navigation SDK's ArrivalObserver: told when the trip session reaches a leg's end. */
public interface ArrivalObserver {
    void onWaypointArrival(RouteProgress routeProgress);

    void onNextRouteLegStart(RouteLegProgress routeLegProgress);

    void onFinalDestinationArrival(RouteProgress routeProgress);
}
