/*
 * Bridges uni-app JavaScript calls to Mapbox navigation. setup registers the global
 * MapboxNavigationApp with the access token from string resources; MapBoxNaviView later calls
 * MapboxNavigationApp.current() on it. Route requests and cancellations go to the shared
 * MapBoxNaviManager singleton.
 */
package com.velrotor.mapbox.navi;

import com.alibaba.fastjson.JSONObject;
import com.mapbox.navigation.base.options.NavigationOptions;
import com.mapbox.navigation.core.lifecycle.MapboxNavigationApp;
import com.velrotor.mapbox.R;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * @Description: 导航
 */
public class MapBoxNaviModule extends UniModule {

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }
    @UniJSMethod
    public void setup() {
        // The token and the options builder use the same context, the one from the SDK instance.
        String accessToken = mUniSDKInstance.getContext().getString(R.string.mapbox_access_token);
        MapboxNavigationApp.setup(
                new NavigationOptions.Builder(mUniSDKInstance.getContext())
                        .accessToken(accessToken)
                        .build());
    }
    @UniJSMethod
    public void requestRoutes(JSONObject params, UniJSCallback jsCallback) {
        // The JS callback is handed over unchanged, so the manager reports the route results.
        MapBoxNaviManager.getInstance().requestRoutes(params, jsCallback);
    }

    @UniJSMethod
    public void cancelRouteRequest(long requestId) {
        MapBoxNaviManager.getInstance().cancelRouteRequest(requestId);
    }
}
