package com.taobao.weex.bridge;

/** Stand-in for the uni-app host's (Weex) JS callback: the host program isn't served. */
public interface JSCallback {
    /** Answers JS once; the callback is spent after it. */
    void invoke(Object data);

    /** Answers JS and keeps the callback for later answers. */
    void invokeAndKeepAlive(Object data);
}
