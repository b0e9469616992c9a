/*
 * Hands out the app section's request builders. Each call makes a new builder that keeps only the
 * API it was given, so builders share no state beyond the two APIs set at construction and can be
 * built and run in any order.
 */
package com.cyvotia.core.facade.impl.app;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.core.facade.impl.app.builders.FetchConfigurationRequestBuilderImpl;
import com.cyvotia.core.facade.impl.app.builders.FetchPasswordPolicyConfigurationRequestBuilderImpl;
import com.cyvotia.core.facade.impl.app.builders.FetchVersionStatusRequestBuilderImpl;
import com.cyvotia.core.facade.impl.app.builders.interfaces.FetchConfigurationRequestBuilder;
import com.cyvotia.core.facade.impl.app.builders.interfaces.FetchPasswordPolicyConfigurationRequestBuilder;
import com.cyvotia.core.facade.impl.app.builders.interfaces.FetchVersionStatusRequestBuilder;
import com.cyvotia.core.facade.interfaces.AppAccess;
import com.cyvotia.system.interfaces.SystemConfigurationAPI;

/**
 * @see AppAccess
 */
public class AppAccessImpl implements AppAccess {

    /**
     * Serves both the configuration builder and the version status builder.
     */
    private final SystemConfigurationAPI mSystemConfigurationApi;
    /**
     * The same instance Copilot passes to the auth, user and app accesses; here only the policy
     * builder uses it.
     */
    private final AuthenticationAPI mAuthenticationApi;

    public AppAccessImpl(SystemConfigurationAPI systemConfigurationApi, AuthenticationAPI authenticationApi) {
        mSystemConfigurationApi = systemConfigurationApi;
        mAuthenticationApi = authenticationApi;
    }

    @Override
    public FetchConfigurationRequestBuilder fetchConfiguration() {
        // Nothing is fetched here; the request starts only when the built executable runs.
        return new FetchConfigurationRequestBuilderImpl(mSystemConfigurationApi);
    }

    /**
     * The password policy comes from the authentication API.
     */
    @Override
    public FetchPasswordPolicyConfigurationRequestBuilder fetchPasswordPolicyConfiguration() {
        return new FetchPasswordPolicyConfigurationRequestBuilderImpl(mAuthenticationApi);
    }

    @Override
    public FetchVersionStatusRequestBuilder checkAppVersionStatus() {
        return new FetchVersionStatusRequestBuilderImpl(mSystemConfigurationApi);
    }
}
