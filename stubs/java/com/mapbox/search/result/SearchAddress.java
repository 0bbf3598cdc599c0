package com.mapbox.search.result;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the Mapbox Search SDK's SearchAddress: a place's address parts, each null when unknown. */
public class SearchAddress {
    /**
     * Each getter reads this shared JSON object on every call, so later edits to it show through,
     * unlike the SDK's fixed address fields.
     */
    private final JSONObject parts;

    SearchAddress(JSONObject parts) {
        this.parts = parts;
    }

    public String getCountry() {
        return parts.getString("country");
    }

    public String getRegion() {
        return parts.getString("region");
    }

    public String getPlace() {
        return parts.getString("place");
    }

    public String getLocality() {
        return parts.getString("locality");
    }

    public String getStreet() {
        return parts.getString("street");
    }

    public String getPostcode() {
        return parts.getString("postcode");
    }

    public String getDistrict() {
        return parts.getString("district");
    }

    public String getHouseNumber() {
        return parts.getString("houseNumber");
    }

    public String getNeighborhood() {
        return parts.getString("neighborhood");
    }
}
