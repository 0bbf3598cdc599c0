package com.mapbox.navigation.dropin.navigationview;

import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.geojson.Point;
import com.mapbox.maps.EdgeInsets;
import com.mapbox.navigation.base.route.NavigationRoute;
import com.mapbox.navigation.base.route.RouterFailure;
import com.mapbox.navigation.base.route.RouterOrigin;

import java.util.List;

/** Stand-in for the Mapbox Navigation SDK's drop-in NavigationViewListener: what the drop-in UI reports, each empty by default. */
public abstract class NavigationViewListener {
    public void onFreeDrive() {
    }

    public void onDestinationPreview() {
    }

    public void onRoutePreview() {
    }

    public void onActiveNavigation() {
    }

    public void onArrival() {
    }

    public void onDestinationChanged(Point destination) {
    }

    public void onRouteFetching(long requestId) {
    }

    public void onRouteFetchSuccessful(List<NavigationRoute> routes) {
    }

    public void onRouteFetchFailed(List<RouterFailure> reasons, RouteOptions routeOptions) {
    }

    public void onRouteFetchCanceled(RouteOptions routeOptions, RouterOrigin routerOrigin) {
    }

    public void onOverviewCameraMode() {
    }

    public void onFollowingCameraMode() {
    }

    public void onIdleCameraMode() {
    }

    public void onCameraPaddingChanged(EdgeInsets padding) {
    }

    public void onAudioGuidanceStateChanged(boolean muted) {
    }

    public void onMapClicked(Point point) {
    }

    public void onManeuverExpanded() {
    }

    public void onManeuverCollapsed() {
    }

    public void onInfoPanelHidden() {
    }

    public void onInfoPanelExpanded() {
    }

    public void onInfoPanelCollapsed() {
    }

    public void onInfoPanelDragging() {
    }

    public void onInfoPanelSettling() {
    }

    public void onInfoPanelSlide(float slideOffset) {
    }
}
