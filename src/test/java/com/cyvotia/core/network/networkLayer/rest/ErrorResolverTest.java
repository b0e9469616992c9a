/*
 * Tests the error resolvers on their own, without a server: each input is a SpecificError holding
 * either a parsed ServerError body or a throwable, and resolve() maps it onto one operation's
 * error enum. The first test shows shared checks applied before any type-specific one, such as
 * network exceptions, session failures, 401 answers and some reasons, and unmatched inputs falling
 * back to GeneralError. The second shows a reason is matched together with its code and that the
 * same body maps differently per resolver. The last checks when a debug message is written onto
 * the enum constant.
 */
package com.cyvotia.core.network.networkLayer.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cyvotia.authentication.communication.networkLayer.exceptions.CopilotGeneralErrorException;
import com.cyvotia.authentication.communication.networkLayer.exceptions.CopilotSessionException;
import com.cyvotia.authentication.errorResolvers.ChangePasswordErrorResolver;
import com.cyvotia.authentication.errorResolvers.LoginErrorResolver;
import com.cyvotia.authentication.errorResolvers.ResetPasswordErrorResolver;
import com.cyvotia.authentication.errorResolvers.SendVerificationEmailErrorResolver;
import com.cyvotia.authentication.errorResolvers.SignupErrorResolver;
import com.cyvotia.authentication.model.enums.ChangePasswordError;
import com.cyvotia.authentication.model.enums.ElevateAnonymousUserError;
import com.cyvotia.authentication.model.enums.LoginError;
import com.cyvotia.authentication.model.enums.ResetPasswordError;
import com.cyvotia.authentication.model.enums.SendVerificationEmailError;
import com.cyvotia.authentication.model.enums.SignupError;
import com.cyvotia.core.network.responses.errors.ServerError;
import com.cyvotia.thing.errorResolvers.AssociateThingErrorResolver;
import com.cyvotia.thing.errorResolvers.FetchSingleThingErrorResolver;
import com.cyvotia.thing.model.enums.AssociateThingError;
import com.cyvotia.thing.model.enums.FetchSingleThingError;
import com.cyvotia.user.errorResolvers.ElevateAnonymousUserErrorResolver;
import com.cyvotia.user.errorResolvers.FetchMeErrorResolver;
import com.cyvotia.user.model.enums.FetchMeError;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * How the resolvers turn a failed call (an error body or a throwable) into the error enums the app
 * sees.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorResolverTest {

    /**
     * Builds a body with the fixed message "m"; for example body(409, "auth.userAlreadyExists")
     * parses {"errorCode": 409, "reason": "auth.userAlreadyExists", "message": "m"}. The reason is
     * pasted in unescaped, so it must hold no double quote, and the throwable slot stays null.
     */
    private static SpecificError<ServerError> body(int code, String reason) {
        String json = "{\"errorCode\": " + code + ", \"reason\": \"" + reason + "\", \"message\": \"m\"}";
        return new SpecificError<>(new Gson().fromJson(json, ServerError.class), null);
    }

    /**
     * The opposite input: no body, only the throwable.
     */
    private static SpecificError<ServerError> thrown(Throwable throwable) {
        return new SpecificError<>(null, throwable);
    }

    @Test
    public void commonFailuresComeFirstInTheirOrder() {
        // Connection refused, timeout and unknown host all count as connectivity failures.
        assertEquals(LoginError.ConnectivityError, new LoginErrorResolver(thrown(new ConnectException())).resolve());
        assertEquals(LoginError.ConnectivityError, new LoginErrorResolver(thrown(new SocketTimeoutException())).resolve());
        assertEquals(LoginError.ConnectivityError, new LoginErrorResolver(thrown(new UnknownHostException())).resolve());
        // A session exception or a 401 body ends in RequiresRelogin for fetchMe, while the same
        // 401 on login means wrong credentials, so the shared checks still depend on the resolver.
        assertEquals(FetchMeError.RequiresRelogin, new FetchMeErrorResolver(thrown(new CopilotSessionException("s"))).resolve());
        assertEquals(FetchMeError.RequiresRelogin, new FetchMeErrorResolver(body(401, "auth.unauthorized")).resolve());
        assertEquals(LoginError.Unauthorized, new LoginErrorResolver(body(401, "auth.unauthorized")).resolve());
        // A general-error exception resolves to GeneralError.
        assertEquals(FetchMeError.GeneralError, new FetchMeErrorResolver(thrown(new CopilotGeneralErrorException("g"))).resolve());
        // forced to general before the type-specific checks, unlike auth.applicationIdIsNotValid
        assertEquals(SignupError.GeneralError, new SignupErrorResolver(body(403, "auth.invalidAppId")).resolve());
        assertEquals(SignupError.InvalidApplicationId, new SignupErrorResolver(body(403, "auth.applicationIdIsNotValid")).resolve());
        // A 401 with a reason other than the plain unauthorized one does not give Unauthorized on
        // login, so the reason is checked, not just the code.
        assertEquals(LoginError.GeneralError, new LoginErrorResolver(body(401, "auth.passwordExpired")).resolve());
        assertEquals(AssociateThingError.GeneralError, new AssociateThingErrorResolver(body(500, "util.internalError")).resolve());
        // unknown answers, and a known reason under another code, fall back to general
        assertEquals(AssociateThingError.GeneralError, new AssociateThingErrorResolver(body(418, "x.teapot")).resolve());
        // This reason with code 400 falls back to general, while with 403 it resolves to
        // ThingNotAllowed below.
        assertEquals(AssociateThingError.GeneralError,
                new AssociateThingErrorResolver(body(400, "associationFailure.thingNotAllowed")).resolve());
        // An exception of no recognised kind falls back to GeneralError.
        assertEquals(AssociateThingError.GeneralError, new AssociateThingErrorResolver(thrown(new IllegalStateException())).resolve());
        // With no SpecificError at all, resolve gives null instead of throwing.
        assertNull(new LoginErrorResolver(null).resolve());
    }

    @Test
    public void typeSpecificAnswersMapToTheirOwnErrors() {
        assertEquals(LoginError.InvalidParameters, new LoginErrorResolver(body(400, "common.missingFields")).resolve());
        assertEquals(LoginError.MarkedForDeletion, new LoginErrorResolver(body(403, "auth.markedForDeletion")).resolve());
        assertEquals(SignupError.UserAlreadyExists, new SignupErrorResolver(body(409, "auth.userAlreadyExists")).resolve());
        assertEquals(SignupError.PasswordPolicyViolation, new SignupErrorResolver(body(400, "auth.passwordPolicyViolation")).resolve());
        // The same invalid-email body resolves to InvalidEmail for sign-up but to
        // InvalidParameters for a reset.
        assertEquals(SignupError.InvalidEmail, new SignupErrorResolver(body(400, "auth.invalidEmail")).resolve());
        assertEquals(ResetPasswordError.EmailIsNotVerified, new ResetPasswordErrorResolver(body(412, "auth.emailNotVerified")).resolve());
        assertEquals(ResetPasswordError.InvalidParameters, new ResetPasswordErrorResolver(body(400, "auth.invalidEmail")).resolve());
        // A 404 entity-not-found is general for a reset but ThingNotFound when fetching a thing.
        assertEquals(ResetPasswordError.GeneralError, new ResetPasswordErrorResolver(body(404, "util.entityNotFound")).resolve());
        assertEquals(SendVerificationEmailError.UserAlreadyVerified,
                new SendVerificationEmailErrorResolver(body(409, "auth.userAlreadyVerified")).resolve());
        // Two 403 reasons on a password change lead to two different errors.
        assertEquals(ChangePasswordError.InvalidCredentials, new ChangePasswordErrorResolver(body(403, "auth.passwordResetFailed")).resolve());
        assertEquals(ChangePasswordError.CannotChangePasswordToAnonymousUser,
                new ChangePasswordErrorResolver(body(403, "auth.invalidPermissions")).resolve());
        assertEquals(ElevateAnonymousUserError.CannotElevateANonAnonymousUser,
                new ElevateAnonymousUserErrorResolver(body(403, "util.operationForbidden")).resolve());
        assertEquals(AssociateThingError.ThingAlreadyAssociated,
                new AssociateThingErrorResolver(body(403, "associationFailure.thingAlreadyAssociated")).resolve());
        assertEquals(AssociateThingError.ThingNotAllowed, new AssociateThingErrorResolver(body(403, "associationFailure.thingNotAllowed")).resolve());
        assertEquals(FetchSingleThingError.ThingNotFound, new FetchSingleThingErrorResolver(body(404, "util.entityNotFound")).resolve());
    }

    @Test
    public void aDebugMessageIsComposedOnlyWhenTheErrorHasNone() {
        // The debug message is stored on the shared enum constant, so it is cleared first; a value
        // left there by an earlier resolve would stop the composed text from being written.
        SignupError.UserAlreadyExists.setDebugMessage(null);
        new SignupErrorResolver(body(409, "auth.userAlreadyExists")).resolve();
        // The composed form names reason, code and message, each in backticks.
        assertEquals("Due to reason = `auth.userAlreadyExists`, code = `409`, message = `m`", SignupError.UserAlreadyExists.getDebugMessage());

        FetchMeError.ConnectivityError.setDebugMessage(null);
        new FetchMeErrorResolver(thrown(new ConnectException("refused"))).resolve();
        // For a throwable, its own message becomes the debug message.
        assertEquals("refused", FetchMeError.ConnectivityError.getDebugMessage());

        SignupError.InvalidEmail.setDebugMessage("set by the caller");
        new SignupErrorResolver(body(400, "auth.invalidEmail")).resolve();
        // A message already set on the constant is kept, not overwritten.
        assertEquals("set by the caller", SignupError.InvalidEmail.getDebugMessage());
    }
}
