package io.dcloud.feature.uniapp;

import android.content.Context;

/** Stand-in for the uni-app host's UniSDKInstance: the page a plugin lives in, here just its context. */
public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
