package com.cyvotia.analytics;

/**
 * Read side of the registered general parameters repositories, as the dispatcher sees it.
 */
interface AnalyticsEventsGeneralParametersGetterRepository {

    /**
     * @return the repositories, safe to iterate while repositories are added or removed
     */
    Iterable<GeneralParametersRepository> getGeneralParamsRepositories();
}
