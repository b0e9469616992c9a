/*
 * Declares the first update stage, which only takes the physical ID of the thing to change.
 */
package com.cyvotia.core.facade.impl.thing.builders.updateThing.interfaces;

import androidx.annotation.NonNull;

public interface UpdateSingleThingFilterStepRequestBuilder {

    @NonNull
    UpdateSingleThingStepRequestBuilder forPhysicalId(@NonNull String physicalId);
}
