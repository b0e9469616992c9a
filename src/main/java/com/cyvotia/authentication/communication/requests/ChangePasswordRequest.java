/*
 * Gson body for a password change, holding the current and new password under the keys named on
 * each field. It has no getters, so it is only written out.
 */
package com.cyvotia.authentication.communication.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /v4/auth/changePassword: {@code {"currentPassword": s, "newPassword": s}}.
 */
public class ChangePasswordRequest {

    @SerializedName("currentPassword")
    private final String mCurrentPassword;

    @SerializedName("newPassword")
    private final String mNewPassword;

    public ChangePasswordRequest(String currentPassword, String newPassword) {
        mCurrentPassword = currentPassword;
        mNewPassword = newPassword;
    }
}
