package com.cyvotia.analytics;

import java.util.Map;

/**
 * Supplies parameters added to every logged event, e.g. the user's id.
 */
public interface GeneralParametersRepository {

    /**
     * @return the parameters, or null when there are none at the moment
     */
    Map<String, String> getGeneralParameters();
}
