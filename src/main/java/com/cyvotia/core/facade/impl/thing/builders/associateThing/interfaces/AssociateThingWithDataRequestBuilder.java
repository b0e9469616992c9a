/*
 * Final associate step: narrows RequestBuilder's build to an Executable that yields a ThingModel
 * on success or an AssociateThingError on failure, so callers see the concrete types.
 */
package com.cyvotia.core.facade.impl.thing.builders.associateThing.interfaces;

import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;
import com.cyvotia.thing.model.ThingModel;
import com.cyvotia.thing.model.enums.AssociateThingError;

public interface AssociateThingWithDataRequestBuilder extends RequestBuilder<ThingModel, AssociateThingError> {
    @Override
    Executable<ThingModel, AssociateThingError> build();
}
