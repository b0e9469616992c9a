/*
 * Fans a user-change notice out to each registered part and joins their answers into one reply.
 * Each notice takes its own snapshot of the parts, a shared countdown tracks the outstanding
 * answers, and a lock guards the two result holders. The caller is answered only after each part
 * in the snapshot has answered, so a part that never answers leaves the caller waiting.
 */
package com.cyvotia.authentication.managers;

import com.cyvotia.authentication.interfaces.AuthChangedListenersRegistery;
import com.cyvotia.authentication.interfaces.OnAuthenticatedUserChanged;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.user.model.UserMeModel;
import com.cyvotia.user.model.enums.FetchMeError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tells every registered part that the authenticated user changed and answers the caller once,
 * after all of them answered: with the last user fetched, or the first error any of them met.
 */
class AuthChangedListenersRegisteryImpl implements AuthChangedListenersRegistery {

    /**
     * The list is copy-on-write, so registration can run while a notice is iterating. Null parts
     * are dropped by registerListener.
     */
    private final List<OnAuthenticatedUserChanged> mListeners = new CopyOnWriteArrayList<>();

    AuthChangedListenersRegisteryImpl() {
    }

    @Override
    public void registerListener(OnAuthenticatedUserChanged listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    @Override
    public void notifyAuthUserChanged(final RequestListener<UserMeModel, FetchMeError> listener) {
        // From this snapshot on, parts registered later are not told of this change, and the
        // countdown matches exactly the parts that are.
        List<OnAuthenticatedUserChanged> listeners = new ArrayList<>(mListeners);
        if (listeners.isEmpty()) {
            // Nothing to refresh: the caller is answered at once, without a user.
            if (listener != null) {
                listener.success(null);
            }
            return;
        }

        // The countdown is set to the full count before any part is called, so a part that answers
        // synchronously inside onAuthUserChanged cannot bring it to zero early.
        final AtomicInteger pending = new AtomicInteger(listeners.size());
        final Object lock = new Object();
        // One-element arrays let the anonymous callbacks store results, because captured locals
        // must be effectively final.
        final UserMeModel[] lastUser = new UserMeModel[1];
        final FetchMeError[] firstError = new FetchMeError[1];

        for (OnAuthenticatedUserChanged changedListener : listeners) {
            changedListener.onAuthUserChanged(new RequestListener<UserMeModel, FetchMeError>() {
                @Override
                public void success(UserMeModel result) {
                    synchronized (lock) {
                        // Each success overwrites the last. With answers A then B, the caller gets
                        // B, in the order the parts answered rather than the order they
                        // registered.
                        lastUser[0] = result;
                    }
                    answerWhenLast();
                }

                @Override
                public void error(FetchMeError error) {
                    synchronized (lock) {
                        if (firstError[0] == null) {
                            firstError[0] = error;
                        }
                    }
                    answerWhenLast();
                }

                private void answerWhenLast() {
                    // Only the answer that takes the countdown to zero goes on. For example, with
                    // answers success, error E, success, the third answer sends error(E). The
                    // countdown still falls when no caller listener was given.
                    if (pending.decrementAndGet() != 0 || listener == null) {
                        return;
                    }
                    synchronized (lock) {
                        if (firstError[0] != null) {
                            listener.error(firstError[0]);
                        } else {
                            listener.success(lastUser[0]);
                        }
                    }
                }
            });
        }
    }
}
