package com.velrotor.mapbox.navi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.geojson.Point;
import com.mapbox.maps.EdgeInsets;
import com.mapbox.maps.MapView;
import com.mapbox.maps.MapboxMap;
import com.mapbox.navigation.base.route.NavigationRoute;
import com.mapbox.navigation.base.route.RouterFailure;
import com.mapbox.navigation.base.route.RouterOrigin;
import com.mapbox.navigation.base.trip.model.RouteLegProgress;
import com.mapbox.navigation.base.trip.model.RouteProgress;
import com.mapbox.navigation.core.arrival.ArrivalObserver;
import com.mapbox.navigation.core.directions.session.RoutesObserver;
import com.mapbox.navigation.core.directions.session.RoutesUpdatedResult;
import com.mapbox.navigation.core.lifecycle.MapboxNavigationApp;
import com.mapbox.navigation.core.trip.session.LocationMatcherResult;
import com.mapbox.navigation.core.trip.session.LocationObserver;
import com.mapbox.navigation.core.trip.session.RouteProgressObserver;
import com.mapbox.navigation.dropin.NavigationView;
import com.mapbox.navigation.dropin.NavigationViewApi;
import com.mapbox.navigation.dropin.map.MapViewObserver;
import com.mapbox.navigation.dropin.navigationview.NavigationViewListener;
import com.velrotor.mapbox.R;
import com.velrotor.mapbox.base.MapBoxBaseView;
import com.velrotor.mapbox.util.CallbackUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Description: 导航
 */
public class MapBoxNaviView extends MapBoxBaseView {

    /**
     * One NavigationView is shared through MapBoxNaviManager. Each new view either adopts that
     * instance or inflates it the first time.
     */
    private NavigationView mNavigationView = null;
    private MapView mMapView = null;
    private MapboxMap mMapboxMap = null;
    private UniJSCallback mNaviCallback = null;

    public MapBoxNaviView(Context context) {
        this(context, null);
    }

    public MapBoxNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("MissingPermission")
    public MapBoxNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reuse path: the stored view is still attached to the live MapBoxNaviView that holds it.
        // It must be detached first, because a view can have only one parent.
        if (MapBoxNaviManager.getInstance().navigationView != null) {
            mNavigationView = MapBoxNaviManager.getInstance().navigationView;
            ViewGroup parent = (ViewGroup) mNavigationView.getParent();
            parent.removeView(mNavigationView);
            addView(mNavigationView);
            mNavigationView.setVisibility(View.VISIBLE);
        } else {
            LayoutInflater.from(context).inflate(R.layout.mapbox_navi_layout, this);
            mNavigationView = findViewById(R.id.navigationView);
            // Publish the freshly inflated view so later instances adopt it instead of inflating
            // another.
            MapBoxNaviManager.getInstance().navigationView = mNavigationView;
        }
        // SuppressLint on this constructor covers this call. Location permission must already be
        // granted before a view is created.
        MapboxNavigationApp.current().startTripSession(false);
        // This runs after mNavigationView is assigned, because registerObserver dereferences it.
        registerObserver();
    }

    /**
     * Returns null after onActivityDestroyed has released the shared view.
     */
    public NavigationViewApi getApi() {
        if (mNavigationView != null) {
            return mNavigationView.getApi();
        }
        return null;
    }

    /**
     * This single callback receives every event below. Events that fire before it is set, or after
     * destroy, get a null callback.
     */
    public void setNaviCallback(UniJSCallback jsCallback) {
        mNaviCallback = jsCallback;
    }

    /**
     * Every registration here has a matching removal in unregisterObserver.
     * MapboxNavigationApp.current() is shared across views, so keep both lists in step.
     */
    private void registerObserver() {
        mNavigationView.addListener(mNavigationViewListener);
        mNavigationView.registerMapObserver(mMapViewObserver);
        MapboxNavigationApp.current().registerRoutesObserver(mRoutesObserver);
        MapboxNavigationApp.current().registerRouteProgressObserver(mRouteProgressObserver);
        MapboxNavigationApp.current().registerArrivalObserver(mArrivalObserver);
        MapboxNavigationApp.current().registerLocationObserver(mLocationObserver);
    }

    private void unregisterObserver() {
        mNavigationView.removeListener(mNavigationViewListener);
        mNavigationView.unregisterMapObserver(mMapViewObserver);
        MapboxNavigationApp.current().unregisterRoutesObserver(mRoutesObserver);
        MapboxNavigationApp.current().unregisterRouteProgressObserver(mRouteProgressObserver);
        MapboxNavigationApp.current().unregisterArrivalObserver(mArrivalObserver);
        MapboxNavigationApp.current().unregisterLocationObserver(mLocationObserver);
    }

    /**
     * Requires the context to be an Activity whose content frame has at least one child. Returns
     * the root of the activity's own layout, not this view.
     */
    private ViewGroup getContainerView() {
        Activity activity = (Activity) getContext();
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        // Order matters here. Stop the session and unregister while mNavigationView is still set,
        // since unregisterObserver dereferences it. Only then reparent the view and clear the
        // field. A later MapBoxNaviView that adopted the shared view keeps it and the trip session.
        if (mNavigationView != null) {
            boolean owner = mNavigationView.getParent() == this;
            if (owner) {
                MapboxNavigationApp.current().stopTripSession();
            }
            unregisterObserver();
            if (owner) {
                removeView(mNavigationView);
                // Parked hidden in the activity's container, it goes with the activity. The
                // manager lets go of it, so the next MapBoxNaviView inflates its own.
                getContainerView().addView(mNavigationView);
                mNavigationView.setVisibility(GONE);
                MapBoxNaviManager.getInstance().navigationView = null;
            }
            mNavigationView = null;
        }
        // Later events from this view's observers are sent with a null callback.
        mNaviCallback = null;
    }

    /**
     * Each drop-in UI event is forwarded to JS under its own method name through a keep-alive
     * callback. The super call always runs first.
     */
    private NavigationViewListener mNavigationViewListener = new NavigationViewListener() {

        /**
         * Called after a route preview has started
         */
        @Override
        public void onRoutePreview() {
            super.onRoutePreview();
            CallbackUtil.onKeepAliveCallback("onRoutePreview", null, mNaviCallback);
        }

        /**
         * Called when the navigation view starts to fetch the route
         * 当导航视图开始获取路线时调用
         * @param requestId the id of the route request
         */
        @Override
        public void onRouteFetching(long requestId) {
            super.onRouteFetching(requestId);
            CallbackUtil.onKeepAliveCallback("onRouteFetching", requestId, mNaviCallback);
        }

        /**
         * Called after a route has been fetched successfully.
         *
         * @param routes the [NavigationRoute]s fetched.
         */
        @Override
        public void onRouteFetchSuccessful(@NotNull List<NavigationRoute> routes) {
            super.onRouteFetchSuccessful(routes);
            CallbackUtil.onKeepAliveCallback("onRouteFetchSuccessful", null, mNaviCallback);
        }

        /**
         * Called after fetching a route has failed.
         *
         * @param reasons    the failure reason.
         */
        @Override
        public void onRouteFetchFailed(@NotNull List<RouterFailure> reasons, @NotNull RouteOptions routeOptions) {
            super.onRouteFetchFailed(reasons, routeOptions);
            CallbackUtil.onKeepAliveCallback("onRouteFetchFailed", null, mNaviCallback);
        }

        /**
         * Called after a route request has been canceled.
         */
        @Override
        public void onRouteFetchCanceled(@NotNull RouteOptions routeOptions, @NotNull RouterOrigin routerOrigin) {
            super.onRouteFetchCanceled(routeOptions, routerOrigin);
            CallbackUtil.onKeepAliveCallback("onRouteFetchCanceled", null, mNaviCallback);
        }

        /**
         * Called when the camera is transitioning to overview camera mode
         */
        @Override
        public void onOverviewCameraMode() {
            super.onOverviewCameraMode();
            CallbackUtil.onKeepAliveCallback("onOverviewCameraMode", null, mNaviCallback);
        }

        /**
         * Called when map gets clicked
         *
         * @param point [Point] the clicked [Point], which is a geographic location
         *              on the Earth's surface
         */
        @Override
        public void onMapClicked(@NotNull Point point) {
            super.onMapClicked(point);
            JSONObject obj = new JSONObject();
            // The payload is an empty object when no point is given.
            if (point != null) {
                obj.put("latitude", point.latitude());
                obj.put("longitude", point.longitude());
            }
            CallbackUtil.onKeepAliveCallback("onMapClicked", obj, mNaviCallback);
        }

        /**
         * Called when maneuver list expanded
         */
        @Override
        public void onManeuverExpanded() {
            super.onManeuverExpanded();
            CallbackUtil.onKeepAliveCallback("onManeuverExpanded", null, mNaviCallback);
        }

        /**
         * Called when maneuver list collapsed
         */
        @Override
        public void onManeuverCollapsed() {
            super.onManeuverCollapsed();
            CallbackUtil.onKeepAliveCallback("onManeuverCollapsed", null, mNaviCallback);
        }

        /**
         * When info panel shown on UI and slides.
         *
         * @param slideOffset value between 0 and 1
         */
        @Override
        public void onInfoPanelSlide(float slideOffset) {
            super.onInfoPanelSlide(slideOffset);
            CallbackUtil.onKeepAliveCallback("onInfoPanelSlide", slideOffset, mNaviCallback);
        }

        /**
         * Called when UI panel is settling
         */
        @Override
        public void onInfoPanelSettling() {
            super.onInfoPanelSettling();
            CallbackUtil.onKeepAliveCallback("onInfoPanelSettling", null, mNaviCallback);
        }

        /**
         * Called when UI panel gets hidden
         */
        @Override
        public void onInfoPanelHidden() {
            super.onInfoPanelHidden();
            CallbackUtil.onKeepAliveCallback("onInfoPanelHidden", null, mNaviCallback);
        }

        /**
         * Called when UI panel gets expanded
         */
        @Override
        public void onInfoPanelExpanded() {
            super.onInfoPanelExpanded();
            CallbackUtil.onKeepAliveCallback("onInfoPanelExpanded", null, mNaviCallback);
        }

        /**
         * Called when info panel is being dragged by user.
         */
        @Override
        public void onInfoPanelDragging() {
            super.onInfoPanelDragging();
            CallbackUtil.onKeepAliveCallback("onInfoPanelDragging", null, mNaviCallback);
        }

        /**
         * Called when info panel gets collapsed
         */
        @Override
        public void onInfoPanelCollapsed() {
            super.onInfoPanelCollapsed();
            CallbackUtil.onKeepAliveCallback("onInfoPanelCollapsed", null, mNaviCallback);
        }

        /**
         * Called when camera mode is idle.
         */
        @Override
        public void onIdleCameraMode() {
            super.onIdleCameraMode();
            CallbackUtil.onKeepAliveCallback("onIdleCameraMode", null, mNaviCallback);
        }

        /**
         * Called when free drive starts
         */
        @Override
        public void onFreeDrive() {
            super.onFreeDrive();
            CallbackUtil.onKeepAliveCallback("onFreeDrive", null, mNaviCallback);
        }

        /**
         * Called when the camera is transitioning to following camera mode
         */
        @Override
        public void onFollowingCameraMode() {
            super.onFollowingCameraMode();
            CallbackUtil.onKeepAliveCallback("onFollowingCameraMode", null, mNaviCallback);
        }

        @Override
        public void onDestinationPreview() {
            super.onDestinationPreview();
            CallbackUtil.onKeepAliveCallback("onDestinationPreview", null, mNaviCallback);
        }

        /**
         * Called when destination changes. May be null, for Free Drive case an
         * destination might not be known
         *
         * @param destination [Point]
         */
        @Override
        public void onDestinationChanged(@Nullable Point destination) {
            super.onDestinationChanged(destination);
            JSONObject obj = new JSONObject();
            // In free drive the destination can be null, and then an empty object is sent rather
            // than null.
            if (destination != null) {
                obj.put("latitude", destination.latitude());
                obj.put("longitude", destination.longitude());
            }
            CallbackUtil.onKeepAliveCallback("onDestinationChanged", obj, mNaviCallback);
        }

        /**
         * Called when camera padding for map related operations should change.
         */
        @Override
        public void onCameraPaddingChanged(@NotNull EdgeInsets padding) {
            super.onCameraPaddingChanged(padding);
            // fastjson builds this payload from the EdgeInsets getters.
            CallbackUtil.onKeepAliveCallback("onCameraPaddingChanged", JSON.toJSON(padding), mNaviCallback);
        }

        /**
         * Called when audio guidance mute state changes.
         *
         * @param muted true is muted|false is not
         */
        @Override
        public void onAudioGuidanceStateChanged(boolean muted) {
            super.onAudioGuidanceStateChanged(muted);
            CallbackUtil.onKeepAliveCallback("onAudioGuidanceStateChanged", muted, mNaviCallback);
        }

        /**
         * Called when arrival in waypoint or destination.
         */
        @Override
        public void onArrival() {
            super.onArrival();
            CallbackUtil.onKeepAliveCallback("onArrival", null, mNaviCallback);
        }

        /**
         * Called when navigation session becomes active
         */
        @Override
        public void onActiveNavigation() {
            super.onActiveNavigation();
            CallbackUtil.onKeepAliveCallback("onActiveNavigation", null, mNaviCallback);
        }
    };

    /**
     * mMapboxMap holds the last attached map. onDetached leaves it unchanged.
     */
    private MapViewObserver mMapViewObserver = new MapViewObserver() {
        @Override
        public void onAttached(MapView mapView) {
            if (mapView != null) {
                mMapboxMap = mapView.getMapboxMap();
            }
        }

        @Override
        public void onDetached(MapView mapView) {

        }
    };

    private RoutesObserver mRoutesObserver = new RoutesObserver() {
        @Override
        public void onRoutesChanged(RoutesUpdatedResult result) {
            // Only the reason string is sent, or null when there is no result.
            String ret = null;
            if (result != null) {
                ret = result.getReason();
            }
            CallbackUtil.onKeepAliveCallback("onRoutesChanged", ret, mNaviCallback);
        }
    };

    private RouteProgressObserver mRouteProgressObserver = new RouteProgressObserver() {
        @Override
        public void onRouteProgressChanged(RouteProgress routeProgress) {
            // This fires on every progress update, so the JS side receives a high-frequency
            // stream.
            CallbackUtil.onKeepAliveCallback("onRouteProgressChanged", MapBoxNaviConverter.convertRouteProgress(routeProgress), mNaviCallback);
        }
    };

    private ArrivalObserver mArrivalObserver = new ArrivalObserver() {
        @Override
        public void onWaypointArrival(RouteProgress routeProgress) {
            CallbackUtil.onKeepAliveCallback("onWaypointArrival", MapBoxNaviConverter.convertRouteProgress(routeProgress), mNaviCallback);
        }

        @Override
        public void onNextRouteLegStart(RouteLegProgress routeLegProgress) {
            // This event carries leg progress, not whole-route progress, so its payload shape
            // differs from the other two arrival events.
            CallbackUtil.onKeepAliveCallback("onNextRouteLegStart", MapBoxNaviConverter.convertRouteLegProgress(routeLegProgress), mNaviCallback);
        }

        @Override
        public void onFinalDestinationArrival(RouteProgress routeProgress) {
            CallbackUtil.onKeepAliveCallback("onFinalDestinationArrival", MapBoxNaviConverter.convertRouteProgress(routeProgress), mNaviCallback);
        }
    };

    /**
     * Only raw locations are forwarded, under the event name onLocationChanged. Map-matched
     * results are ignored.
     */
    private LocationObserver mLocationObserver = new LocationObserver() {
        @Override
        public void onNewRawLocation(Location location) {
            if (location != null) {
                CallbackUtil.onKeepAliveCallback("onLocationChanged", MapBoxNaviConverter.convertLocation(location), mNaviCallback);
            }
        }

        @Override
        public void onNewLocationMatcherResult(LocationMatcherResult locationMatcherResult) {

        }
    };

}
