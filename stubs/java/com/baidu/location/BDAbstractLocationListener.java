package com.baidu.location;

/**
 * Stand-in for BDAbstractLocationListener of the Baidu location SDK, because no registry serves the
 * Baidu SDKs: what a {@link LocationClient} hands each fix to.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
