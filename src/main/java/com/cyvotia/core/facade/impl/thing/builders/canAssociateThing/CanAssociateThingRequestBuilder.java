/*
 * Builder contract for the can-associate check; build returns an Executable whose listener
 * receives a CanAssociateModel on success or a CanAssociateThingError on failure.
 */
package com.cyvotia.core.facade.impl.thing.builders.canAssociateThing;

import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;
import com.cyvotia.thing.model.CanAssociateModel;
import com.cyvotia.thing.model.enums.CanAssociateThingError;

public interface CanAssociateThingRequestBuilder extends RequestBuilder<CanAssociateModel, CanAssociateThingError> {
    @Override
    Executable<CanAssociateModel, CanAssociateThingError> build();
}
