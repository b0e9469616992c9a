/*
 * Contract for fetching the current user: the built Executable reports a user model on success or
 * a fetch error to its listener.
 */
package com.cyvotia.core.facade.impl.user.builders.getMe;

import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;
import com.cyvotia.user.model.UserMeModel;
import com.cyvotia.user.model.enums.FetchMeError;

public interface GetMeRequestBuilder  extends RequestBuilder<UserMeModel, FetchMeError> {

    /**
     * gets user's information.
     */
    Executable<UserMeModel, FetchMeError> build();
}
