package com.mapbox.search;

import com.mapbox.search.result.SearchResult;
import com.mapbox.search.result.SearchSuggestion;

import java.util.List;

/** Stand-in for the Mapbox Search SDK's SearchMultipleSelectionCallback: answers SearchEngine.select on the main thread. */
public interface SearchMultipleSelectionCallback {
    void onResult(List<SearchSuggestion> suggestions, List<SearchResult> results, ResponseInfo responseInfo);

    void onError(Exception e);
}
