/*
 * Entry step of the update-current-user builder chain: the first call picks the kind of update,
 * since each method returns a different builder (profile details, consents, terms-of-use approval
 * or password change), and each builder carries its own result and error types.
 */
package com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces;

import java.io.Serializable;
import java.util.List;

public interface UpdateMeStepRequestBuilder {
	UpdateMeWithDetailsStepRequestBuilder removeCustomData(String key);

	UpdateMeWithDetailsStepRequestBuilder withCustomData(String key, Serializable value);

	UpdateMeWithDetailsStepRequestBuilder withCustomData(String key, List<Serializable> value);

	UpdateMeWithDetailsStepRequestBuilder withFirstName(String firstName);

	UpdateMeWithDetailsStepRequestBuilder withLastName(String lastName);

	UpdateMeWithConsentRequestBuilder withCopilotAnalysisConsent(boolean permission);

	UpdateMeWithConsentRequestBuilder withCustomConsent(String key, boolean permission);

	UpdateMeWithTermsOfUseApprovalRequestBuilder approveTermsOfUse(String termsOfUseId);

	UpdateMeWithNewPasswordStepRequestBuilder withNewPassword(String currentPassword, String newPassword);
}
