package com.mapbox.search;

/** Stand-in for the Mapbox Search SDK's SearchEngineSettings: the access token a SearchEngine is made with. */
public class SearchEngineSettings {
    final String accessToken;

    private SearchEngineSettings(String accessToken) {
        this.accessToken = accessToken;
    }

    public static class Builder {
        private final String accessToken;

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public SearchEngineSettings build() {
            return new SearchEngineSettings(accessToken);
        }
    }
}
