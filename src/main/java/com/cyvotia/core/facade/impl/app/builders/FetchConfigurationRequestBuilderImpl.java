/*
 * Wraps one system configuration API call in an executable. Build captures the API held by this
 * builder, and every execute forwards the caller's listener to fetchSystemConfiguration, so the
 * API alone decides how and when a success or a FetchConfigurationError reaches it.
 */
package com.cyvotia.core.facade.impl.app.builders;

import com.cyvotia.core.facade.impl.app.builders.interfaces.FetchConfigurationRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.system.interfaces.SystemConfigurationAPI;
import com.cyvotia.system.model.SystemConfigurationModel;
import com.cyvotia.system.model.enums.FetchConfigurationError;

/**
 * Fetches the system configuration; takes no input.
 */
public class FetchConfigurationRequestBuilderImpl implements FetchConfigurationRequestBuilder {

    private final SystemConfigurationAPI mSystemConfigurationApi;

    public FetchConfigurationRequestBuilderImpl(SystemConfigurationAPI systemConfigurationApi) {
        mSystemConfigurationApi = systemConfigurationApi;
    }

    @Override
    public Executable<SystemConfigurationModel, FetchConfigurationError> build() {
        return new Executable<SystemConfigurationModel, FetchConfigurationError>() {
            @Override
            public void execute(RequestListener<SystemConfigurationModel, FetchConfigurationError> listener) {
                // Each execute starts a new fetch, and the listener is passed on unchanged, so a
                // null listener reaches the API as null.
                mSystemConfigurationApi.fetchSystemConfiguration(listener);
            }
        };
    }
}
