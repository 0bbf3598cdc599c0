package com.mapbox.search;

/** Stand-in for the Mapbox Search SDK's Language (a language): the in-process SearchEngine only keeps it. */
public class Language {
    private final String value;

    public Language(String value) {
        this.value = value;
    }
}
