/*
 * Second step of the single-thing fetch: holds the things API and the physical ID chosen by the
 * first step. build returns an Executable that fetches that thing when it is executed. A null or
 * empty ID short-circuits to an InvalidParameters error posted on the callbacks executor, so
 * getThing is called only with a non-empty ID.
 */
package com.cyvotia.core.facade.impl.thing.builders.fetchThing;

import android.text.TextUtils;

import com.cyvotia.core.facade.impl.thing.builders.fetchThing.interfaces.FetchSingleThingByIdRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.DefaultExecutorSupplier;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.thing.interfaces.ThingsAPI;
import com.cyvotia.thing.model.ThingModel;
import com.cyvotia.thing.model.enums.FetchSingleThingError;

public class FetchSingleThingByIdRequestBuilderImpl implements FetchSingleThingByIdRequestBuilder {
    private final ThingsAPI mThingsApi;
    private final String mThingPhysicalId;

    /**
     * Package-private; created by byThingPhysicalId in the first step.
     */
    FetchSingleThingByIdRequestBuilderImpl(ThingsAPI mThingsApi, String mThingPhysicalId) {
        this.mThingsApi = mThingsApi;
        this.mThingPhysicalId = mThingPhysicalId;
    }

    @Override
    public Executable<ThingModel, FetchSingleThingError> build() {
        return new Executable<ThingModel, FetchSingleThingError>() {
            /**
             * Fetch thing by ID if not empty else the input callback will be error.
             */
            @Override
            public void execute(final RequestListener<ThingModel, FetchSingleThingError> callback) {
                if (!TextUtils.isEmpty(mThingPhysicalId)) {
                    mThingsApi.getThing(mThingPhysicalId, callback);
                } else {
                    // Even the immediate validation failure goes through the callbacks executor,
                    // so the listener is invoked from that executor rather than from inside
                    // execute.
                    DefaultExecutorSupplier.getInstance().forCallbacks().execute(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The null check keeps a missing listener from throwing inside
                                    // the runnable.
                                    if (callback != null) {
                                        callback.error(FetchSingleThingError.InvalidParameters.setDebugMessage("Missing thing physical ID"));
                                    }
                                }
                            }
                    );
                }
            }
        };
    }
}
