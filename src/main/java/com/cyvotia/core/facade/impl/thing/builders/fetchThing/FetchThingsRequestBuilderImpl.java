/*
 * Builds a request for the full list of things. build takes no parameters and checks nothing. It
 * returns an Executable that, on each execute, passes the listener straight to the things API's
 * getThings, which answers with a List of ThingModel or a FetchThingsError.
 */
package com.cyvotia.core.facade.impl.thing.builders.fetchThing;

import com.cyvotia.core.facade.impl.thing.builders.fetchThing.interfaces.FetchThingsRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.thing.interfaces.ThingsAPI;
import com.cyvotia.thing.model.ThingModel;
import com.cyvotia.thing.model.enums.FetchThingsError;

import java.util.List;

public class FetchThingsRequestBuilderImpl implements FetchThingsRequestBuilder {
    private final ThingsAPI mThingsApi;

    public FetchThingsRequestBuilderImpl(ThingsAPI mThingsApi) {
        this.mThingsApi = mThingsApi;
    }

    @Override
    public Executable<List<ThingModel>, FetchThingsError> build() {
        return new Executable<List<ThingModel>, FetchThingsError>() {
            @Override
            public void execute(RequestListener<List<ThingModel>, FetchThingsError> listener) {
                // Every execute call issues a new getThings call with the given listener.
                mThingsApi.getThings(listener);
            }
        };
    }
}
