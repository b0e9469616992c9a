/*
 * Second step of the associate chain: holds the things API and the three thing fields from the
 * first step. build wraps them in an Executable, so the association is sent only when execute is
 * called.
 */
package com.cyvotia.core.facade.impl.thing.builders.associateThing;

import com.cyvotia.core.facade.impl.thing.builders.associateThing.interfaces.AssociateThingWithDataRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.thing.interfaces.ThingsAPI;
import com.cyvotia.thing.model.AssociateThingModel;
import com.cyvotia.thing.model.ThingModel;
import com.cyvotia.thing.model.enums.AssociateThingError;

public class AssociateThingWithDataRequestBuilderImpl implements AssociateThingWithDataRequestBuilder {
    private final ThingsAPI mThingsApi;
    private final String mPhysicalId;
    private final String mFirmware;
    private final String mModel;

    /**
     * Package-private, so instances come from the step builder's withThingData.
     */
    AssociateThingWithDataRequestBuilderImpl(ThingsAPI mThingsApi, String mPhysicalId, String mFirmware, String mModel) {
        this.mThingsApi = mThingsApi;
        this.mPhysicalId = mPhysicalId;
        this.mFirmware = mFirmware;
        this.mModel = mModel;
    }

    @Override
    public Executable<ThingModel, AssociateThingError> build() {
        return new Executable<ThingModel, AssociateThingError>() {
            @Override
            public void execute(RequestListener<ThingModel, AssociateThingError> listener) {
                // The model takes its fields in a different order than the constructor: firmware,
                // model, then physical ID. The listener goes straight to the API, and no field is
                // checked for emptiness.
                mThingsApi.associateThing(new AssociateThingModel(mFirmware, mModel, mPhysicalId), listener);
            }
        };
    }
}
