/*
 * Part of the stand-in backend server (see BackendServer): an error answer of the Copilot REST surface,
 * sent as {"errorCode": <HTTP status>, "reason": s, "message": s}.
 */
package stubs.backend;

final class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    // reasons the client SDK's ErrorResolver knows
    static final String MISSING_FIELDS = "common.missingFields";
    static final String ENTITY_NOT_FOUND = "util.entityNotFound";
    static final String OPERATION_FORBIDDEN = "util.operationForbidden";
    static final String INTERNAL_ERROR = "util.internalError";
    static final String UNAUTHORIZED = "auth.unauthorized";
    static final String APPLICATION_ID_NOT_VALID = "auth.applicationIdIsNotValid";
    static final String INVALID_APP_ID = "auth.invalidAppId";
    static final String USER_ALREADY_EXISTS = "auth.userAlreadyExists";
    static final String USER_ALREADY_VERIFIED = "auth.userAlreadyVerified";
    static final String PASSWORD_RESET_FAILED = "auth.passwordResetFailed";
    static final String INVALID_EMAIL = "auth.invalidEmail";
    static final String INVALID_PERMISSIONS = "auth.invalidPermissions";
    static final String PASSWORD_POLICY_VIOLATION = "auth.passwordPolicyViolation";
    static final String MARKED_FOR_DELETION = "auth.markedForDeletion";
    static final String EMAIL_NOT_VERIFIED = "auth.emailNotVerified";
    static final String THING_ALREADY_ASSOCIATED = "associationFailure.thingAlreadyAssociated";
    static final String THING_NOT_ALLOWED = "associationFailure.thingNotAllowed";
    // for requests outside the surface (no resolver reads it)
    static final String METHOD_NOT_ALLOWED = "util.methodNotAllowed";

    final int status;
    final String reason;

    ApiError(int status, String reason, String message) {
        super(message);
        this.status = status;
        this.reason = reason;
    }
}
