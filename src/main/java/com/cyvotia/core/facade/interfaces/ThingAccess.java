/*
 * Entry points for thing requests, each returning a builder. checkIfCanAssociate and
 * disassociateThing take the serial number up front. associateThing, fetchThing and updateThing
 * start step builders where the target is chosen later in the chain, as in updateThing's filter
 * step. Fetching one thing and fetching a list use separate builders.
 */
package com.cyvotia.core.facade.interfaces;

import com.cyvotia.core.facade.impl.thing.builders.associateThing.interfaces.AssociateThingStepRequestBuilder;
import com.cyvotia.core.facade.impl.thing.builders.canAssociateThing.CanAssociateThingRequestBuilder;
import com.cyvotia.core.facade.impl.thing.builders.disassociateThing.DisassociateThingRequestBuilder;
import com.cyvotia.core.facade.impl.thing.builders.fetchThing.interfaces.FetchSingleThingRequestBuilder;
import com.cyvotia.core.facade.impl.thing.builders.fetchThing.interfaces.FetchThingsRequestBuilder;
import com.cyvotia.core.facade.impl.thing.builders.updateThing.interfaces.UpdateSingleThingFilterStepRequestBuilder;

public interface ThingAccess {
	AssociateThingStepRequestBuilder associateThing();

	CanAssociateThingRequestBuilder checkIfCanAssociate(String serialNumber);

	DisassociateThingRequestBuilder disassociateThing(String serialNumber);

	FetchSingleThingRequestBuilder fetchThing();

	FetchThingsRequestBuilder fetchThings();

	UpdateSingleThingFilterStepRequestBuilder updateThing();
}
