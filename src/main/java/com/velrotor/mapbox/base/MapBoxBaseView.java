package com.velrotor.mapbox.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * @Description: 插件视图的基类
 */
public class MapBoxBaseView extends FrameLayout {

    public MapBoxBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called by the view's component when the host activity is destroyed.
     */
    public void onActivityDestroyed() {

    }
}
