package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

/** Stand-in for the uni-app host's UniModule: the host creates a module and sets its instance. */
public class UniModule {
    public UniSDKInstance mUniSDKInstance;

    /** Called by the host when the page's activity is destroyed. */
    public void onActivityDestroy() {
    }
}
