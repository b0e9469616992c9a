package com.cyvotia.authentication.managers;

import com.cyvotia.authentication.interfaces.SessionLifeTimeListener;
import com.cyvotia.authentication.interfaces.SessionLifeTimeProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes session start and end on to every listener added, in the order they were added.
 * Notifications come from OkHttp threads (token refresh) as well as callback threads, so the
 * listener list is safe to use from any thread.
 */
class SessionLifeTimeProviderImpl implements SessionLifeTimeProvider {

    private final List<SessionLifeTimeListener> mListeners = new CopyOnWriteArrayList<>();

    SessionLifeTimeProviderImpl() {
    }

    @Override
    public void notifyLoggedIn() {
        for (SessionLifeTimeListener listener : mListeners) {
            listener.onLoggedInSessionStarted();
        }
    }

    @Override
    public void notifyLoggedOut() {
        for (SessionLifeTimeListener listener : mListeners) {
            listener.onLoggedInSessionEnded();
        }
    }

    @Override
    public void addListener(SessionLifeTimeListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }
}
