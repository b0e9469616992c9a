/*
 * Builds a deferred fetch of the current user's details through the user API; nothing is requested
 * until the returned Executable runs.
 */
package com.cyvotia.core.facade.impl.user.builders.getMe;

import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.user.interfaces.UserAPI;
import com.cyvotia.user.model.UserMeModel;
import com.cyvotia.user.model.enums.FetchMeError;

public class GetMeRequestBuilderImpl implements GetMeRequestBuilder {

    private final UserAPI mUserApi;

    public GetMeRequestBuilderImpl(UserAPI userApi) {
        this.mUserApi = userApi;
    }

    @Override
    public Executable<UserMeModel, FetchMeError> build() {
        return new Executable<UserMeModel, FetchMeError>() {
            @Override
            public void execute(final RequestListener<UserMeModel, FetchMeError> listener) {
                // The listener is passed straight through, so the user API alone decides when and
                // how success or failure is reported.
                mUserApi.getUserDetails(listener);
            }
        };
    }
}
