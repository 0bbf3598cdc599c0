package com.mapbox.search.result;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the Mapbox Search SDK's SearchSuggestion: one place of SearchEngine's data file that a query matched. */
public class SearchSuggestion {
    final JSONObject place;

    public SearchSuggestion(JSONObject place) {
        this.place = place;
    }
}
