package com.cyvotia.user.managers;

import android.content.Context;

import com.cyvotia.authentication.interfaces.AuthenticatorSessionProvider;
import com.cyvotia.core.api.ApiValidator;
import com.cyvotia.user.interfaces.UserAPI;

/**
 * Factory used for provide concrete implementation for {@link UserAPI}.
 */
public class UserAPIFactory {

    /**
     * Creates a new instance of {@link UserAPI}.
     *
     * @param context application context
     * @param sessionProvider oAuth interceptor
     */
    public static UserAPI createAPI(Context context,
                                    AuthenticatorSessionProvider sessionProvider) throws NullPointerException {
        // The validator is built from the given context, but the manager gets only the application
        // context.
        ApiValidator apiValidator = new ApiValidator(context);

        return new UserManager(apiValidator.getBaseUrl(),
                apiValidator.getApplicationID(),
                apiValidator.isGdprCompliant(),
                context.getApplicationContext(),
                sessionProvider);
    }
}
