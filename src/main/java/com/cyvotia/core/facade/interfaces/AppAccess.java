/*
 * Entry points for application-level requests: each method only returns a request builder for the
 * configuration, the password policy configuration or the app version status, and running the
 * request is left to that builder.
 */
package com.cyvotia.core.facade.interfaces;

import com.cyvotia.core.facade.impl.app.builders.interfaces.FetchConfigurationRequestBuilder;
import com.cyvotia.core.facade.impl.app.builders.interfaces.FetchPasswordPolicyConfigurationRequestBuilder;
import com.cyvotia.core.facade.impl.app.builders.interfaces.FetchVersionStatusRequestBuilder;

public interface AppAccess {
	FetchConfigurationRequestBuilder fetchConfiguration();

	FetchPasswordPolicyConfigurationRequestBuilder fetchPasswordPolicyConfiguration();

	FetchVersionStatusRequestBuilder checkAppVersionStatus();
}
