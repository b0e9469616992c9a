package com.cyvotia.thing.communication.requests;

import com.cyvotia.thing.model.ThingStatusModel;

/**
 * The status part of a thing update. ThingStatusModel has no fields yet, so it is sent as an
 * empty object whether or not a status was given.
 */
public class UpdateThingStatusRequestObject {

    /**
     * @param status the status to report, may be null
     */
    public UpdateThingStatusRequestObject(ThingStatusModel status) {
    }
}
