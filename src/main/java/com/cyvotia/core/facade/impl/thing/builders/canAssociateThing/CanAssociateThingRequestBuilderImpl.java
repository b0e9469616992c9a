/*
 * Builds a deferred check of whether a thing with a given physical ID can be associated. The ID is
 * validated only when execute runs, not at construction. A non-empty ID is passed with the
 * listener to the things API's canAssociate. A null or empty ID is answered with an
 * InvalidParameters error posted on the callbacks executor instead of calling the API.
 */
package com.cyvotia.core.facade.impl.thing.builders.canAssociateThing;

import android.text.TextUtils;

import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.DefaultExecutorSupplier;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.thing.interfaces.ThingsAPI;
import com.cyvotia.thing.model.CanAssociateModel;
import com.cyvotia.thing.model.enums.CanAssociateThingError;

public class CanAssociateThingRequestBuilderImpl implements CanAssociateThingRequestBuilder {
    private final ThingsAPI mThingsApi;
    private final String mPhysicalId;

    public CanAssociateThingRequestBuilderImpl(ThingsAPI mThingsApi, String mPhysicalId) {
        this.mThingsApi = mThingsApi;
        this.mPhysicalId = mPhysicalId;
    }

    @Override
    public Executable<CanAssociateModel, CanAssociateThingError> build() {
        return new Executable<CanAssociateModel, CanAssociateThingError>() {
            @Override
            public void execute(final RequestListener<CanAssociateModel, CanAssociateThingError> callback) {
                // TextUtils.isEmpty treats both null and "" as empty, so either one skips the API
                // call.
                if (!TextUtils.isEmpty(mPhysicalId)) {
                    mThingsApi.canAssociate(mPhysicalId, callback);
                } else {
                    // The error is posted through the callbacks executor rather than delivered
                    // inside execute, so it reaches the listener on that executor's thread.
                    DefaultExecutorSupplier.getInstance().forCallbacks().execute(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.error(CanAssociateThingError.InvalidParameters.setDebugMessage("Missing thing physical ID"));
                                    }
                                }
                            }
                    );
                }
            }
        };
    }
}
