/*
 * Entry stage of a single-thing fetch, choosing the thing by its physical ID.
 */
package com.cyvotia.core.facade.impl.thing.builders.fetchThing.interfaces;

import androidx.annotation.NonNull;

public interface FetchSingleThingRequestBuilder {

    FetchSingleThingByIdRequestBuilder byThingPhysicalId(@NonNull String physicalId);
}
