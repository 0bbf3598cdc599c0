package com.velrotor.mapbox;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.List;

/** A UniJSCallback that records each answer as JS gets it, and whether the callback was kept alive. */
public class JSRecorder implements UniJSCallback {
    public final List<JSONObject> answers = new ArrayList<>();
    public final List<Boolean> keptAlive = new ArrayList<>();

    @Override
    public void invoke(Object data) {
        answers.add((JSONObject) data);
        keptAlive.add(false);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        answers.add((JSONObject) data);
        keptAlive.add(true);
    }

    public JSONObject last() {
        return answers.get(answers.size() - 1);
    }

    /** The answers whose "type" is this, in order. */
    public List<JSONObject> ofType(String type) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject answer : answers) {
            if (type.equals(answer.getString("type"))) {
                found.add(answer);
            }
        }
        return found;
    }
}
