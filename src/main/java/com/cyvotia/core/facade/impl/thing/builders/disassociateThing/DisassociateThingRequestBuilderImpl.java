/*
 * Builds a deferred request that removes the association of a thing identified by its physical ID.
 * The ID is checked only when execute runs. A non-empty ID goes to the things API's
 * disassociateThing with the caller's listener. A null or empty ID instead gets an
 * InvalidParameters error delivered through the callbacks executor.
 */
package com.cyvotia.core.facade.impl.thing.builders.disassociateThing;

import android.text.TextUtils;

import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.DefaultExecutorSupplier;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.thing.interfaces.ThingsAPI;
import com.cyvotia.thing.model.enums.DisassociateThingError;

public class DisassociateThingRequestBuilderImpl implements DisassociateThingRequestBuilder {
    private final ThingsAPI mThingsAPI;
    private final String mPhysicalThingId;

    public DisassociateThingRequestBuilderImpl(ThingsAPI thingsAPI, String physicalId) {
        this.mThingsAPI = thingsAPI;
        this.mPhysicalThingId = physicalId;
    }

    @Override
    public Executable<Void, DisassociateThingError> build() {
        return new Executable<Void, DisassociateThingError>() {
            @Override
            public void execute(final RequestListener<Void, DisassociateThingError> callback) {
                // Null and empty strings both fail this test, so neither one reaches the API.
                if (!TextUtils.isEmpty(mPhysicalThingId)) {
                    mThingsAPI.disassociateThing(mPhysicalThingId, callback);
                } else {
                    DefaultExecutorSupplier.getInstance().forCallbacks().execute(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // A null listener is tolerated here, and the error is then
                                    // simply dropped.
                                    if (callback != null) {
                                        callback.error(DisassociateThingError.InvalidParameters.setDebugMessage("Missing thing physical ID"));
                                    }
                                }
                            }
                    );
                }
            }
        };
    }
}
