package com.mapbox.search;

/** Stand-in for the Mapbox Search SDK's ResponseInfo: the in-process SearchEngine has no response to describe. */
public class ResponseInfo {
}
