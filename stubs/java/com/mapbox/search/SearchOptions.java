package com.mapbox.search;

import com.mapbox.geojson.BoundingBox;
import com.mapbox.geojson.Point;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Mapbox Search SDK's SearchOptions. SearchEngine honours limit, bounding box,
 * countries, types, origin and proximity; the other options are only kept.
 */
public class SearchOptions {
    int limit = 10;
    BoundingBox boundingBox;
    List<Country> countries;
    List<QueryType> types;
    Point origin;
    Point proximity;
    private boolean fuzzyMatch;
    private boolean ignoreIndexableRecords;
    private double indexableRecordsDistanceThresholdMeters;
    private List<Language> languages;
    private int requestDebounce;
    private Map<String, String> unsafeParameters;
    private SearchNavigationOptions navigationOptions;
    private RouteOptions routeOptions;

    public static class Builder {
        private final SearchOptions options = new SearchOptions();

        public Builder limit(int limit) {
            options.limit = limit;
            return this;
        }

        public Builder boundingBox(BoundingBox boundingBox) {
            options.boundingBox = boundingBox;
            return this;
        }

        public Builder countries(List<Country> countries) {
            options.countries = countries;
            return this;
        }

        public Builder types(List<QueryType> types) {
            options.types = types;
            return this;
        }

        public Builder origin(Point origin) {
            options.origin = origin;
            return this;
        }

        public Builder proximity(Point proximity) {
            options.proximity = proximity;
            return this;
        }

        public Builder fuzzyMatch(boolean fuzzyMatch) {
            options.fuzzyMatch = fuzzyMatch;
            return this;
        }

        public Builder ignoreIndexableRecords(boolean ignoreIndexableRecords) {
            options.ignoreIndexableRecords = ignoreIndexableRecords;
            return this;
        }

        public Builder indexableRecordsDistanceThresholdMeters(double meters) {
            options.indexableRecordsDistanceThresholdMeters = meters;
            return this;
        }

        public Builder languages(List<Language> languages) {
            options.languages = languages;
            return this;
        }

        public Builder requestDebounce(int requestDebounce) {
            options.requestDebounce = requestDebounce;
            return this;
        }

        public Builder unsafeParameters(Map<String, String> unsafeParameters) {
            options.unsafeParameters = unsafeParameters;
            return this;
        }

        public Builder navigationOptions(SearchNavigationOptions navigationOptions) {
            options.navigationOptions = navigationOptions;
            return this;
        }

        public Builder routeOptions(RouteOptions routeOptions) {
            options.routeOptions = routeOptions;
            return this;
        }

        /**
         * build hands out the builder's own SearchOptions instead of a copy, so setter calls made
         * after build still change every options object it returned; the SDK's build makes a new
         * immutable instance each time.
         */
        public SearchOptions build() {
            return options;
        }
    }
}
