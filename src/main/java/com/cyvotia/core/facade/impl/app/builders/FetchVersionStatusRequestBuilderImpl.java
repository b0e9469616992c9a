/*
 * Wraps the app version status check of the system configuration API in an executable. Build
 * captures nothing but the API, and each execute passes the caller's listener straight to
 * checkAppVersionStatus, which reports an AppVersionStatusModel or a CheckAppVersionStatusError.
 */
package com.cyvotia.core.facade.impl.app.builders;

import com.cyvotia.core.facade.impl.app.builders.interfaces.FetchVersionStatusRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.system.interfaces.SystemConfigurationAPI;
import com.cyvotia.system.model.AppVersionStatusModel;
import com.cyvotia.system.model.enums.CheckAppVersionStatusError;

/**
 * Checks the status of the installed app version; the version is read from the app itself.
 */
public class FetchVersionStatusRequestBuilderImpl implements FetchVersionStatusRequestBuilder {

    private final SystemConfigurationAPI mSystemConfigurationApi;

    public FetchVersionStatusRequestBuilderImpl(SystemConfigurationAPI systemConfigurationApi) {
        mSystemConfigurationApi = systemConfigurationApi;
    }

    @Override
    public Executable<AppVersionStatusModel, CheckAppVersionStatusError> build() {
        return new Executable<AppVersionStatusModel, CheckAppVersionStatusError>() {
            @Override
            public void execute(RequestListener<AppVersionStatusModel, CheckAppVersionStatusError> listener) {
                // No version value is passed from here, so the API has to supply it itself; each
                // execute sends a new check.
                mSystemConfigurationApi.checkAppVersionStatus(listener);
            }
        };
    }
}
