/*
 * Exposes each thing operation as a builder entry point. Every method returns a new builder bound
 * to the same ThingsAPI, so the builders share no state with this object beyond that API
 * reference. Arguments that identify the target are fixed here when the method takes them (the
 * association tag for the association check, the thing id for disassociation). Other operations
 * collect their details in later builder steps.
 */
package com.cyvotia.core.facade.impl.thing;

import com.cyvotia.core.facade.impl.thing.builders.associateThing.AssociateThingStepRequestBuilderImpl;
import com.cyvotia.core.facade.impl.thing.builders.associateThing.interfaces.AssociateThingStepRequestBuilder;
import com.cyvotia.core.facade.impl.thing.builders.canAssociateThing.CanAssociateThingRequestBuilder;
import com.cyvotia.core.facade.impl.thing.builders.canAssociateThing.CanAssociateThingRequestBuilderImpl;
import com.cyvotia.core.facade.impl.thing.builders.disassociateThing.DisassociateThingRequestBuilder;
import com.cyvotia.core.facade.impl.thing.builders.disassociateThing.DisassociateThingRequestBuilderImpl;
import com.cyvotia.core.facade.impl.thing.builders.fetchThing.FetchSingleThingRequestBuilderImpl;
import com.cyvotia.core.facade.impl.thing.builders.fetchThing.FetchThingsRequestBuilderImpl;
import com.cyvotia.core.facade.impl.thing.builders.fetchThing.interfaces.FetchSingleThingRequestBuilder;
import com.cyvotia.core.facade.impl.thing.builders.fetchThing.interfaces.FetchThingsRequestBuilder;
import com.cyvotia.core.facade.impl.thing.builders.updateThing.UpdateSingleThingFilterStepRequestBuilderImpl;
import com.cyvotia.core.facade.impl.thing.builders.updateThing.interfaces.UpdateSingleThingFilterStepRequestBuilder;
import com.cyvotia.core.facade.interfaces.ThingAccess;
import com.cyvotia.thing.interfaces.ThingsAPI;

/**
 * @see ThingAccess
 */
public class ThingAccessImpl implements ThingAccess {

  /**
   * The only state here. It is passed unchanged to every builder this class creates.
   */
  private final ThingsAPI mThingsApi;

  public ThingAccessImpl(ThingsAPI thingsApi) {
    mThingsApi = thingsApi;
  }

  /**
   * @See {@link ThingAccess#fetchThings()}
   */
  @Override
  public FetchThingsRequestBuilder fetchThings() {
    // A new builder for each call, so separate fetch requests configured in parallel do not
    // interfere.
    return new FetchThingsRequestBuilderImpl(mThingsApi);
  }

  /**
   * @See {@link ThingAccess#fetchThing()}
   */
  @Override
  public FetchSingleThingRequestBuilder fetchThing() {
    // A separate builder from fetchThings, for requesting one thing rather than a list.
    return new FetchSingleThingRequestBuilderImpl(mThingsApi);
  }

  /**
   * @See {@link ThingAccess#checkIfCanAssociate(String)}
   */
  @Override
  public CanAssociateThingRequestBuilder checkIfCanAssociate(String associationTag) {
    // The association tag is fixed into the builder here and cannot be changed through this entry
    // point.
    return new CanAssociateThingRequestBuilderImpl(mThingsApi, associationTag);
  }

  /**
   * @See {@link ThingAccess#associateThing()}
   */
  @Override
  public AssociateThingStepRequestBuilder associateThing() {
    // Starts a multi-step association builder. Its own steps collect the association details.
    return new AssociateThingStepRequestBuilderImpl(mThingsApi);
  }

  /**
   * @See {@link ThingAccess#disassociateThing(String)}
   */
  @Override
  public DisassociateThingRequestBuilder disassociateThing(String thingId) {
    // The id of the thing to detach is bound at creation, so the returned builder targets only
    // that thing.
    return new DisassociateThingRequestBuilderImpl(mThingsApi, thingId);
  }

  /**
   * @See {@link ThingAccess#updateThing()}
   */
  @Override
  public UpdateSingleThingFilterStepRequestBuilder updateThing() {
    // Starts with a filter step that selects which thing to update before any changes are set.
    return new UpdateSingleThingFilterStepRequestBuilderImpl(mThingsApi);
  }
}
