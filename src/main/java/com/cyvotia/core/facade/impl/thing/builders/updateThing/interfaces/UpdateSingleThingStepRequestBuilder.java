/*
 * Declares the step stage reached after the physical ID is chosen; each method applies a first
 * change and returns the full UpdateSingleThingRequestBuilder, so build() is only reachable after
 * at least one change.
 */
package com.cyvotia.core.facade.impl.thing.builders.updateThing.interfaces;

import androidx.annotation.NonNull;

import com.cyvotia.thing.model.ThingStatusModel;

import java.io.Serializable;
import java.util.List;

public interface UpdateSingleThingStepRequestBuilder {

    @NonNull
    UpdateSingleThingRequestBuilder withFirmware(@NonNull String firmware);

    @NonNull
    UpdateSingleThingRequestBuilder withName(@NonNull String name);

    @NonNull
    UpdateSingleThingRequestBuilder withStatus(@NonNull ThingStatusModel status);

    @NonNull
    UpdateSingleThingRequestBuilder withCustomData(@NonNull String key, @NonNull Serializable value);

    @NonNull
    UpdateSingleThingRequestBuilder withCustomData(@NonNull String key, @NonNull List<Serializable> value);

    @NonNull
    UpdateSingleThingRequestBuilder removeCustomData(@NonNull String key);
}
