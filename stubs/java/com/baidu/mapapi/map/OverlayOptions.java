package com.baidu.mapapi.map;

/**
 * Stand-in for OverlayOptions of the Baidu map SDK, because no registry serves the Baidu SDKs; the map draws nothing here: describes an overlay for
 * {@link BaiduMap#addOverlay}.
 */
public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
