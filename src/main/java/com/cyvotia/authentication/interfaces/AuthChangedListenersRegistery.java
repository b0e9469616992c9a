package com.cyvotia.authentication.interfaces;

import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.user.model.UserMeModel;
import com.cyvotia.user.model.enums.FetchMeError;

/**
 * Holds the parts that must react when the authenticated user changes.
 */
public interface AuthChangedListenersRegistery {

    void registerListener(OnAuthenticatedUserChanged listener);

    /**
     * Tells every registered part that the authenticated user changed. The listener is answered
     * exactly once, when all have answered (with the last user fetched, or the first error), and
     * at once with success(null) when none is registered.
     */
    void notifyAuthUserChanged(RequestListener<UserMeModel, FetchMeError> listener);
}
