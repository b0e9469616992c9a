/*
 * Terminal push-token update step: build is narrowed to an executable that returns no value and
 * reports UpdateDeviceDetailsError failures.
 */
package com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces;

import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;
import com.cyvotia.user.model.enums.UpdateDeviceDetailsError;

public interface UpdateMeWithPushTokenRequestBuilder extends RequestBuilder<Void, UpdateDeviceDetailsError> {
	@Override
	Executable<Void, UpdateDeviceDetailsError> build();
}
