/*
 * Declares the asynchronous authentication operations a client calls: signup (regular and
 * anonymous), login, silent login, logout, password change and reset, terms of use, consent,
 * anonymous elevation and email verification. Each reports through a RequestListener typed with
 * its own error enum. All but the password-rules fetch succeed with Void. By extending
 * AuthenticatorSessionProvider, it also supplies the OAuth interceptor and authenticator that
 * AuthenticatedApiServerHandler plugs into its client.
 */
package com.cyvotia.authentication.interfaces;

import com.cyvotia.authentication.model.ApproveTermOfUseModel;
import com.cyvotia.authentication.model.ElevateAnonymousUserModel;
import com.cyvotia.authentication.model.LoginDetailsModel;
import com.cyvotia.authentication.model.ResetPasswordModel;
import com.cyvotia.authentication.model.SignupDetailsModel;
import com.cyvotia.authentication.model.enums.ApproveTermsOfUseError;
import com.cyvotia.authentication.model.enums.ChangePasswordError;
import com.cyvotia.authentication.model.enums.ConsentRefusedError;
import com.cyvotia.authentication.model.enums.ElevateAnonymousUserError;
import com.cyvotia.authentication.model.enums.FetchPasswordRulesPolicyError;
import com.cyvotia.authentication.model.enums.LoginError;
import com.cyvotia.authentication.model.enums.LoginSilentlyError;
import com.cyvotia.authentication.model.enums.LogoutError;
import com.cyvotia.authentication.model.enums.ResetPasswordError;
import com.cyvotia.authentication.model.enums.SendVerificationEmailError;
import com.cyvotia.authentication.model.enums.SignupAnonymouslyError;
import com.cyvotia.authentication.model.enums.SignupError;
import com.cyvotia.authentication.model.enums.UpdateUserConsentError;
import com.cyvotia.authentication.model.validation.PasswordRule;
import com.cyvotia.core.network.interfaces.RequestListener;

import java.util.List;
import java.util.Map;

/**
 * Authentication methods
 */
public interface AuthenticationAPI extends AuthenticatorSessionProvider {

    /**
     * The only call here that returns data on success: the list of password rules.
     */
    void getPasswordRulesPolicy(RequestListener<List<PasswordRule>, FetchPasswordRulesPolicyError> successAuthenticatedDataRequestListener);

    void signUp(SignupDetailsModel signupDetailsModel, RequestListener<Void, SignupError> requestListener);

    void login(LoginDetailsModel model, RequestListener<Void, LoginError> callback);

    void logout(RequestListener<Void, LogoutError> requestListener);

    /**
     * Takes the old and new passwords as plain strings. Failures arrive as ChangePasswordError
     * values, such as those ChangePasswordErrorResolver produces.
     */
    void changePassword(String oldPassword, String newPassword, RequestListener<Void, ChangePasswordError> callback);

    void approveTermOfUse(ApproveTermOfUseModel model, RequestListener<Void, ApproveTermsOfUseError> callback);

    void setConsent(Map<String, Boolean> consentsMap, RequestListener<Void, UpdateUserConsentError> requestListener);

    void refuseConsent(RequestListener<Void, ConsentRefusedError> requestListener);

    /**
     * Takes consents in the same String-to-Boolean map shape that setConsent takes.
     */
    void signupAnonymous(Map<String, Boolean> consentsMap, RequestListener<Void, SignupAnonymouslyError> listener);

    /**
     * Answers synchronously rather than through a listener, so it can be checked before calling
     * silentLogin.
     */
    boolean canSilentLogin();

    void silentLogin(RequestListener<Void, LoginSilentlyError> requestListener);

    void elevateAnonymous(ElevateAnonymousUserModel model, RequestListener<Void, ElevateAnonymousUserError> callback);

    void resetPassword(ResetPasswordModel model, RequestListener<Void, ResetPasswordError> callback);

    /**
     * Failures include SendVerificationEmailError.UserAlreadyVerified, which
     * SendVerificationEmailErrorResolver produces.
     */
    void sendVerificationEmail(RequestListener<Void, SendVerificationEmailError> requestListener);
}
