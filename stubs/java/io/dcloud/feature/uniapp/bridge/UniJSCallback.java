package io.dcloud.feature.uniapp.bridge;

import com.taobao.weex.bridge.JSCallback;

/** Stand-in for the uni-app host's UniJSCallback: the callback JS hands to a plugin method. */
public interface UniJSCallback extends JSCallback {
}
