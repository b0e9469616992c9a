/*
 * Builder contract for disassociating a thing; success carries no value (Void) and failures are
 * reported as DisassociateThingError.
 */
package com.cyvotia.core.facade.impl.thing.builders.disassociateThing;

import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;
import com.cyvotia.thing.model.enums.DisassociateThingError;

public interface DisassociateThingRequestBuilder extends RequestBuilder<Void, DisassociateThingError> {
    @Override
    Executable<Void, DisassociateThingError> build();
}
