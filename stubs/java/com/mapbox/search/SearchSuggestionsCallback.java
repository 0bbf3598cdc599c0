package com.mapbox.search;

import com.mapbox.search.result.SearchSuggestion;

import java.util.List;

/** Stand-in for the Mapbox Search SDK's SearchSuggestionsCallback: answers SearchEngine.search on the main thread. */
public interface SearchSuggestionsCallback {
    void onSuggestions(List<SearchSuggestion> suggestions, ResponseInfo responseInfo);

    void onError(Exception e);
}
