package com.cyvotia.authentication.managers;

import android.content.Context;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.core.api.ApiValidator;

public class AuthenticationAPIFactory {

    /**
     * Creates an instance of the authentication API.
     *
     * @param context the context to use for this implementation.
     * @return an instance of the authentication api.
     * @throws NullPointerException if context is null.
     */
    public static AuthenticationAPI createAPI(Context context) throws NullPointerException {
        ApiValidator apiValidator = new ApiValidator(context);
        // The manager is handed the application context, not the caller's context, so holding it
        // for its whole lifetime does not keep an activity alive.
        return new OAuthAuthenticationManager(apiValidator.getBaseUrl(), apiValidator.getApplicationID(), context.getApplicationContext());
    }
}
