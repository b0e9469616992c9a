/*
 * Step stage of a thing update, holding only the ThingsAPI and physical ID. Each method starts a
 * new UpdateSingleThingRequestBuilderImpl from those two values, applies the one requested change
 * and hands back that full builder, where further changes and build() follow. The custom-data
 * methods map onto the full builder's custom-value methods.
 */
package com.cyvotia.core.facade.impl.thing.builders.updateThing;

import androidx.annotation.NonNull;

import com.cyvotia.core.facade.impl.thing.builders.updateThing.interfaces.UpdateSingleThingRequestBuilder;
import com.cyvotia.core.facade.impl.thing.builders.updateThing.interfaces.UpdateSingleThingStepRequestBuilder;
import com.cyvotia.thing.interfaces.ThingsAPI;
import com.cyvotia.thing.model.ThingStatusModel;

import java.io.Serializable;
import java.util.List;

public class UpdateSingleThingStepRequestBuilderImpl implements UpdateSingleThingStepRequestBuilder {

    private final ThingsAPI mThingsAPI;
    private final String mPhysicalId;

    /**
     * Package-private, so only classes in this package, such as the filter stage, create it.
     */
    UpdateSingleThingStepRequestBuilderImpl(@NonNull ThingsAPI thingsAPI, @NonNull String physicalId) {
        mThingsAPI = thingsAPI;
        mPhysicalId = physicalId;
    }

    @NonNull
    @Override
    public UpdateSingleThingRequestBuilder withFirmware(@NonNull String firmware) {
        // No edit state lives here: calling two methods on the same step object gives two separate
        // builders, each with one change.
        return new UpdateSingleThingRequestBuilderImpl(mThingsAPI, mPhysicalId).withFirmware(firmware);
    }

    @NonNull
    @Override
    public UpdateSingleThingRequestBuilder withName(@NonNull String name) {
        return new UpdateSingleThingRequestBuilderImpl(mThingsAPI, mPhysicalId).withName(name);
    }

    @NonNull
    @Override
    public UpdateSingleThingRequestBuilder withStatus(@NonNull ThingStatusModel status) {
        return new UpdateSingleThingRequestBuilderImpl(mThingsAPI, mPhysicalId).withStatus(status);
    }

    @NonNull
    @Override
    public UpdateSingleThingRequestBuilder withCustomData(@NonNull String key, @NonNull Serializable value) {
        return new UpdateSingleThingRequestBuilderImpl(mThingsAPI, mPhysicalId).withCustomValue(key, value);
    }

    @NonNull
    @Override
    public UpdateSingleThingRequestBuilder withCustomData(@NonNull String key, @NonNull List<Serializable> value) {
        return new UpdateSingleThingRequestBuilderImpl(mThingsAPI, mPhysicalId).withCustomValue(key, value);
    }

    @NonNull
    @Override
    public UpdateSingleThingRequestBuilder removeCustomData(@NonNull String key) {
        return new UpdateSingleThingRequestBuilderImpl(mThingsAPI, mPhysicalId).removeCustomValue(key);
    }
}
