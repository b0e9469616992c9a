package com.cyvotia.thing.managers;

import android.content.Context;

import com.cyvotia.authentication.interfaces.AuthenticatorSessionProvider;
import com.cyvotia.core.api.ApiValidator;
import com.cyvotia.thing.interfaces.ThingsAPI;

/**
 * This factory is responsible for creating a {@link ThingsAPI} implementation object
 */
public class ThingsAPIFactory {

    /**
     * Creates an instance of {@link ThingsAPI}
     *
     * @param context                    the incoming context
     * @param authenticatorSessionProvider the session for authenticator is used for generation of valid token to send with every header
     * @return the {@link ThingsAPI}; the API to handle the things calls
     */
    public static ThingsAPI createAPI(Context context,
                                      final AuthenticatorSessionProvider authenticatorSessionProvider) throws NullPointerException {
        // The ApiValidator is used only to obtain the base URL; neither the context nor the
        // validator is kept.
        ApiValidator apiValidator = new ApiValidator(context);

        // The provider is passed through unchanged. ThingServerHandler dereferences it, so a null
        // provider fails here during construction, not at the first request.
        return new ThingsManager(apiValidator.getBaseUrl(), authenticatorSessionProvider);
    }
}
