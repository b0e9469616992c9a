package com.baidu.location;

/**
 * Stand-in for LocationClientOption of the Baidu location SDK, because no registry serves the
 * Baidu SDKs. openGps picks Android's GPS provider (else the network one), scanSpan is the
 * interval between fixes in milliseconds (below 1000, one fix only), coorType is kept as given.
 */
public class LocationClientOption {

    public boolean openGps;
    public String coorType;
    public int scanSpan;
}
