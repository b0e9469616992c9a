package com.cyvotia.authentication.communication.networkLayer.exceptions;

import java.io.IOException;

/**
 * Thrown or reported for failures that are neither a connectivity nor a session problem (an
 * unparsable answer, an unexpected error while refreshing the token). The resolvers turn it into
 * a general error. An IOException, so it can pass through OkHttp's interceptor and authenticator.
 */
public class CopilotGeneralErrorException extends IOException {

    public CopilotGeneralErrorException(String message) {
        super(message);
    }
}
