/*
 * First step of the associate chain: keeps only the things API, and withThingData combines it with
 * the physical ID, firmware and model into a new data builder.
 */
package com.cyvotia.core.facade.impl.thing.builders.associateThing;

import com.cyvotia.core.facade.impl.thing.builders.associateThing.interfaces.AssociateThingStepRequestBuilder;
import com.cyvotia.core.facade.impl.thing.builders.associateThing.interfaces.AssociateThingWithDataRequestBuilder;
import com.cyvotia.thing.interfaces.ThingsAPI;

public class AssociateThingStepRequestBuilderImpl implements AssociateThingStepRequestBuilder {
    private final ThingsAPI mThingsApi;

    public AssociateThingStepRequestBuilderImpl(ThingsAPI mThingsApi) {
        this.mThingsApi = mThingsApi;
    }

    @Override
    public AssociateThingWithDataRequestBuilder withThingData(String physicalId, String firmware, String model) {
        // Each call returns a fresh builder, and the three fields are passed on without any check.
        return new AssociateThingWithDataRequestBuilderImpl(mThingsApi, physicalId, firmware, model);
    }
}
