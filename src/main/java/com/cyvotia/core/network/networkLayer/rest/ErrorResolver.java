/*
 * Turns a failed request, given as a SpecificError that holds a throwable and/or a parsed
 * ServerError, into a caller-facing error. Subclasses supply the concrete errors through four
 * factory methods. resolve applies a fixed priority: transport failures, then session problems,
 * then a set of codes always treated as general, and only then the subclass's type-specific
 * mapping. Code-and-reason matching pairs an HTTP status with an exact reason string, and the
 * protected checks let subclasses test the cases that reach getTypeSpecificError.
 */
package com.cyvotia.core.network.networkLayer.rest;

import android.text.TextUtils;

import com.cyvotia.authentication.communication.networkLayer.exceptions.CopilotGeneralErrorException;
import com.cyvotia.authentication.communication.networkLayer.exceptions.CopilotSessionException;
import com.cyvotia.core.network.responses.errors.ServerError;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

/**
 * This class resolves error thrown by the server.
 * It provides common functionality for the specific implementations of the error handling.
 * Concrete implementations override only specific behaviour requested to be different (like generic error)
 *
 * @param <T> - error types returned for specific resolver implementation
 */
public abstract class ErrorResolver<T extends ErrorType> {
	/**
	 * Used when the failure has neither a throwable nor a parsed server error.
	 */
	private static final String DEFAULT_DEBUG_MESSAGE = "(No additional information provided)";

	/**
	 * May be null; resolve then returns null without calling any factory method.
	 */
	private final SpecificError<ServerError> mError;

	public ErrorResolver(SpecificError<ServerError> error) {
		mError = error;
	}

	/**
	 * Throwable-based checks come first, so a failure with a throwable is classified by that
	 * throwable even if a parsed body is also present.
	 */
	public final T resolve() {
		T error = null;
		if (isErrorExist()) {
			if (isConnectivityError()) {
				error = getConnectivityError();
			}
			else if (isSessionExpiredError() || isUnauthorized()) {
				// Both an expired-session throwable and a 401 with reason "auth.unauthorized" ask
				// for relogin.
				error = getRequiresReloginError();
			}
			else if (isCopilotGeneralError()
					|| isInvalidAppId()
					|| isPasswordExpired()
					|| isInternalServerError()) {
				error = getGeneralError();
			}
			else if (hasCodeAndReason()) {
				error = getTypeSpecificError();
			}

			// Falls back to the general error when no branch matched or getTypeSpecificError
			// returned null.
			if (error == null) {
				error = getGeneralError();
			}

			// A debug message already set on the error is kept; otherwise one is composed from
			// this failure.
			if (error != null && TextUtils.isEmpty(error.getDebugMessage())) {
				error.setDebugMessage(composeDebugMessage());
			}
		}

		return error;
	}

	protected abstract T getConnectivityError();

	protected abstract T getRequiresReloginError();

	protected abstract T getGeneralError();

	protected abstract T getTypeSpecificError();

	private boolean isCopilotGeneralError() {
		return isErrorExist() && hasThrowable() && mError.getThrowable() instanceof CopilotGeneralErrorException;
	}

	private boolean isSessionExpiredError() {
		return isErrorExist() && hasThrowable() && mError.getThrowable() instanceof CopilotSessionException;
	}

	private boolean isConnectivityError() {
		return isErrorExist() && hasThrowable() && (mError.getThrowable() instanceof ConnectException
				|| mError.getThrowable() instanceof SocketTimeoutException || mError.getThrowable() instanceof UnknownHostException);
	}

	private boolean isErrorExist() {
		return mError != null;
	}

	/**
	 * A code of -1 counts as absent. This method reads mError directly, so it must only be called
	 * after isErrorExist has held, as resolve and the getters ensure.
	 */
	private boolean hasCodeAndReason() {
		return mError.getSpecificError() != null
				&& !TextUtils.isEmpty(mError.getSpecificError().getErrorReason())
				&& mError.getSpecificError().getErrorCode() != -1;
	}

	/**
	 * Both the status code and the exact reason must match. Without a usable code and reason, the
	 * getters return -1 and "", so nothing matches. For example, code 409 with reason
	 * "auth.userAlreadyExists" satisfies isUserAlreadyExists, while the same reason with code 400
	 * does not.
	 */
	private boolean isErrorMatching(final int expectedErrorCode, final String expectedErrorReason) {
		return getErrorCode() == expectedErrorCode
				&& !TextUtils.isEmpty(expectedErrorReason)
				&& expectedErrorReason.equals(getErrorReason());
	}

	private String getErrorReason() {
		return isErrorExist() && hasCodeAndReason() ? mError.getSpecificError().getErrorReason() : "";
	}

	private int getErrorCode() {
		return isErrorExist() && hasCodeAndReason() ? mError.getSpecificError().getErrorCode() : -1;
	}

	private boolean hasThrowable() {
		return isErrorExist() && mError.getThrowable() != null;
	}

	/**
	 * The throwable's message takes precedence. Otherwise the parsed fields are formatted with
	 * Locale.US so digits stay ASCII, giving for example "Due to reason = `auth.invalidEmail`,
	 * code = `400`, message = `...`".
	 */
	protected String composeDebugMessage() {
		String debugMessage;
		if (mError.getThrowable() != null) {
			debugMessage = mError.getThrowable().getMessage();
		}
		else if (mError.getSpecificError() != null) {
			String reason = mError.getSpecificError().getErrorReason();
			int code = mError.getSpecificError().getErrorCode();
			String message = mError.getSpecificError().getErrorMessage();
			debugMessage = String.format(Locale.US, "Due to reason = `%s`, code = `%d`, message = `%s`", reason, code, message);
		}
		else {
			debugMessage = DEFAULT_DEBUG_MESSAGE;
		}
		return debugMessage;
	}

	/**
	 * These protected final checks are for subclasses. Each one pairs a fixed HTTP status with one
	 * reason string through isErrorMatching.
	 */
	protected final boolean isApplicationIdIsNotValid() {
		return isErrorMatching(403, ErrorResolver.ErrorReasons.APPLICATION_ID_NOT_VALID);
	}

	private boolean isUnauthorized() {
		return isErrorMatching(401, ErrorResolver.ErrorReasons.UNAUTHORIZED);
	}

	protected final boolean isOperationForbidden() {
		return isErrorMatching(403, ErrorResolver.ErrorReasons.OPERATION_FORBIDDEN);
	}

	private boolean isInternalServerError() {
		return isErrorMatching(500, ErrorResolver.ErrorReasons.INTERNAL_ERROR);
	}

	private boolean isInvalidAppId() {
		return isErrorMatching(403, ErrorResolver.ErrorReasons.AUTH_INVALID_APP_ID);
	}

	private boolean isPasswordExpired() {
		return isErrorMatching(401, ErrorResolver.ErrorReasons.PASSWORD_EXPIRED);
	}

	protected final boolean isEntityNotFound() {
		return isErrorMatching(404, ErrorResolver.ErrorReasons.ENTITY_NOT_FOUND);
	}

	protected final boolean isInvalidParameters() {
		return isErrorMatching(400, ErrorResolver.ErrorReasons.COMMON_MISSING_FIELDS);
	}

	protected final boolean isInvalidPermissions() {
		return isErrorMatching(403, ErrorResolver.ErrorReasons.INVALID_PERMISSION);
	}

	protected final boolean isPasswordPolicyViolation() {
		return isErrorMatching(400, ErrorResolver.ErrorReasons.PASSWORD_POLICY_VIOLATION);
	}

	protected final boolean isUserAlreadyExists() {
		return isErrorMatching(409, ErrorResolver.ErrorReasons.AUTH_USER_ALREADY_EXISTS);
	}

	protected final boolean isMarkedForDeletion() {
		return isErrorMatching(403, ErrorResolver.ErrorReasons.MARKED_FOR_DELETION);
	}

	protected final boolean isThingAlreadyAssociated() {
		return isErrorMatching(403, ErrorResolver.ErrorReasons.ASSOCIATION_FAILURE_THING_ALREADY_ASSOCIATED);
	}

	protected final boolean isThingNotAllowed() {
		return isErrorMatching(403, ErrorResolver.ErrorReasons.ASSOCIATION_FAILURE_THING_NOT_ALLOWED);
	}

	protected final boolean isUserAlreadyVerified() {
		return isErrorMatching(409, ErrorResolver.ErrorReasons.AUTH_USER_ALREADY_VERIFIED);
	}

	protected final boolean isPasswordResetFailed() {
		return isErrorMatching(403, ErrorResolver.ErrorReasons.AUTH_RESET_PASSWORD_FAILED);
	}

	protected final boolean isInvalidEmail() {
		return isErrorMatching(400, ErrorResolver.ErrorReasons.INVALID_EMAIL);
	}

	protected final boolean isEmailNotVerified() {
		return isErrorMatching(412, ErrorResolver.ErrorReasons.EMAIL_NOT_VERIFIED);
	}

	/**
	 * Reason strings are compared exactly, case-sensitive, against the server's error reason. The
	 * status code each one must appear with is fixed by the method that uses it.
	 */
	private static class ErrorReasons {
		static final String COMMON_MISSING_FIELDS = "common.missingFields";
		static final String ENTITY_NOT_FOUND = "util.entityNotFound";
		static final String OPERATION_FORBIDDEN = "util.operationForbidden";
		static final String UNAUTHORIZED = "auth.unauthorized";
		static final String INTERNAL_ERROR = "util.internalError";
		static final String PASSWORD_EXPIRED = "auth.passwordExpired";
		static final String APPLICATION_ID_NOT_VALID = "auth.applicationIdIsNotValid";
		static final String AUTH_USER_ALREADY_EXISTS = "auth.userAlreadyExists";
		static final String AUTH_INVALID_APP_ID = "auth.invalidAppId";
		static final String AUTH_USER_ALREADY_VERIFIED = "auth.userAlreadyVerified";
		static final String AUTH_RESET_PASSWORD_FAILED = "auth.passwordResetFailed";
		static final String INVALID_EMAIL = "auth.invalidEmail";
		static final String INVALID_PERMISSION = "auth.invalidPermissions";
		static final String PASSWORD_POLICY_VIOLATION = "auth.passwordPolicyViolation";
		static final String MARKED_FOR_DELETION = "auth.markedForDeletion";
		static final String ASSOCIATION_FAILURE_THING_ALREADY_ASSOCIATED = "associationFailure.thingAlreadyAssociated";
		static final String ASSOCIATION_FAILURE_THING_NOT_ALLOWED = "associationFailure.thingNotAllowed";
		static final String EMAIL_NOT_VERIFIED = "auth.emailNotVerified";
	}
}
