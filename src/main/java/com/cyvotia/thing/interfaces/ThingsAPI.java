package com.cyvotia.thing.interfaces;

import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.thing.model.AssociateThingModel;
import com.cyvotia.thing.model.CanAssociateModel;
import com.cyvotia.thing.model.ThingModel;
import com.cyvotia.thing.model.UpdateThingModel;
import com.cyvotia.thing.model.enums.AssociateThingError;
import com.cyvotia.thing.model.enums.CanAssociateThingError;
import com.cyvotia.thing.model.enums.DisassociateThingError;
import com.cyvotia.thing.model.enums.FetchSingleThingError;
import com.cyvotia.thing.model.enums.FetchThingsError;
import com.cyvotia.thing.model.enums.UpdateThingError;

import java.util.List;

/**
 * Requests about the things (devices) of the current user, each identified by its physical id.
 * Every request is authenticated with the current session.
 */
public interface ThingsAPI {

    /**
     * Fetches all things associated with the user.
     */
    void getThings(RequestListener<List<ThingModel>, FetchThingsError> listener);

    /**
     * Fetches one thing of the user.
     */
    void getThing(String physicalId, RequestListener<ThingModel, FetchSingleThingError> listener);

    /**
     * Associates a thing with the user.
     */
    void associateThing(AssociateThingModel associateThingModel, RequestListener<ThingModel, AssociateThingError> listener);

    /**
     * Ends the association of a thing with the user.
     */
    void disassociateThing(String physicalId, RequestListener<Void, DisassociateThingError> listener);

    /**
     * Changes the given fields of a thing of the user.
     */
    void updateThing(String physicalId, UpdateThingModel updateThingModel, RequestListener<ThingModel, UpdateThingError> listener);

    /**
     * Asks whether the thing can be associated with the user, and if not, why.
     */
    void canAssociate(String physicalId, RequestListener<CanAssociateModel, CanAssociateThingError> listener);
}
