package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Stand-in for BitmapDescriptorFactory of the Baidu map SDK, because no registry serves the Baidu SDKs; the map draws nothing here.
 */
public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
