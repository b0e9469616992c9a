package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for MapView of the Baidu map SDK, because no registry serves the Baidu SDKs; the map draws nothing here: an empty view that holds a {@link BaiduMap}.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }
}
