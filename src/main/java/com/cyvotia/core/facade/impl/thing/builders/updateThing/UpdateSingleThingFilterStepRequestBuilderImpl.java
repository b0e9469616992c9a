/*
 * Filter stage of a thing update: it only carries the ThingsAPI forward and pairs it with the
 * chosen physical ID in a new step builder.
 */
package com.cyvotia.core.facade.impl.thing.builders.updateThing;

import androidx.annotation.NonNull;

import com.cyvotia.core.facade.impl.thing.builders.updateThing.interfaces.UpdateSingleThingFilterStepRequestBuilder;
import com.cyvotia.core.facade.impl.thing.builders.updateThing.interfaces.UpdateSingleThingStepRequestBuilder;
import com.cyvotia.thing.interfaces.ThingsAPI;

public class UpdateSingleThingFilterStepRequestBuilderImpl implements UpdateSingleThingFilterStepRequestBuilder {

    private final ThingsAPI mThingsApi;

    public UpdateSingleThingFilterStepRequestBuilderImpl(@NonNull ThingsAPI thingsAPI) {
        mThingsApi = thingsAPI;
    }

    @NonNull
    @Override
    public UpdateSingleThingStepRequestBuilder forPhysicalId(@NonNull String physicalId) {
        // Each call returns a fresh step builder, so one filter stage can start updates for
        // several IDs without shared state.
        return new UpdateSingleThingStepRequestBuilderImpl(mThingsApi, physicalId);
    }
}
