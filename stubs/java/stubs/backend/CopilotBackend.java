/*
 * Part of the stand-in backend server (see BackendServer): the Copilot REST surface under /v4 that the
 * com.cyvotia client SDK calls (users, tokens, things, system configuration), with its state in memory.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Users (email or anonymous) with passwords, names, custom settings, consents, approved terms of use and
 * email verification state; access tokens (sent back as {@code Authorization: Bearer <accessToken>})
 * that expire, and refresh tokens that may be used again and again; things with their owners.
 * All state sits behind this object's lock.
 * <p>
 * Choices the SDK's code leaves open: an email user's {@code emailVerificationStatus} is "pending" until
 * a verification mail is requested ("sent") and "verified" after {@link #markEmailVerified}; an anonymous
 * user's is "unset". {@code termsOfUseApproved} holds while the approved version equals the current
 * terms version of the system configuration. App version status: "ok", "newVersionRecommended" (older
 * than the latest version) or "notSupported" (older than the minimum version). Password policy: 6 to 64
 * characters, the app's own minimum (Constants.MIN_PASSWORD_LENGTH) ({"type": "minimumLength" /
 * "maximumLength", "value": n}). Errors besides those the SDK's error resolvers expect:
 * wrong current password 403 auth.passwordResetFailed, anonymous user changing password 403
 * auth.invalidPermissions, verification mail for an anonymous user 404 util.entityNotFound, elevating a
 * non-anonymous user 403 util.operationForbidden, a thing or user of another owner 403
 * util.operationForbidden, unknown application id 403 auth.invalidAppId, login under another application
 * than the sign-up's 403 auth.applicationIdIsNotValid, login after consentRefused 403 auth.markedForDeletion,
 * reset password of an unknown email 404 util.entityNotFound.
 */
final class CopilotBackend {

    static final int MINIMUM_PASSWORD_LENGTH = 6;
    static final int MAXIMUM_PASSWORD_LENGTH = 64;

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private static final class User {
        final String id = UUID.randomUUID().toString();
        final String applicationId;
        String email;
        String password;
        String firstName;
        String lastName;
        JsonObject customSettings = new JsonObject();
        final Map<String, Boolean> consents = new LinkedHashMap<>();
        String termsOfUseVersion;
        String emailVerificationStatus;
        long lastVerificationMailAt;
        int verificationMails;
        int passwordResetMails;
        boolean markedForDeletion;
        JsonObject device;

        User(String applicationId) {
            this.applicationId = applicationId;
        }

        boolean isAnonymous() {
            return email == null;
        }
    }

    private static final class Session {
        final User user;
        final long expiresAt;

        Session(User user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Thing {
        final String physicalId;
        User owner;
        String firmware;
        String model;
        String name;
        JsonObject customSettings = new JsonObject();
        JsonObject status = new JsonObject();

        Thing(String physicalId) {
            this.physicalId = physicalId;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByEmail = new HashMap<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();
    private final Map<String, Thing> things = new HashMap<>();
    private final Set<String> notAllowedPhysicalIds = new HashSet<>();
    private final Set<String> applicationIds = new HashSet<>();
    /** Owner of the things that "another user" holds; has no credentials. */
    private final User otherUser = new User(null);

    private final long accessTokenLifetimeSeconds = 3600;
    private long verificationMailIntervalSeconds = 60;
    private boolean failNextRequest;

    private String[] privacyPolicy;
    private String[] termsAndConditions;
    private String[] faq;
    private String latestAppVersion;
    private String minimumAppVersion;
    private String storeUrl;

    CopilotBackend(String baseUrl) {
        privacyPolicy = new String[]{baseUrl + "legal/privacy-policy", "1"};
        termsAndConditions = new String[]{baseUrl + "legal/terms-and-conditions", "1"};
        faq = new String[]{baseUrl + "legal/faq", "1"};
        storeUrl = "https://play.google.com/store/apps/details?id=com.ixmeto.safedomeapp";
        usersById.put(otherUser.id, otherUser);
    }

    // ---------------------------------------------------------------------------------------------
    // requests

    /**
     * Answers one request under /v4.
     *
     * @param method        HTTP method
     * @param path          the decoded path segments after "v4"
     * @param query         the decoded query parameters
     * @param authorization the Authorization header, or null
     * @param body          the request body (may be empty)
     */
    synchronized BackendServer.Reply handle(String method, List<String> path, Map<String, String> query,
                                            String authorization, byte[] body) {
        try {
            if (failNextRequest) {
                failNextRequest = false;
                throw new ApiError(500, ApiError.INTERNAL_ERROR, "Failure requested by the test");
            }
            return BackendServer.Reply.json(200, route(method, path, query, authorization, body));
        } catch (ApiError e) {
            return error(e);
        } catch (RuntimeException e) {
            return error(new ApiError(500, ApiError.INTERNAL_ERROR, String.valueOf(e)));
        }
    }

    static BackendServer.Reply error(ApiError e) {
        JsonObject json = new JsonObject();
        json.addProperty("errorCode", e.status);
        json.addProperty("reason", e.reason);
        json.addProperty("message", e.getMessage());
        return BackendServer.Reply.json(e.status, json);
    }

    /** @return the answer's JSON body, or null for an answer without body */
    private JsonObject route(String method, List<String> path, Map<String, String> query, String authorization,
                             byte[] body) {
        String area = path.isEmpty() ? "" : path.get(0);
        int size = path.size();
        if (area.equals("auth") && size == 2) {
            String action = path.get(1);
            switch (action) {
                case "signup":
                    expect(method, "POST");
                    return signup(json(body));
                case "login":
                    expect(method, "POST");
                    return login(json(body));
                case "signupAnonymous":
                    expect(method, "POST");
                    return signupAnonymous(json(body));
                case "token":
                    expect(method, "POST");
                    return refresh(json(body));
                case "resetPassword":
                    expect(method, "POST");
                    resetPassword(json(body));
                    return null;
                case "passwordPolicy":
                    expect(method, "GET");
                    return passwordPolicy();
                case "approveTermsOfUse":
                    expect(method, "POST");
                    return approveTermsOfUse(authenticate(authorization), json(body));
                case "consent":
                    expect(method, "POST");
                    return consent(authenticate(authorization), json(body));
                case "consentRefused":
                    expect(method, "POST");
                    consentRefused(authenticate(authorization));
                    return null;
                case "elevateAnonymous":
                    expect(method, "POST");
                    return elevateAnonymous(authenticate(authorization), json(body));
                case "requestSendVerificationEmail":
                    expect(method, "POST");
                    return requestSendVerificationEmail(authenticate(authorization));
                case "changePassword":
                    expect(method, "POST");
                    return changePassword(authenticate(authorization), json(body));
                default:
                    break;
            }
        } else if (area.equals("users")) {
            if (size == 2 && path.get(1).equals("me")) {
                expect(method, "GET");
                return userJson(authenticate(authorization));
            }
            if (size == 3 && path.get(2).equals("settings")) {
                expect(method, "POST");
                return updateSettings(authenticate(authorization), path.get(1), json(body));
            }
            if (size == 3 && path.get(1).equals("me") && path.get(2).equals("currentDevice")) {
                expect(method, "PUT");
                authenticate(authorization).device = json(body);
                return null;
            }
        } else if (area.equals("things")) {
            if (size == 1) {
                expect(method, "GET");
                return things(authenticate(authorization));
            }
            if (size == 2 && path.get(1).equals("canAssociate")) {
                expect(method, "GET");
                return canAssociate(authenticate(authorization), query.get("physicalId"));
            }
            if (size == 2 && path.get(1).equals("associate")) {
                expect(method, "POST");
                return associate(authenticate(authorization), json(body));
            }
            if (size == 3 && path.get(1).equals("dissociate")) {
                expect(method, "POST");
                dissociate(authenticate(authorization), path.get(2));
                return null;
            }
            if (size == 2) {
                if (method.equals("GET")) {
                    return thingJson(ownedThing(authenticate(authorization), path.get(1)));
                }
                expect(method, "POST");
                return updateThing(authenticate(authorization), path.get(1), json(body));
            }
        } else if (area.equals("system") && size == 2) {
            if (path.get(1).equals("config")) {
                expect(method, "GET");
                return systemConfig();
            }
            if (path.get(1).equals("appVersionStatus")) {
                expect(method, "GET");
                return appVersionStatus(query.get("osType"), query.get("applicationVersion"));
            }
        }
        throw new ApiError(404, ApiError.ENTITY_NOT_FOUND, "No such resource: /v4/" + String.join("/", path));
    }

    // ---------------------------------------------------------------------------------------------
    // auth

    private JsonObject signup(JsonObject request) {
        JsonObject details = object(request, "authenticationDetails");
        String email = required(details, "email");
        String password = required(details, "password");
        String applicationId = checkApplicationId(required(details, "applicationId"));
        checkNewEmail(email);
        checkPasswordPolicy(password);
        User user = new User(applicationId);
        user.email = email;
        user.password = password;
        user.emailVerificationStatus = "pending";
        setNames(user, optionalObject(request, "userDetails"));
        putConsents(user, optionalObject(request, "consents"));
        user.device = optionalObject(request, "deviceDetails");
        usersById.put(user.id, user);
        usersByEmail.put(key(email), user);
        return issueTokens(user, null);
    }

    private JsonObject login(JsonObject request) {
        JsonObject details = object(request, "authenticationDetails");
        String email = required(details, "email");
        String password = required(details, "password");
        String applicationId = checkApplicationId(required(details, "applicationId"));
        User user = usersByEmail.get(key(email));
        if (user == null || !user.password.equals(password)) {
            throw new ApiError(401, ApiError.UNAUTHORIZED, "Wrong email or password");
        }
        if (user.applicationId != null && !user.applicationId.equals(applicationId)) {
            throw new ApiError(403, ApiError.APPLICATION_ID_NOT_VALID, "The user belongs to another application");
        }
        if (user.markedForDeletion) {
            throw new ApiError(403, ApiError.MARKED_FOR_DELETION, "The user is marked for deletion");
        }
        JsonObject device = optionalObject(request, "deviceDetails");
        if (device != null) {
            user.device = device;
        }
        return issueTokens(user, null);
    }

    private JsonObject signupAnonymous(JsonObject request) {
        User user = new User(checkApplicationId(required(request, "applicationId")));
        user.emailVerificationStatus = "unset";
        putConsents(user, optionalObject(request, "consents"));
        user.device = optionalObject(request, "deviceDetails");
        usersById.put(user.id, user);
        return issueTokens(user, null);
    }

    private JsonObject refresh(JsonObject request) {
        String refreshToken = required(request, "refreshToken");
        User user = refreshTokens.get(refreshToken);
        if (user == null) {
            throw new ApiError(401, ApiError.UNAUTHORIZED, "Unknown refresh token");
        }
        // the refresh token stays valid: several clients may refresh with it at the same time
        return issueTokens(user, refreshToken);
    }

    private void resetPassword(JsonObject request) {
        String email = required(request, "email");
        checkEmailFormat(email);
        User user = usersByEmail.get(key(email));
        if (user == null) {
            throw new ApiError(404, ApiError.ENTITY_NOT_FOUND, "No user with this email");
        }
        if (!"verified".equals(user.emailVerificationStatus)) {
            throw new ApiError(412, ApiError.EMAIL_NOT_VERIFIED, "The email is not verified");
        }
        user.passwordResetMails++;
    }

    private JsonObject passwordPolicy() {
        JsonArray rules = new JsonArray();
        rules.add(rule("minimumLength", MINIMUM_PASSWORD_LENGTH));
        rules.add(rule("maximumLength", MAXIMUM_PASSWORD_LENGTH));
        JsonObject json = new JsonObject();
        json.add("rules", rules);
        return json;
    }

    private static JsonObject rule(String type, int value) {
        JsonObject rule = new JsonObject();
        rule.addProperty("type", type);
        rule.addProperty("value", value);
        return rule;
    }

    private JsonObject approveTermsOfUse(User user, JsonObject request) {
        user.termsOfUseVersion = required(request, "termsOfUseVersion");
        return issueTokens(user, null);
    }

    private JsonObject consent(User user, JsonObject request) {
        JsonObject consents = object(request, "consents");
        putConsents(user, consents);
        return issueTokens(user, null);
    }

    private void consentRefused(User user) {
        user.markedForDeletion = true;
        revokeTokens(user);
    }

    private JsonObject elevateAnonymous(User user, JsonObject request) {
        if (!user.isAnonymous()) {
            throw new ApiError(403, ApiError.OPERATION_FORBIDDEN, "The user is not anonymous");
        }
        JsonObject details = object(request, "authenticationDetails");
        String email = required(details, "email");
        String password = required(details, "password");
        checkApplicationId(required(details, "applicationId"));
        checkNewEmail(email);
        checkPasswordPolicy(password);
        user.email = email;
        user.password = password;
        user.emailVerificationStatus = "pending";
        setNames(user, optionalObject(request, "userDetails"));
        usersByEmail.put(key(email), user);
        return issueTokens(user, null);
    }

    private JsonObject requestSendVerificationEmail(User user) {
        if (user.isAnonymous()) {
            throw new ApiError(404, ApiError.ENTITY_NOT_FOUND, "The user has no email");
        }
        if ("verified".equals(user.emailVerificationStatus)) {
            throw new ApiError(409, ApiError.USER_ALREADY_VERIFIED, "The email is already verified");
        }
        JsonObject json = new JsonObject();
        long now = System.currentTimeMillis();
        long nextAllowed = user.lastVerificationMailAt + TimeUnit.SECONDS.toMillis(verificationMailIntervalSeconds);
        if (user.verificationMails > 0 && now < nextAllowed) {
            json.addProperty("emailSent", false);
            json.addProperty("retryAfterInSeconds", (int) ((nextAllowed - now + 999) / 1000));
            return json;
        }
        user.lastVerificationMailAt = now;
        user.verificationMails++;
        user.emailVerificationStatus = "sent";
        json.addProperty("emailSent", true);
        json.addProperty("retryAfterInSeconds", 0);
        return json;
    }

    private JsonObject changePassword(User user, JsonObject request) {
        if (user.isAnonymous()) {
            throw new ApiError(403, ApiError.INVALID_PERMISSIONS, "An anonymous user has no password");
        }
        String current = required(request, "currentPassword");
        String next = required(request, "newPassword");
        if (!user.password.equals(current)) {
            throw new ApiError(403, ApiError.PASSWORD_RESET_FAILED, "The current password is wrong");
        }
        checkPasswordPolicy(next);
        user.password = next;
        return issueTokens(user, null);
    }

    // ---------------------------------------------------------------------------------------------
    // users

    private JsonObject updateSettings(User user, String userId, JsonObject request) {
        if (!user.id.equals(userId)) {
            if (usersById.containsKey(userId)) {
                throw new ApiError(403, ApiError.OPERATION_FORBIDDEN, "Not your user");
            }
            throw new ApiError(404, ApiError.ENTITY_NOT_FOUND, "No user " + userId);
        }
        JsonObject settings = optionalObject(request, "customSettings");
        if (settings != null) {
            merge(user.customSettings, settings);
        }
        setNames(user, optionalObject(request, "userDetails"));
        return userJson(user);
    }

    private JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        put(json, "email", user.email);
        JsonObject details = new JsonObject();
        put(details, "firstName", user.firstName);
        put(details, "lastName", user.lastName);
        json.add("userDetails", details);
        json.add("customSettings", user.customSettings.deepCopy());
        JsonObject status = new JsonObject();
        status.addProperty("termsOfUseApproved",
                user.termsOfUseVersion != null && user.termsOfUseVersion.equals(termsAndConditions[1]));
        status.addProperty("credentialsType", user.isAnonymous() ? "anonymous" : "email");
        JsonObject consents = new JsonObject();
        if (!user.consents.containsKey("analytics")) {
            consents.addProperty("analytics", "unset");
        }
        for (Map.Entry<String, Boolean> consent : user.consents.entrySet()) {
            consents.addProperty(consent.getKey(), consent.getValue() ? "accept" : "reject");
        }
        status.add("consents", consents);
        status.addProperty("emailVerificationStatus", user.emailVerificationStatus);
        json.add("accountStatus", status);
        return json;
    }

    // ---------------------------------------------------------------------------------------------
    // things

    private JsonObject things(User user) {
        JsonArray list = new JsonArray();
        for (Thing thing : things.values()) {
            if (thing.owner == user) {
                list.add(thingJson(thing));
            }
        }
        JsonObject json = new JsonObject();
        json.add("things", list);
        return json;
    }

    private JsonObject canAssociate(User user, String physicalId) {
        if (physicalId == null || physicalId.isEmpty()) {
            throw new ApiError(400, ApiError.MISSING_FIELDS, "physicalId is missing");
        }
        JsonArray reasons = new JsonArray();
        if (notAllowedPhysicalIds.contains(key(physicalId))) {
            reasons.add("thingNotAllowed");
        }
        Thing thing = things.get(key(physicalId));
        if (thing != null && thing.owner != null && thing.owner != user) {
            reasons.add("thingAlreadyAssociated");
        }
        JsonObject json = new JsonObject();
        json.addProperty("isAssociationApproved", reasons.size() == 0);
        json.add("rejectReasons", reasons);
        return json;
    }

    private JsonObject associate(User user, JsonObject request) {
        String physicalId = required(request, "physicalId");
        if (notAllowedPhysicalIds.contains(key(physicalId))) {
            throw new ApiError(403, ApiError.THING_NOT_ALLOWED, "Thing " + physicalId + " is not allowed");
        }
        Thing thing = things.get(key(physicalId));
        if (thing != null && thing.owner != null && thing.owner != user) {
            throw new ApiError(403, ApiError.THING_ALREADY_ASSOCIATED, "Thing " + physicalId + " has another owner");
        }
        if (thing == null) {
            thing = new Thing(physicalId);
            things.put(key(physicalId), thing);
        }
        thing.owner = user;
        thing.firmware = optional(request, "firmware", thing.firmware);
        thing.model = optional(request, "model", thing.model);
        return thingJson(thing);
    }

    private void dissociate(User user, String physicalId) {
        ownedThing(user, physicalId);
        things.remove(key(physicalId));
    }

    private JsonObject updateThing(User user, String physicalId, JsonObject request) {
        Thing thing = ownedThing(user, physicalId);
        thing.firmware = optional(request, "firmware", thing.firmware);
        thing.name = optional(request, "name", thing.name);
        JsonObject settings = optionalObject(request, "customSettings");
        if (settings != null) {
            merge(thing.customSettings, settings);
        }
        JsonObject status = optionalObject(request, "status");
        if (status != null) {
            merge(thing.status, status);
        }
        return thingJson(thing);
    }

    private Thing ownedThing(User user, String physicalId) {
        Thing thing = things.get(key(physicalId));
        if (thing == null || thing.owner == null) {
            throw new ApiError(404, ApiError.ENTITY_NOT_FOUND, "No thing " + physicalId);
        }
        if (thing.owner != user) {
            throw new ApiError(403, ApiError.OPERATION_FORBIDDEN, "Thing " + physicalId + " has another owner");
        }
        return thing;
    }

    private static JsonObject thingJson(Thing thing) {
        JsonObject json = new JsonObject();
        json.addProperty("physicalId", thing.physicalId);
        put(json, "firmware", thing.firmware);
        put(json, "model", thing.model);
        put(json, "name", thing.name);
        json.add("customSettings", thing.customSettings.deepCopy());
        json.add("status", thing.status.deepCopy());
        return json;
    }

    // ---------------------------------------------------------------------------------------------
    // system

    private JsonObject systemConfig() {
        JsonObject json = new JsonObject();
        json.add("privacyPolicy", urlAndVersion(privacyPolicy));
        json.add("termsAndConditions", urlAndVersion(termsAndConditions));
        json.add("faq", urlAndVersion(faq));
        return json;
    }

    private static JsonObject urlAndVersion(String[] value) {
        JsonObject json = new JsonObject();
        json.addProperty("url", value[0]);
        json.addProperty("version", value[1]);
        return json;
    }

    private JsonObject appVersionStatus(String osType, String applicationVersion) {
        if (osType == null || osType.isEmpty() || applicationVersion == null || applicationVersion.isEmpty()) {
            throw new ApiError(400, ApiError.MISSING_FIELDS, "osType and applicationVersion are required");
        }
        String status = "ok";
        if (minimumAppVersion != null && Versions.compare(applicationVersion, minimumAppVersion) < 0) {
            status = "notSupported";
        } else if (latestAppVersion != null && Versions.compare(applicationVersion, latestAppVersion) < 0) {
            status = "newVersionRecommended";
        }
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("storeUrl", storeUrl);
        return json;
    }

    // ---------------------------------------------------------------------------------------------
    // helpers

    private User authenticate(String authorization) {
        if (authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            Session session = accessTokens.get(authorization.substring(7).trim());
            if (session != null && session.expiresAt > System.currentTimeMillis()) {
                return session.user;
            }
        }
        throw new ApiError(401, ApiError.UNAUTHORIZED, "Missing, unknown or expired access token");
    }

    private JsonObject issueTokens(User user, String refreshToken) {
        String accessToken = newToken();
        accessTokens.put(accessToken, new Session(user,
                System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(accessTokenLifetimeSeconds)));
        if (refreshToken == null) {
            refreshToken = newToken();
            refreshTokens.put(refreshToken, user);
        }
        JsonObject json = new JsonObject();
        json.addProperty("accessToken", accessToken);
        json.addProperty("refreshToken", refreshToken);
        json.addProperty("tokenType", "Bearer");
        json.addProperty("expiresIn", accessTokenLifetimeSeconds);
        return json;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private void revokeTokens(User user) {
        accessTokens.values().removeIf(session -> session.user == user);
        refreshTokens.values().removeIf(owner -> owner == user);
    }

    private String checkApplicationId(String applicationId) {
        if (!applicationIds.isEmpty() && !applicationIds.contains(applicationId)) {
            throw new ApiError(403, ApiError.INVALID_APP_ID, "Unknown application id " + applicationId);
        }
        return applicationId;
    }

    private void checkNewEmail(String email) {
        checkEmailFormat(email);
        if (usersByEmail.containsKey(key(email))) {
            throw new ApiError(409, ApiError.USER_ALREADY_EXISTS, "A user with this email exists");
        }
    }

    private static void checkEmailFormat(String email) {
        if (!EMAIL.matcher(email).matches()) {
            throw new ApiError(400, ApiError.INVALID_EMAIL, "Not an email address: " + email);
        }
    }

    private static void checkPasswordPolicy(String password) {
        if (password.length() < MINIMUM_PASSWORD_LENGTH || password.length() > MAXIMUM_PASSWORD_LENGTH) {
            throw new ApiError(400, ApiError.PASSWORD_POLICY_VIOLATION, "The password must have "
                    + MINIMUM_PASSWORD_LENGTH + " to " + MAXIMUM_PASSWORD_LENGTH + " characters");
        }
    }

    private static void setNames(User user, JsonObject userDetails) {
        if (userDetails != null) {
            user.firstName = optional(userDetails, "firstName", user.firstName);
            user.lastName = optional(userDetails, "lastName", user.lastName);
        }
    }

    private static void putConsents(User user, JsonObject consents) {
        if (consents != null) {
            for (Map.Entry<String, JsonElement> consent : consents.entrySet()) {
                JsonElement value = consent.getValue();
                if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) {
                    throw new ApiError(400, ApiError.MISSING_FIELDS, "Consent " + consent.getKey() + " is no boolean");
                }
                user.consents.put(consent.getKey(), value.getAsBoolean());
            }
        }
    }

    /** Sets a string member; a null value is left out, as Gson leaves out null fields. */
    private static void put(JsonObject json, String name, String value) {
        if (value != null) {
            json.addProperty(name, value);
        }
    }

    /** Copies the members of {@code changes} into {@code target}; a null member removes the key. */
    private static void merge(JsonObject target, JsonObject changes) {
        for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
            if (change.getValue().isJsonNull()) {
                target.remove(change.getKey());
            } else {
                target.add(change.getKey(), change.getValue().deepCopy());
            }
        }
    }

    private static void expect(String method, String expected) {
        if (!expected.equals(method)) {
            throw new ApiError(405, ApiError.METHOD_NOT_ALLOWED, method + " is not served here");
        }
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement json = new JsonParser().parse(text);
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw new ApiError(400, ApiError.MISSING_FIELDS, "The body is no JSON object");
    }

    private static JsonObject object(JsonObject json, String name) {
        JsonObject value = optionalObject(json, name);
        if (value == null) {
            throw new ApiError(400, ApiError.MISSING_FIELDS, name + " is missing");
        }
        return value;
    }

    private static JsonObject optionalObject(JsonObject json, String name) {
        JsonElement value = json.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (!value.isJsonObject()) {
            throw new ApiError(400, ApiError.MISSING_FIELDS, name + " is no object");
        }
        return value.getAsJsonObject();
    }

    private static String required(JsonObject json, String name) {
        String value = optional(json, name, null);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, ApiError.MISSING_FIELDS, name + " is missing");
        }
        return value;
    }

    private static String optional(JsonObject json, String name, String fallback) {
        JsonElement value = json.get(name);
        if (value == null || value.isJsonNull()) {
            return fallback;
        }
        if (!value.isJsonPrimitive()) {
            throw new ApiError(400, ApiError.MISSING_FIELDS, name + " is no string");
        }
        return value.getAsString();
    }

    /** Emails and physical ids are compared without case. */
    private static String key(String value) {
        return value.toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------------------------------------
    // test hooks (see BackendServer)

    synchronized String addUser(String email, String password, String firstName, String lastName) {
        checkNewEmail(email);
        User user = new User(null);
        user.email = email;
        user.password = password;
        user.firstName = firstName;
        user.lastName = lastName;
        user.emailVerificationStatus = "pending";
        usersById.put(user.id, user);
        usersByEmail.put(key(email), user);
        return user.id;
    }

    synchronized void registerApplicationId(String applicationId) {
        applicationIds.add(applicationId);
    }

    synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    synchronized void revokeRefreshTokens() {
        refreshTokens.clear();
    }


    synchronized void markEmailVerified(String email) {
        existingUser(email).emailVerificationStatus = "verified";
    }

    synchronized void setVerificationMailIntervalSeconds(long seconds) {
        verificationMailIntervalSeconds = seconds;
    }

    synchronized int getVerificationMailsSent(String email) {
        return existingUser(email).verificationMails;
    }

    synchronized int getPasswordResetMailsSent(String email) {
        return existingUser(email).passwordResetMails;
    }

    synchronized boolean isMarkedForDeletion(String email) {
        return existingUser(email).markedForDeletion;
    }


    synchronized JsonObject getUser(String email) {
        return userJson(existingUser(email));
    }


    private User existingUser(String email) {
        User user = usersByEmail.get(key(email));
        if (user == null) {
            throw new IllegalArgumentException("No user " + email);
        }
        return user;
    }

    synchronized void addThing(String ownerEmail, String physicalId, String firmware, String model) {
        Thing thing = new Thing(physicalId);
        thing.owner = ownerEmail == null ? otherUser : existingUser(ownerEmail);
        thing.firmware = firmware;
        thing.model = model;
        things.put(key(physicalId), thing);
    }

    synchronized void disallowPhysicalId(String physicalId) {
        notAllowedPhysicalIds.add(key(physicalId));
    }

    synchronized boolean isThingAssociated(String physicalId) {
        Thing thing = things.get(key(physicalId));
        return thing != null && thing.owner != null;
    }




    synchronized void setPrivacyPolicy(String url, String version) {
        privacyPolicy = new String[]{url, version};
    }

    synchronized void setTermsAndConditions(String url, String version) {
        termsAndConditions = new String[]{url, version};
    }

    synchronized void setFaq(String url, String version) {
        faq = new String[]{url, version};
    }

    synchronized void setLatestAppVersion(String version) {
        latestAppVersion = version;
    }

    synchronized void setMinimumAppVersion(String version) {
        minimumAppVersion = version;
    }

    synchronized void setStoreUrl(String url) {
        storeUrl = url;
    }

    synchronized void failNextRequest() {
        failNextRequest = true;
    }
}
