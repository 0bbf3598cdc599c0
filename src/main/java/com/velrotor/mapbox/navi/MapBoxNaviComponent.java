/*
 * Puts the navigation view on uni-app pages as a component. The host builds it with its SDK
 * instance and asks it for a MapBoxNaviView as the host view. JS calls to setNaviCallback are
 * forwarded to that view, and the activity-destroy event reaches the view after the framework's
 * own handling.
 */
package com.velrotor.mapbox.navi;

import android.content.Context;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.component.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

/**
 * @Description: 导航组件，宿主为MapBoxNaviView
 */
public class MapBoxNaviComponent extends UniComponent<MapBoxNaviView> {

    public MapBoxNaviComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected MapBoxNaviView initComponentHostView(Context context) {
        // MapBoxNaviModule.setup must have run, since the view's constructor uses
        // MapboxNavigationApp.current().
        return new MapBoxNaviView(context);
    }

    @UniJSMethod
    public void setNaviCallback(UniJSCallback jsCallback) {
        // The view keeps this callback and sends its navigation events through it; several
        // components may each set their own.
        getHostView().setNaviCallback(jsCallback);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // This lets the view give up the shared NavigationView, as the comment on
        // MapBoxNaviManager.navigationView describes; the framework's teardown runs first.
        getHostView().onActivityDestroyed();
    }
}
