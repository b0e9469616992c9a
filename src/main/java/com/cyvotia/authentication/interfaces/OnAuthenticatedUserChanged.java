package com.cyvotia.authentication.interfaces;

import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.user.model.UserMeModel;
import com.cyvotia.user.model.enums.FetchMeError;

/**
 * Told when the authenticated user changed (a new token was stored); it refreshes what it holds
 * of the user and then answers the listener once.
 */
public interface OnAuthenticatedUserChanged {

    void onAuthUserChanged(RequestListener<UserMeModel, FetchMeError> listener);
}
