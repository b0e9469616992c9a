package com.cyvotia.system.managers;

import android.content.Context;

import com.cyvotia.core.api.ApiValidator;
import com.cyvotia.system.interfaces.SystemConfigurationAPI;

/**
 * This factory is responsible for creating a {@link SystemConfigurationAPI} implementation object
 */
public class SystemConfigurationAPIFactory {

    /**
     * Creates an instance of {@link SystemConfigurationAPI}
     *
     * @param context the incoming context
     * @return the {@link SystemConfigurationAPI}; the API to handle the system configurations calls
     */
    public static SystemConfigurationAPI createAPI(Context context) throws NullPointerException {
        // The ApiValidator built from the context supplies both the base URL and the application
        // ID.
        ApiValidator apiValidator = new ApiValidator(context);

        // The application context is passed rather than the incoming one, so the manager does not
        // hold a short-lived context such as an Activity.
        return new SystemConfigurationManager(apiValidator.getBaseUrl(),
                apiValidator.getApplicationID(),
                context.getApplicationContext());
    }
}
