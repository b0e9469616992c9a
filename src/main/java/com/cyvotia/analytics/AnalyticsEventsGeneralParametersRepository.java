package com.cyvotia.analytics;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The repositories whose general parameters are added to every event, in the order added.
 */
public class AnalyticsEventsGeneralParametersRepository implements AnalyticsEventsGeneralParametersGetterRepository {

    private final CopyOnWriteArrayList<GeneralParametersRepository> mRepositories = new CopyOnWriteArrayList<>();

    AnalyticsEventsGeneralParametersRepository() {
    }

    /**
     * Adds the repository; adding the same instance again has no effect.
     */
    public void addGeneralParametersRepository(GeneralParametersRepository repository) {
        if (repository != null) {
            mRepositories.addIfAbsent(repository);
        }
    }

    public void removeGeneralParametersRepository(GeneralParametersRepository repository) {
        mRepositories.remove(repository);
    }

    @Override
    public Iterable<GeneralParametersRepository> getGeneralParamsRepositories() {
        return mRepositories;
    }
}
