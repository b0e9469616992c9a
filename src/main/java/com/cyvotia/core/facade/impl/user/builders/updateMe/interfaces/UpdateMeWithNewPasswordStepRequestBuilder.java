/*
 * Terminal password-change step: it adds no setters and only narrows build to an executable with
 * no result value and ChangePasswordError failures.
 */
package com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces;

import com.cyvotia.authentication.model.enums.ChangePasswordError;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;

public interface UpdateMeWithNewPasswordStepRequestBuilder extends RequestBuilder<Void, ChangePasswordError> {
	@Override
	Executable<Void, ChangePasswordError> build();
}
