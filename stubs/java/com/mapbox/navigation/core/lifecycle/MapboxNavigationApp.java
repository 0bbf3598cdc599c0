package com.mapbox.navigation.core.lifecycle;

import com.mapbox.navigation.base.options.NavigationOptions;
import com.mapbox.navigation.core.MapboxNavigation;

/** Stand-in for the Mapbox Navigation SDK's MapboxNavigationApp: holds the one MapboxNavigation. */
public class MapboxNavigationApp {
    private static MapboxNavigation current;

    /** Makes the MapboxNavigation for these options, in place of any earlier one. */
    public static void setup(NavigationOptions navigationOptions) {
        current = new MapboxNavigation(navigationOptions);
    }

    /** Null before setup. */
    public static MapboxNavigation current() {
        return current;
    }
}
