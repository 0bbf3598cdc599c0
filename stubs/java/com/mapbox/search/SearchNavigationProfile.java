package com.mapbox.search;

/** Stand-in for the Mapbox Search SDK's SearchNavigationProfile (a navigation profile): the in-process SearchEngine only keeps it. */
public class SearchNavigationProfile {
    private final String value;

    public SearchNavigationProfile(String value) {
        this.value = value;
    }
}
