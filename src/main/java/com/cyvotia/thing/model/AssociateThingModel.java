/*
 * Holds the firmware, model and physical id of a thing to associate, set once in the constructor
 * and only read afterwards.
 */
package com.cyvotia.thing.model;

/**
 * The data of a thing to associate with the user.
 */
public class AssociateThingModel {

    private final String mFirmware;
    private final String mModel;
    private final String mPhysicalId;

    /**
     * No argument is checked here, so a null is kept as null.
     */
    public AssociateThingModel(String firmware, String model, String physicalId) {
        mFirmware = firmware;
        mModel = model;
        mPhysicalId = physicalId;
    }

    public String getFirmware() {
        return mFirmware;
    }

    public String getModel() {
        return mModel;
    }

    public String getPhysicalId() {
        return mPhysicalId;
    }
}
