/*
 * Only the context and access token are kept, unlike the SDK's NavigationOptions, which has many
 * more settings.
 */
package com.mapbox.navigation.base.options;

import android.content.Context;

/** Stand-in for the Mapbox Navigation SDK's NavigationOptions: the context and access token of a MapboxNavigation. */
public class NavigationOptions {
    private final Context applicationContext;
    private final String accessToken;

    private NavigationOptions(Context applicationContext, String accessToken) {
        this.applicationContext = applicationContext;
        this.accessToken = accessToken;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public static class Builder {
        private final Context applicationContext;
        private String accessToken;

        public Builder(Context context) {
            applicationContext = context.getApplicationContext();
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public NavigationOptions build() {
            return new NavigationOptions(applicationContext, accessToken);
        }
    }
}
