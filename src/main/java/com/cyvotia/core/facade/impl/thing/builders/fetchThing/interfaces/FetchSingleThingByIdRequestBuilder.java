/*
 * Declares the final stage of a single-thing fetch: once a physical ID is chosen, build() yields
 * an Executable that reports a ThingModel or a FetchSingleThingError.
 */
package com.cyvotia.core.facade.impl.thing.builders.fetchThing.interfaces;

import androidx.annotation.NonNull;

import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;
import com.cyvotia.thing.model.ThingModel;
import com.cyvotia.thing.model.enums.FetchSingleThingError;

public interface FetchSingleThingByIdRequestBuilder extends RequestBuilder<ThingModel, FetchSingleThingError> {

    @NonNull
    Executable<ThingModel, FetchSingleThingError> build();
}
