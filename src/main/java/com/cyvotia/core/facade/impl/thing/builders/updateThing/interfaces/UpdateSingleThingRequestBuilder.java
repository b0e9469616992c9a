/*
 * Declares the full thing-update builder, where every setter returns the builder for chaining; it
 * extends RequestBuilder typed with ThingModel and UpdateThingError.
 */
package com.cyvotia.core.facade.impl.thing.builders.updateThing.interfaces;

import androidx.annotation.NonNull;

import com.cyvotia.core.facade.interfaces.RequestBuilder;
import com.cyvotia.thing.model.ThingModel;
import com.cyvotia.thing.model.ThingStatusModel;
import com.cyvotia.thing.model.enums.UpdateThingError;

import java.io.Serializable;
import java.util.List;

public interface UpdateSingleThingRequestBuilder extends RequestBuilder<ThingModel, UpdateThingError> {

    @NonNull
    UpdateSingleThingRequestBuilder withFirmware(@NonNull String firmware);

    @NonNull
    UpdateSingleThingRequestBuilder withName(@NonNull String name);

    @NonNull
    UpdateSingleThingRequestBuilder withStatus(@NonNull ThingStatusModel status);

    /**
     * Two overloads let a custom key hold either one Serializable value or a list of them.
     */
    @NonNull
    UpdateSingleThingRequestBuilder withCustomValue(@NonNull String key, @NonNull Serializable value);

    @NonNull
    UpdateSingleThingRequestBuilder withCustomValue(@NonNull String key, @NonNull List<Serializable> value);

    @NonNull
    UpdateSingleThingRequestBuilder removeCustomValue(@NonNull String key);
}
