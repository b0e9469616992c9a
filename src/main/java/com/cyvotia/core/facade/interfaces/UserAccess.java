/*
 * Entry points for requests about the current user, each returning a builder: fetching and
 * updating the user, elevating an anonymous user, and sending a verification email. resetPassword
 * is the only one that takes its input, the email, at the call itself.
 */
package com.cyvotia.core.facade.interfaces;

import com.cyvotia.core.facade.impl.user.builders.elevateAnonymous.interfaces.ElevateAnonymousStepRequestBuilder;
import com.cyvotia.core.facade.impl.user.builders.getMe.GetMeRequestBuilder;
import com.cyvotia.core.facade.impl.user.builders.resetPassword.ResetPasswordRequestBuilder;
import com.cyvotia.core.facade.impl.user.builders.sendVerificationEmail.SendVerificationEmailStepRequestBuilder;
import com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces.UpdateMeStepRequestBuilder;

public interface UserAccess {
	GetMeRequestBuilder fetchMe();

	ElevateAnonymousStepRequestBuilder elevateAnonymousUser();

	UpdateMeStepRequestBuilder updateMe();

	ResetPasswordRequestBuilder resetPassword(String email);

	SendVerificationEmailStepRequestBuilder sendVerificationEmail();
}
