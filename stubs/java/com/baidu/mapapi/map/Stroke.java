package com.baidu.mapapi.map;

/**
 * Stand-in for Stroke of the Baidu map SDK, because no registry serves the Baidu SDKs; the map draws nothing here: an outline's width in pixels and colour.
 */
public class Stroke {

    final int strokeWidth;
    final int color;

    public Stroke(int width, int color) {
        this.strokeWidth = width;
        this.color = color;
    }
}
