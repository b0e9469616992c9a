/*
 * Narrows the generic request builder so that build returns an Executable reporting an
 * AppVersionStatusModel on success or a CheckAppVersionStatusError on failure.
 */
package com.cyvotia.core.facade.impl.app.builders.interfaces;

import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;
import com.cyvotia.system.model.AppVersionStatusModel;
import com.cyvotia.system.model.enums.CheckAppVersionStatusError;

public interface FetchVersionStatusRequestBuilder extends RequestBuilder<AppVersionStatusModel, CheckAppVersionStatusError> {
    @Override
    Executable<AppVersionStatusModel, CheckAppVersionStatusError> build();
}
