/*
 * Holds the three values of a thing association as final fields, which Gson writes under the
 * annotated names.
 */
package com.cyvotia.thing.communication.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /v4/things/associate: {@code {"physicalId": s, "firmware": s, "model": s}}.
 */
public class AssociateThingRequest {

    @SerializedName("physicalId")
    private final String mPhysicalId;

    @SerializedName("firmware")
    private final String mFirmware;

    @SerializedName("model")
    private final String mModel;

    /**
     * The parameters come in the order firmware, physicalId, model, which differs from the JSON
     * order, so check the order at call sites.
     */
    public AssociateThingRequest(String firmware, String physicalId, String model) {
        mFirmware = firmware;
        mPhysicalId = physicalId;
        mModel = model;
    }
}
