package com.mapbox.search;

/** Stand-in for the Mapbox Search SDK's EtaType (an ETA type): the in-process SearchEngine only keeps it. */
public class EtaType {
    private final String value;

    public EtaType(String value) {
        this.value = value;
    }
}
