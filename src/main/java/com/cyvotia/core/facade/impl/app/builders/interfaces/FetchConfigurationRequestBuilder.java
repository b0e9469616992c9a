/*
 * Declares the builder whose build step yields a request for the system configuration model, which
 * can fail with a FetchConfigurationError.
 */
package com.cyvotia.core.facade.impl.app.builders.interfaces;

import com.cyvotia.core.facade.interfaces.RequestBuilder;
import com.cyvotia.system.model.SystemConfigurationModel;
import com.cyvotia.system.model.enums.FetchConfigurationError;

public interface FetchConfigurationRequestBuilder
        extends RequestBuilder<SystemConfigurationModel, FetchConfigurationError> {}
