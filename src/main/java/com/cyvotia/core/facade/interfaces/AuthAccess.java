/*
 * Entry points for authentication flows: login, signup and logout each start a builder chain, and
 * signup begins at its consent step.
 */
package com.cyvotia.core.facade.interfaces;

import com.cyvotia.core.facade.impl.auth.builders.login.interfaces.LoginStepRequestBuilder;
import com.cyvotia.core.facade.impl.auth.builders.logout.LogoutRequestBuilder;
import com.cyvotia.core.facade.impl.auth.builders.signup.interfaces.SignupConsentRequestStepBuilder;

public interface AuthAccess {
	LoginStepRequestBuilder login();

	SignupConsentRequestStepBuilder signup();

	LogoutRequestBuilder logout();
}
