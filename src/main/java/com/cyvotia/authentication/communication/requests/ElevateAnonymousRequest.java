/*
 * Gson body that turns an anonymous account into an email account by pairing the credentials block
 * with the user's names block. Both parts are stored as given, with no null check, and are only
 * serialized.
 */
package com.cyvotia.authentication.communication.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /v4/auth/elevateAnonymous:
 * {@code {"authenticationDetails": {...}, "userDetails": {...}}}.
 */
public class ElevateAnonymousRequest {

    @SerializedName("authenticationDetails")
    private final AuthenticationDetails mAuthenticationDetails;

    @SerializedName("userDetails")
    private final UserDetailsRequestObject mUserDetails;

    public ElevateAnonymousRequest(AuthenticationDetails authenticationDetails, UserDetailsRequestObject userDetails) {
        mAuthenticationDetails = authenticationDetails;
        mUserDetails = userDetails;
    }
}
