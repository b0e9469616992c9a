/*
 * Declares the builder for fetching many things, whose build() returns an Executable delivering a
 * List of ThingModel or a FetchThingsError.
 */
package com.cyvotia.core.facade.impl.thing.builders.fetchThing.interfaces;

import androidx.annotation.NonNull;

import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;
import com.cyvotia.thing.model.ThingModel;
import com.cyvotia.thing.model.enums.FetchThingsError;

import java.util.List;

public interface FetchThingsRequestBuilder extends RequestBuilder<List<ThingModel>, FetchThingsError> {

    @NonNull
    Executable<List<ThingModel>, FetchThingsError> build();
}
