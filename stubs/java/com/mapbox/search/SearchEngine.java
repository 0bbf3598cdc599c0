package com.mapbox.search;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mapbox.geojson.Point;
import com.mapbox.search.result.SearchResult;
import com.mapbox.search.result.SearchSuggestion;
import com.mapbox.turf.TurfMeasurement;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Mapbox Search SDK's SearchEngine, which asks the search server. This one
 * searches in process, with no network, over places.json: real places, each with an id, name,
 * type, coordinate, ISO 3166 alpha-2 country code and address parts. Answers come on the main
 * thread, as the SDK's do.
 */
public class SearchEngine {
    private final JSONArray places;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SearchEngine(JSONArray places) {
        this.places = places;
    }

    public static SearchEngine createSearchEngine(SearchEngineSettings settings) {
        try (InputStream in = SearchEngine.class.getResourceAsStream("places.json")) {
            return new SearchEngine(JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("places.json can't be read", e);
        }
    }

    /**
     * Matches the query within the names, ignoring case; keeps the countries, types and bounding
     * box that the options ask for; orders by distance from origin, else proximity; stops at limit.
     */
    public void search(String query, SearchOptions options, SearchSuggestionsCallback callback) {
        if (query == null || query.trim().isEmpty()) {
            mainHandler.post(() -> callback.onError(new IllegalArgumentException("query is empty")));
            return;
        }
        String needle = query.trim().toLowerCase(Locale.ROOT);
        List<JSONObject> hits = new ArrayList<>();
        for (int i = 0; i < places.size(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (place.getString("name").toLowerCase(Locale.ROOT).contains(needle)
                    && inCountries(place.getString("countryCode"), options.countries)
                    && (options.types == null || options.types.contains(QueryType.valueOf(place.getString("type").toUpperCase(Locale.ROOT))))
                    && inBoundingBox(coordinate(place), options)) {
                hits.add(place);
            }
        }
        Point from = options.origin != null ? options.origin : options.proximity;
        if (from != null) {
            hits.sort(Comparator.comparingDouble(place -> TurfMeasurement.distance(from, coordinate(place))));
        }
        List<SearchSuggestion> suggestions = new ArrayList<>();
        for (JSONObject place : hits.subList(0, Math.min(Math.max(options.limit, 0), hits.size()))) {
            suggestions.add(new SearchSuggestion(place));
        }
        mainHandler.post(() -> callback.onSuggestions(suggestions, new ResponseInfo()));
    }

    /** Answers a SearchResult for each suggestion. */
    public void select(List<SearchSuggestion> suggestions, SearchMultipleSelectionCallback callback) {
        List<SearchResult> results = new ArrayList<>();
        for (SearchSuggestion suggestion : suggestions) {
            results.add(new SearchResult(suggestion));
        }
        mainHandler.post(() -> callback.onResult(suggestions, results, new ResponseInfo()));
    }

    private static boolean inCountries(String code, List<Country> countries) {
        if (countries == null) {
            return true;
        }
        for (Country country : countries) {
            if (code.equalsIgnoreCase(country.code)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inBoundingBox(Point point, SearchOptions options) {
        return options.boundingBox == null
                || (point.longitude() >= options.boundingBox.west() && point.longitude() <= options.boundingBox.east()
                && point.latitude() >= options.boundingBox.south() && point.latitude() <= options.boundingBox.north());
    }

    private static Point coordinate(JSONObject place) {
        return Point.fromLngLat(place.getDoubleValue("longitude"), place.getDoubleValue("latitude"));
    }
}
