/*
 * Exposes a search call to the uni-app JavaScript side and returns the matching places as a JSON
 * array. It reads a JSON parameter object into Mapbox SearchOptions, asks the engine for
 * suggestions, then resolves every returned suggestion into full results with one select call. One
 * SearchEngine is built lazily from the access token resource and shared by the search and select
 * steps; it is dropped when the activity is destroyed, so the next call builds a fresh one. Every
 * outcome reaches JavaScript through CallbackUtil's type-tagged envelope, as "onResult" or
 * "onError". The private converters move data between fastjson objects and Mapbox points, bounding
 * boxes, query types and results.
 */
package com.velrotor.mapbox.search;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mapbox.geojson.BoundingBox;
import com.mapbox.geojson.Point;
import com.mapbox.search.Country;
import com.mapbox.search.EtaType;
import com.mapbox.search.Language;
import com.mapbox.search.QueryType;
import com.mapbox.search.ResponseInfo;
import com.mapbox.search.RouteOptions;
import com.mapbox.search.SearchEngine;
import com.mapbox.search.SearchEngineSettings;
import com.mapbox.search.SearchMultipleSelectionCallback;
import com.mapbox.search.SearchNavigationOptions;
import com.mapbox.search.SearchNavigationProfile;
import com.mapbox.search.SearchOptions;
import com.mapbox.search.SearchSuggestionsCallback;
import com.mapbox.search.result.SearchResult;
import com.mapbox.search.result.SearchSuggestion;
import com.velrotor.mapbox.R;
import com.velrotor.mapbox.util.CallbackUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapBoxSearchModule extends UniModule {

    /**
     * Null until getSearchEngine first runs, and null again after onActivityDestroy, so code
     * should always reach the engine through getSearchEngine and not read the field directly.
     */
    private SearchEngine mSearchEngine = null;

    /**
     * 获取搜索引擎，首次调用时创建
     */
    private SearchEngine getSearchEngine() {
        if (mSearchEngine == null) {
            // The token is read from the string resource through the uni SDK instance's context,
            // so that instance must be attached before the first search is made.
            String accessToken = this.mUniSDKInstance.getContext().getString(R.string.mapbox_access_token);
            SearchEngineSettings.Builder settings = new SearchEngineSettings.Builder(accessToken);
            mSearchEngine = SearchEngine.createSearchEngine(settings.build());
        }
        return mSearchEngine;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Clearing the field lets the engine tied to the destroyed activity go; a later search
        // builds a new one through getSearchEngine.
        mSearchEngine = null;
    }

    public void autofill() {

    }

    @UniJSMethod
    public void search(JSONObject params, final UniJSCallback jsCallback) {
        // A null parameter object skips the search entirely and answers at once with onError and
        // the text "params is null".
        if (params != null) {
            // 搜索关键字
            String query = params.getString("query");
            // 结果数量上限
            int limit = 10;
            // The limit stays at 10 unless the caller sends the key, and whatever integer is sent
            // is passed to the builder unchanged.
            if (params.containsKey("limit")) {
                limit = params.getIntValue("limit");
            }
            // 搜索选项
            SearchOptions.Builder searchOptions = new SearchOptions.Builder();
            // 结果数量上限
            searchOptions.limit(limit);
            // 边界范围
            if (params.containsKey("boundingBox")) {
                JSONObject boundingBox = params.getJSONObject("boundingBox");
                // convertToBoundingBox falls back to all four edges at 0 when the nested object is
                // null.
                searchOptions.boundingBox(convertToBoundingBox(boundingBox));
            }
            // 国家或地区列表,国家/地区应根据ISO 3166 alpha 2代码指定
            if (params.containsKey("countries")) {
                JSONArray countries = params.getJSONArray("countries");
                // A null or empty array leaves the countries option unset instead of sending an
                // empty list.
                if (countries != null && countries.size() > 0) {
                    List<Country> countryList = new ArrayList<>();
                    for (int i = 0; i < countries.size(); i++) {
                        // Each entry is wrapped as given in a Country; the code is not checked or
                        // changed to upper case here.
                        countryList.add(new Country(countries.getString(i)));
                    }
                    searchOptions.countries(countryList);
                }
            }
            // 值为true时，如果没有或几乎没有准确的热门结果，则执行模糊搜索
            if (params.containsKey("fuzzyMatch")) {
                searchOptions.fuzzyMatch(params.getBooleanValue("fuzzyMatch"));
            }
            // 配置是否在搜索结果中包括可索引记录
            if (params.containsKey("ignoreIndexableRecords")) {
                searchOptions.ignoreIndexableRecords(params.getBooleanValue("ignoreIndexableRecords"));
            }
            // 可索引记录的距离阈值（单位：米）
            if (params.containsKey("indexableRecordsDistanceThresholdMeters")) {
                // The threshold is read as a double in metres and passed on without any range
                // check.
                searchOptions.indexableRecordsDistanceThresholdMeters(params.getDoubleValue("indexableRecordsDistanceThresholdMeters"));
            }
            // 使用其中提供的语言
            if (params.containsKey("languages")) {
                JSONArray languages = params.getJSONArray("languages");
                if (languages != null && languages.size() > 0) {
                    List<Language> languageList = new ArrayList<>();
                    for (int i = 0; i < languages.size(); i++) {
                        // Each language code is wrapped as given, in the same way as the country
                        // codes above.
                        languageList.add(new Language(languages.getString(i)));
                    }
                    searchOptions.languages(languageList);
                }
            }
            // 设置搜索语法起点可用于优先考虑从指定点返回的结果
            if (params.containsKey("origin")) {
                JSONObject origin = params.getJSONObject("origin");
                // origin and proximity share convertToPoint, so both expect an object with
                // latitude and longitude keys.
                searchOptions.origin(convertToPoint(origin));
            }
            // 当某些结果具有相同的相关分数时，使用近端值作为决胜局。不过，与origin不同，它事先不会改变任何分数
            if (params.containsKey("proximity")) {
                JSONObject proximity = params.getJSONObject("proximity");
                searchOptions.proximity(convertToPoint(proximity));
            }
            // 在发送搜索请求之前设置输入之间的持续时间
            if (params.containsKey("requestDebounce")) {
                searchOptions.requestDebounce(params.getIntValue("requestDebounce"));
            }
            // 设置搜索结果的类型
            if (params.containsKey("types")) {
                JSONArray types = params.getJSONArray("types");
                List<QueryType> queryTypeList = convertToQueryTypes(types);
                // Unrecognised type strings already became ADDRESS in convertToQueryType, so only
                // a missing or empty array leaves the types option unset.
                if (queryTypeList.size() > 0) {
                    searchOptions.types(queryTypeList);
                }
            }
            // 用于启用特定于私有服务的专用开关的词典
            if (params.containsKey("unsafeParameters")) {
                JSONObject unsafeParameters = params.getJSONObject("unsafeParameters");
                Map<String, String> unsafeParameterMap = new HashMap<>();
                // Each value is taken with getString, so numbers or booleans in the JSON are sent
                // as their text form.
                for (String key : unsafeParameters.keySet()) {
                    unsafeParameterMap.put(key, unsafeParameters.getString(key));
                }
                searchOptions.unsafeParameters(unsafeParameterMap);
            }
            // 使用指定的导航选项进行搜索结果路由
            if (params.containsKey("navigationOptions")) {
                JSONObject navigationOptionsData = params.getJSONObject("navigationOptions");
                //导航配置
                SearchNavigationProfile profile = new SearchNavigationProfile(navigationOptionsData.getString("navigationProfile"));
                // The profile and ETA type strings go straight into the SDK wrappers without any
                // check on their values.
                EtaType etaType = new EtaType(navigationOptionsData.getString("etaType"));
                SearchNavigationOptions navigationOptions = new SearchNavigationOptions(profile, etaType);
                searchOptions.navigationOptions(navigationOptions);
            }
            // 使用指定的路线选项进行搜索
            if (params.containsKey("routeOptions")) {
                JSONObject routeOptionsData = params.getJSONObject("routeOptions");
                //路线配置
                List<Point> route = convertToPoints(routeOptionsData.getJSONArray("route"));
                // The route is built from the routeOptions.route array of latitude/longitude
                // objects; a missing array gives an empty route list.
                RouteOptions routeOptions = new RouteOptions(route, null);
                searchOptions.routeOptions(routeOptions);
            }
            // 搜索
            getSearchEngine().search(query, searchOptions.build(), new SearchSuggestionsCallback() {
                @Override
                public void onSuggestions(List<SearchSuggestion> suggestions, ResponseInfo responseInfo) {
                    // Suggestions are never sent to JavaScript themselves; a non-empty list is
                    // passed whole to select, so the caller gets the resolved results in a single
                    // callback.
                    if (suggestions != null && suggestions.size() > 0) {
                        getSearchEngine().select(suggestions, new SearchMultipleSelectionCallback() {
                            @Override
                            public void onResult(List<SearchSuggestion> suggestions, List<SearchResult> results, ResponseInfo responseInfo) {
                                //返回结果
                                CallbackUtil.onCallback("onResult", convertSearchResults(results), jsCallback);
                            }

                            @Override
                            public void onError(Exception e) {
                                CallbackUtil.onCallback("onError", e.getMessage(), jsCallback);
                            }
                        });
                    } else {
                        // Finding no suggestions still counts as success, so JavaScript gets
                        // onResult with an empty array and not onError.
                        CallbackUtil.onCallback("onResult", new JSONArray(), jsCallback);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Failures in either the search or the select step send the exception message,
                    // and when that message is null CallbackUtil leaves out the data key.
                    CallbackUtil.onCallback("onError", e.getMessage(), jsCallback);
                }
            });
        } else {
            CallbackUtil.onCallback("onError", "params is null", jsCallback);
        }
    }

    /**
     * SearchResult集合转JSONArray
     *
     * @param models SearchResult集合
     * @return JSONArray
     */
    private JSONArray convertSearchResults(List<SearchResult> models) {
        // Null or empty input gives an empty array, never null, so the onResult payload is always
        // an array.
        JSONArray datas = new JSONArray();
        if (models != null && models.size() > 0) {
            for (SearchResult model : models) {
                datas.add(convertSearchResult(model));
            }
        }
        return datas;
    }

    /**
     * JSONArray转Point集合
     *
     * @param datas JSONArray
     * @return Point集合
     */
    private List<Point> convertToPoints(JSONArray datas) {
        List<Point> models = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                // A null element becomes the point (0, 0) through convertToPoint.
                models.add(convertToPoint(datas.getJSONObject(i)));
            }
        }
        return models;
    }

    /**
     * JSONObject 转 Point
     *
     * @param data JSONObject
     * @return Point
     */
    private Point convertToPoint(JSONObject data) {
        double latitude = 0.0;
        double longitude = 0.0;
        if (data != null) {
            latitude = data.getDoubleValue("latitude");
            longitude = data.getDoubleValue("longitude");
        }
        // Point.fromLngLat takes longitude first; for example {latitude: 31.2, longitude: 121.5}
        // becomes the point (121.5, 31.2), and missing keys give 0.
        return Point.fromLngLat(longitude, latitude);
    }

    /**
     * JSONObject 转 BoundingBox
     */
    private BoundingBox convertToBoundingBox(JSONObject data) {
        double west = 0.0;
        double south = 0.0;
        double east = 0.0;
        double north = 0.0;
        if (data != null) {
            west = data.getDoubleValue("west");
            south = data.getDoubleValue("south");
            east = data.getDoubleValue("east");
            north = data.getDoubleValue("north");
        }
        // fromLngLats takes west, south, east, north, that is the smallest longitude, smallest
        // latitude, largest longitude and largest latitude.
        return BoundingBox.fromLngLats(west, south, east, north);
    }

    /**
     * JSONArray转QueryType集合
     */
    private List<QueryType> convertToQueryTypes(JSONArray datas) {
        List<QueryType> models = new ArrayList<>();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                models.add(convertToQueryType(datas.getString(i)));
            }
        }
        return models;
    }

    /**
     * 字符串转QueryType，无法识别时返回ADDRESS
     */
    private QueryType convertToQueryType(String type) {
        // Matching ignores case, so "poi" and "Poi" both give POI; a null or unknown string falls
        // through to ADDRESS at the end.
        if ("ADDRESS".equalsIgnoreCase(type)) {
            return QueryType.ADDRESS;
        } else if ("CATEGORY".equalsIgnoreCase(type)) {
            return QueryType.CATEGORY;
        } else if ("COUNTRY".equalsIgnoreCase(type)) {
            return QueryType.COUNTRY;
        } else if ("DISTRICT".equalsIgnoreCase(type)) {
            return QueryType.DISTRICT;
        } else if ("LOCALITY".equalsIgnoreCase(type)) {
            return QueryType.LOCALITY;
        } else if ("NEIGHBORHOOD".equalsIgnoreCase(type)) {
            return QueryType.NEIGHBORHOOD;
        } else if ("PLACE".equalsIgnoreCase(type)) {
            return QueryType.PLACE;
        } else if ("POI".equalsIgnoreCase(type)) {
            return QueryType.POI;
        } else if ("POSTCODE".equalsIgnoreCase(type)) {
            return QueryType.POSTCODE;
        } else if ("REGION".equalsIgnoreCase(type)) {
            return QueryType.REGION;
        } else if ("STREET".equalsIgnoreCase(type)) {
            return QueryType.STREET;
        }
        return QueryType.ADDRESS;
    }

    /**
     * SearchResult转JSONObject
     *
     * @param model SearchResult
     * @return JSONObject
     */
    private JSONObject convertSearchResult(SearchResult model) {
        JSONObject data = new JSONObject();
        if (model != null) {
            // id and name are always written, while the coordinate and address keys below appear
            // only when those parts exist, so JavaScript should treat them as optional.
            data.put("id", model.getId());
            data.put("name", model.getName());
            if (model.getCoordinate() != null) {
                data.put("latitude", model.getCoordinate().latitude());
                data.put("longitude", model.getCoordinate().longitude());
            }
            if (model.getAddress() != null) {
                data.put("country", model.getAddress().getCountry());
                data.put("region", model.getAddress().getRegion());
                data.put("place", model.getAddress().getPlace());
                data.put("locality", model.getAddress().getLocality());
                data.put("street", model.getAddress().getStreet());
                data.put("postcode", model.getAddress().getPostcode());
                data.put("district", model.getAddress().getDistrict());
                data.put("houseNumber", model.getAddress().getHouseNumber());
                data.put("neighborhood", model.getAddress().getNeighborhood());
            }
        }
        return data;
    }

}
