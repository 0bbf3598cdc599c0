package com.mapbox.search;

/** Stand-in for the Mapbox Search SDK's SearchNavigationOptions: SearchEngine only keeps it. */
public class SearchNavigationOptions {
    private final SearchNavigationProfile navigationProfile;
    private final EtaType etaType;

    public SearchNavigationOptions(SearchNavigationProfile navigationProfile, EtaType etaType) {
        this.navigationProfile = navigationProfile;
        this.etaType = etaType;
    }
}
