/*
 * Terminal terms-of-use approval step: build returns an executable with no result value, and its
 * failures are ApproveTermsOfUseError values.
 */
package com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces;

import com.cyvotia.authentication.model.enums.ApproveTermsOfUseError;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;

public interface UpdateMeWithTermsOfUseApprovalRequestBuilder
		extends RequestBuilder<Void, ApproveTermsOfUseError> {
	@Override
	Executable<Void, ApproveTermsOfUseError> build();
}
