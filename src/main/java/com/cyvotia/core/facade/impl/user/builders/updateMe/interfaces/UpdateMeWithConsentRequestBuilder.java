/*
 * Consent-update step: each method returns the same builder, so several consents can be chained
 * before building a request with no result value and UpdateUserConsentError failures.
 */
package com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces;

import com.cyvotia.authentication.model.enums.UpdateUserConsentError;
import com.cyvotia.core.facade.interfaces.RequestBuilder;

public interface UpdateMeWithConsentRequestBuilder extends RequestBuilder<Void, UpdateUserConsentError> {
	UpdateMeWithConsentRequestBuilder withCopilotAnalysisConsent(boolean permission);

	UpdateMeWithConsentRequestBuilder withCustomConsent(String key, boolean permission);
}
