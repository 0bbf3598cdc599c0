/*
 * Checks MapBoxSearchModule.search against the place data it answers from. It covers
 * case-insensitive name matching with full address fields, the error and empty answers, and how
 * countries, limit, proximity, boundingBox and types narrow or order results. The search helper
 * runs the module, idles the main looper and requires exactly one answer.
 */
package com.velrotor.mapbox.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrotor.mapbox.JSRecorder;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapBoxSearchModuleTest {
    private final MapBoxSearchModule module = new MapBoxSearchModule();

    @Before
    public void setUp() {
        module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
    }

    /** The answer JS gets for these params, once the main looper has run. */
    private JSONObject search(String params) {
        JSRecorder callback = new JSRecorder();
        module.search(JSONObject.parseObject(params), callback);
        shadowOf(Looper.getMainLooper()).idle();
        // Each search must answer exactly once, with nothing kept alive.
        assertEquals(1, callback.answers.size());
        return callback.last();
    }

    /**
     * Joins the result ids in answer order with commas, for example "a,b,c", so one assert checks
     * both the set and the order.
     */
    private static String ids(JSONObject answer) {
        JSONArray results = answer.getJSONArray("data");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < results.size(); i++) {
            ids.append(i > 0 ? "," : "").append(results.getJSONObject(i).getString("id"));
        }
        return ids.toString();
    }

    @Test
    public void searchAnswersEveryPlaceWhoseNameMatches() {
        // An upper-case query still matches both Paris entries, the French one first and the Texan
        // one second.
        JSONObject answer = search("{\"query\":\"PARIS\"}");
        assertEquals("onResult", answer.getString("type"));
        JSONArray results = answer.getJSONArray("data");
        assertEquals(2, results.size());
        JSONObject france = results.getJSONObject(0);
        assertEquals("Paris", france.getString("name"));
        assertEquals(48.8566, france.getDoubleValue("latitude"), 1e-9);
        assertEquals(2.3522, france.getDoubleValue("longitude"), 1e-9);
        assertEquals("France", france.getString("country"));
        JSONObject texas = results.getJSONObject(1);
        assertEquals("Texas", texas.getString("region"));
        assertEquals("75460", texas.getString("postcode"));
        assertEquals("Lamar County", texas.getString("district"));
    }

    @Test
    public void searchAnswersItsRulesAndPassesItsOptions() {
        JSRecorder callback = new JSRecorder();
        module.search(null, callback);
        // Null params are answered at once, without idling.
        assertEquals(JSONObject.parseObject("{\"type\":\"onError\",\"data\":\"params is null\"}"), callback.last());
        // No match gives onResult with an empty array, while a blank query of one space is an
        // error.
        assertEquals(JSONObject.parseObject("{\"type\":\"onResult\",\"data\":[]}"), search("{\"query\":\"atlantis\"}"));
        assertEquals("onError", search("{\"query\":\" \"}").getString("type"));

        // countries ["us"] keeps only the US entry. limit 1 with a point near Texas (30, -97)
        // keeps only the US entry. A box over western Europe keeps the French one.
        assertEquals("place.paris.us", ids(search("{\"query\":\"paris\",\"countries\":[\"us\"]}")));
        assertEquals("place.paris.us", ids(search("{\"query\":\"paris\",\"limit\":1,\"proximity\":{\"latitude\":30,\"longitude\":-97}}")));
        assertEquals("place.paris.fr", ids(search("{\"query\":\"paris\",\"boundingBox\":{\"west\":-10,\"south\":40,\"east\":20,\"north\":55}}")));
        // type names ignore case, and an unknown name becomes ADDRESS
        assertEquals("poi.brandenburg-gate,poi.big-ben,poi.shibuya-crossing", ids(search("{\"query\":\"b\",\"types\":[\"Poi\"]}")));
        assertEquals("address.baker-street-221b", ids(search("{\"query\":\"b\",\"types\":[\"foo\"]}")));
    }
}
