package com.mapbox.search;

/** Stand-in for the Mapbox Search SDK's Country: an ISO 3166 alpha-2 code that SearchEngine filters by. */
public class Country {
    final String code;

    public Country(String code) {
        this.code = code;
    }
}
