package com.mapbox.navigation.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteLeg;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.geojson.Point;
import com.mapbox.navigation.base.options.NavigationOptions;
import com.mapbox.navigation.base.route.NavigationRoute;
import com.mapbox.navigation.base.route.NavigationRouterCallback;
import com.mapbox.navigation.base.route.RouterFailure;
import com.mapbox.navigation.base.route.RouterOrigin;
import com.mapbox.navigation.base.trip.model.RouteLegProgress;
import com.mapbox.navigation.base.trip.model.RouteProgress;
import com.mapbox.navigation.core.arrival.ArrivalObserver;
import com.mapbox.navigation.core.directions.session.RoutesObserver;
import com.mapbox.navigation.core.directions.session.RoutesUpdatedResult;
import com.mapbox.navigation.core.trip.session.LocationObserver;
import com.mapbox.navigation.core.trip.session.RouteProgressObserver;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfMeasurement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Mapbox Navigation SDK's MapboxNavigation. requestRoutes stands in for the
 * Directions server: straight legs from coordinate to coordinate, timed at a speed for the
 * profile. The trip session takes its fixes from Android's LocationManager (the device) and
 * tracks progress along the routes that are set.
 */
public class MapboxNavigation {
    /** A fix this close to a leg's end arrives there. */
    private static final double ARRIVAL_RADIUS_METERS = 20;

    private final NavigationOptions navigationOptions;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> pendingCancels = new HashMap<>();
    private long lastRequestId = 0;
    private List<NavigationRoute> routes = Collections.emptyList();
    private int legIndex = 0;
    private final LocationListener locationListener = this::onLocation;
    private final List<RoutesObserver> routesObservers = new CopyOnWriteArrayList<>();
    private final List<RouteProgressObserver> routeProgressObservers = new CopyOnWriteArrayList<>();
    private final List<ArrivalObserver> arrivalObservers = new CopyOnWriteArrayList<>();
    private final List<LocationObserver> locationObservers = new CopyOnWriteArrayList<>();

    public MapboxNavigation(NavigationOptions navigationOptions) {
        this.navigationOptions = navigationOptions;
    }

    public NavigationOptions getNavigationOptions() {
        return navigationOptions;
    }

    /** Returns the request's id at once; the answer comes later on the main thread. */
    public long requestRoutes(RouteOptions routeOptions, NavigationRouterCallback callback) {
        long requestId = ++lastRequestId;
        pendingCancels.put(requestId, () -> callback.onCanceled(routeOptions, RouterOrigin.OFFBOARD));
        mainHandler.post(() -> {
            if (pendingCancels.remove(requestId) != null) {
                route(routeOptions, callback);
            }
        });
        return requestId;
    }

    /** Ends a request that hasn't answered yet with onCanceled. */
    public void cancelRouteRequest(long requestId) {
        Runnable cancel = pendingCancels.remove(requestId);
        if (cancel != null) {
            cancel.run();
        }
    }

    private void route(RouteOptions routeOptions, NavigationRouterCallback callback) {
        List<Point> coordinates = routeOptions.coordinates();
        if (coordinates.size() < 2) {
            callback.onFailure(Collections.singletonList(new RouterFailure(
                    "a route needs at least two coordinates, got " + coordinates.size())), routeOptions);
            return;
        }
        double metersPerSecond = speed(routeOptions.profile());
        List<RouteLeg> legs = new ArrayList<>();
        double distance = 0;
        for (int i = 1; i < coordinates.size(); i++) {
            double legDistance = TurfMeasurement.distance(coordinates.get(i - 1), coordinates.get(i), TurfConstants.UNIT_METERS);
            legs.add(RouteLeg.builder().distance(legDistance).duration(legDistance / metersPerSecond).build());
            distance += legDistance;
        }
        DirectionsRoute route = DirectionsRoute.builder().distance(distance).duration(distance / metersPerSecond)
                .legs(legs).routeOptions(routeOptions).build();
        callback.onRoutesReady(Collections.singletonList(new NavigationRoute(route)), RouterOrigin.OFFBOARD);
    }

    private static double speed(String profile) {
        if (DirectionsCriteria.PROFILE_WALKING.equals(profile)) {
            return 1.4;
        } else if (DirectionsCriteria.PROFILE_CYCLING.equals(profile)) {
            return 4.5;
        }
        return 13.9;
    }

    /** Keeps the routes, tracks from their first leg and tells each RoutesObserver. */
    public void setNavigationRoutes(List<NavigationRoute> routes) {
        this.routes = routes;
        legIndex = 0;
        for (RoutesObserver observer : routesObservers) {
            // The reason is always ROUTES_UPDATE_REASON_NEW here, even for an empty list, where
            // the SDK reports a clean-up reason.
            observer.onRoutesChanged(new RoutesUpdatedResult("ROUTES_UPDATE_REASON_NEW"));
        }
    }

    /**
     * withForegroundService is ignored in this stub; in the SDK, true also starts a foreground
     * service with a notification.
     */
    public void startTripSession(boolean withForegroundService) {
        locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, locationListener, Looper.getMainLooper());
    }

    public void stopTripSession() {
        locationManager().removeUpdates(locationListener);
    }

    private LocationManager locationManager() {
        return (LocationManager) navigationOptions.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Only onNewRawLocation is called here; the SDK's trip session also gives each
     * LocationObserver onNewLocationMatcherResult, which this stub never calls.
     */
    private void onLocation(Location location) {
        for (LocationObserver observer : locationObservers) {
            observer.onNewRawLocation(location);
        }
        if (routes.isEmpty()) {
            return;
        }
        DirectionsRoute route = routes.get(0).getDirectionsRoute();
        // past the last leg's end: arrived, nothing more to track
        if (legIndex >= route.legs().size()) {
            return;
        }
        Point legEnd = route.routeOptions().coordinates().get(legIndex + 1);
        double toLegEnd = TurfMeasurement.distance(Point.fromLngLat(location.getLongitude(), location.getLatitude()), legEnd, TurfConstants.UNIT_METERS);
        RouteProgress progress = progress(route, Math.min(toLegEnd, route.legs().get(legIndex).distance()));
        for (RouteProgressObserver observer : routeProgressObservers) {
            observer.onRouteProgressChanged(progress);
        }
        if (toLegEnd > ARRIVAL_RADIUS_METERS) {
            return;
        }
        boolean lastLeg = ++legIndex == route.legs().size();
        for (ArrivalObserver observer : arrivalObservers) {
            if (lastLeg) {
                observer.onFinalDestinationArrival(progress);
            } else {
                observer.onWaypointArrival(progress);
                observer.onNextRouteLegStart(progress(route, route.legs().get(legIndex).distance()).getCurrentLegProgress());
            }
        }
    }

    /** The progress with this distance left to the current leg's end, plus the legs after it. */
    private RouteProgress progress(DirectionsRoute route, double toLegEnd) {
        double remaining = toLegEnd;
        for (int i = legIndex + 1; i < route.legs().size(); i++) {
            remaining += route.legs().get(i).distance();
        }
        return new RouteProgress(route, remaining, new RouteLegProgress(legIndex, route.legs().get(legIndex), toLegEnd));
    }

    public void registerRoutesObserver(RoutesObserver observer) {
        routesObservers.add(observer);
    }

    public void unregisterRoutesObserver(RoutesObserver observer) {
        routesObservers.remove(observer);
    }

    public void registerRouteProgressObserver(RouteProgressObserver observer) {
        routeProgressObservers.add(observer);
    }

    public void unregisterRouteProgressObserver(RouteProgressObserver observer) {
        routeProgressObservers.remove(observer);
    }

    public void registerArrivalObserver(ArrivalObserver observer) {
        arrivalObservers.add(observer);
    }

    public void unregisterArrivalObserver(ArrivalObserver observer) {
        arrivalObservers.remove(observer);
    }

    public void registerLocationObserver(LocationObserver observer) {
        locationObservers.add(observer);
    }

    public void unregisterLocationObserver(LocationObserver observer) {
        locationObservers.remove(observer);
    }
}
