package com.mapbox.search.result;

import com.alibaba.fastjson.JSONObject;
import com.mapbox.geojson.Point;

/** Stand-in for the Mapbox Search SDK's SearchResult: the selected place of a SearchSuggestion. */
public class SearchResult {
    /**
     * This is the suggestion's own JSON object, read on every call, unlike the SDK's fixed result
     * fields.
     */
    private final JSONObject place;

    public SearchResult(SearchSuggestion suggestion) {
        place = suggestion.place;
    }

    public String getId() {
        return place.getString("id");
    }

    public String getName() {
        return place.getString("name");
    }

    public Point getCoordinate() {
        return Point.fromLngLat(place.getDoubleValue("longitude"), place.getDoubleValue("latitude"));
    }

    public SearchAddress getAddress() {
        JSONObject address = place.getJSONObject("address");
        return address == null ? null : new SearchAddress(address);
    }
}
