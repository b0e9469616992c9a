package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Stand-in for BitmapDescriptor of the Baidu map SDK, because no registry serves the Baidu SDKs; the map draws nothing here: the image of a marker.
 */
public class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
