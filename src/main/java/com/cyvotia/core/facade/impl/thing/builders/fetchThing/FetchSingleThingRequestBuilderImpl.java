/*
 * First step of the single-thing fetch: holds the things API and, once byThingPhysicalId names the
 * thing, passes both to a new by-ID builder. The ID is not checked here, only when that builder's
 * Executable runs.
 */
package com.cyvotia.core.facade.impl.thing.builders.fetchThing;

import com.cyvotia.core.facade.impl.thing.builders.fetchThing.interfaces.FetchSingleThingByIdRequestBuilder;
import com.cyvotia.core.facade.impl.thing.builders.fetchThing.interfaces.FetchSingleThingRequestBuilder;
import com.cyvotia.thing.interfaces.ThingsAPI;

public class FetchSingleThingRequestBuilderImpl implements FetchSingleThingRequestBuilder {

    private final ThingsAPI mThingsApi;

    public FetchSingleThingRequestBuilderImpl(ThingsAPI mThingsApi) {
        this.mThingsApi = mThingsApi;
    }

    @Override
    public FetchSingleThingByIdRequestBuilder byThingPhysicalId(String thingPhysicalId) {
        return new FetchSingleThingByIdRequestBuilderImpl(mThingsApi, thingPhysicalId);
    }
}
