package com.cyvotia.system.interfaces;

import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.system.model.AppVersionStatusModel;
import com.cyvotia.system.model.SystemConfigurationModel;
import com.cyvotia.system.model.enums.CheckAppVersionStatusError;
import com.cyvotia.system.model.enums.FetchConfigurationError;

/**
 * Requests about the application as a whole; they need no session.
 */
public interface SystemConfigurationAPI {

    /**
     * Fetches the URLs and versions of the privacy policy, the terms and conditions and the FAQ.
     */
    void fetchSystemConfiguration(RequestListener<SystemConfigurationModel, FetchConfigurationError> listener);

    /**
     * Asks whether the installed version of the app is still supported.
     */
    void checkAppVersionStatus(RequestListener<AppVersionStatusModel, CheckAppVersionStatusError> listener);
}
