/*
 * Fetches the system configuration and the app version status through SystemConfigServerHandler
 * and hands each outcome to the caller's RequestListener. A successful answer is checked and then
 * mapped to a model with fromResponse. A failure, whether an error body or a throwable, becomes an
 * error enum through the matching error resolver. The listener may be null: the request is still
 * sent, but its outcome is dropped. The application context supplies the version name sent with
 * the version check.
 */
package com.cyvotia.system.managers;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.core.network.networkLayer.rest.ApiCallback;
import com.cyvotia.core.network.networkLayer.rest.SpecificError;
import com.cyvotia.core.network.responses.errors.ServerError;
import com.cyvotia.system.communication.networkLayer.rest.SystemConfigServerHandler;
import com.cyvotia.system.communication.responses.AppVersionResponse;
import com.cyvotia.system.communication.responses.SystemConfigResponse;
import com.cyvotia.system.errorResolvers.CheckAppVersionStatusErrorResolver;
import com.cyvotia.system.errorResolvers.FetchConfigurationErrorResolver;
import com.cyvotia.system.interfaces.SystemConfigurationAPI;
import com.cyvotia.system.model.AppVersionStatusModel;
import com.cyvotia.system.model.SystemConfigurationModel;
import com.cyvotia.system.model.enums.CheckAppVersionStatusError;
import com.cyvotia.system.model.enums.FetchConfigurationError;

/**
 * The implementation of {@link SystemConfigurationAPI}. Instances are created through
 * SystemConfigurationAPIFactory.
 */
class SystemConfigurationManager implements SystemConfigurationAPI {

    /**
     * The operating system named in the app version check.
     */
    private static final String OS_TYPE = "android";

    /**
     * Built once from the base URL; both requests of this manager go through it.
     */
    private final SystemConfigServerHandler mSystemConfigServerHandler;
    /**
     * Read only by readAppVersion, to look up this app's package info.
     */
    private final Context mContext;
    private final String mApplicationID;

    SystemConfigurationManager(String baseUrl, String applicationId, Context applicationContext) {
        mSystemConfigServerHandler = new SystemConfigServerHandler(baseUrl);
        mApplicationID = applicationId;
        mContext = applicationContext;
    }

    @Override
    public void fetchSystemConfiguration(final RequestListener<SystemConfigurationModel, FetchConfigurationError> listener) {
        mSystemConfigServerHandler.getSystemConfig(new ApiCallback<SystemConfigResponse, ServerError>() {
            @Override
            public void onSuccess(SystemConfigResponse response) {
                // With no listener there is no one to tell, so the answer is neither checked nor
                // mapped.
                if (listener == null) {
                    return;
                }
                // fromResponse needs all three documents; an answer lacking one is a general error.
                if (response == null || response.getPrivacyPolicy() == null
                        || response.getTermsAndConditions() == null || response.getFaq() == null) {
                    // The message is set on the shared enum constant, so it replaces whatever
                    // message an earlier error left there.
                    listener.error(FetchConfigurationError.GeneralError.setDebugMessage("Incomplete system configuration"));
                } else {
                    listener.success(SystemConfigurationModel.fromResponse(response));
                }
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    // The resolver gives no server error a meaning of its own here, so any answer
                    // other than the cases the base class handles ends as GeneralError.
                    listener.error(new FetchConfigurationErrorResolver(error).resolve());
                }
            }
        });
    }

    /**
     * Asks for the version name of this app as the package manager reports it.
     */
    @Override
    public void checkAppVersionStatus(final RequestListener<AppVersionStatusModel, CheckAppVersionStatusError> listener) {
        // readAppVersion runs before the request is sent. A null version name, when the package is
        // not found, is passed to the handler as it is, together with the fixed OS type.
        mSystemConfigServerHandler.getAppVersionStatus(readAppVersion(), OS_TYPE, new ApiCallback<AppVersionResponse, ServerError>() {
            @Override
            public void onSuccess(AppVersionResponse response) {
                if (listener == null) {
                    return;
                }
                // Unlike the configuration, the version answer is not checked field by field; only
                // a missing body counts as an error.
                if (response == null) {
                    listener.error(CheckAppVersionStatusError.GeneralError.setDebugMessage("Missing response"));
                } else {
                    listener.success(AppVersionStatusModel.fromResponse(response));
                }
            }

            @Override
            public void onFailure(SpecificError<ServerError> error) {
                if (listener != null) {
                    // InvalidParameters is the only server error with a specific constant; other
                    // server errors end as GeneralError.
                    listener.error(new CheckAppVersionStatusErrorResolver(error).resolve());
                }
            }
        });
    }

    /**
     * Flag 0 asks the package manager for the basic package info only, which is enough for
     * versionName. An unknown package name gives null instead of an exception.
     */
    private String readAppVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
