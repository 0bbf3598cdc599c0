package com.mapbox.search;

/** Stand-in for the Mapbox Search SDK's QueryType: the kinds of place SearchEngine can keep. */
public enum QueryType {
    ADDRESS, CATEGORY, COUNTRY, DISTRICT, LOCALITY, NEIGHBORHOOD, PLACE, POI, POSTCODE, REGION, STREET
}
