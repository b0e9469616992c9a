/*
 * Profile-details step of the update chain: every setter returns the same builder, so names and
 * custom values can be combined and removed in any order before building a request that yields a
 * UserMeModel or an UpdateUserError.
 */
package com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces;

import com.cyvotia.core.facade.interfaces.RequestBuilder;
import com.cyvotia.user.model.UserMeModel;
import com.cyvotia.user.model.enums.UpdateUserError;

import java.io.Serializable;
import java.util.List;

public interface UpdateMeWithDetailsStepRequestBuilder extends RequestBuilder<UserMeModel, UpdateUserError> {
	UpdateMeWithDetailsStepRequestBuilder withCustomValue(String key, Serializable value);

	UpdateMeWithDetailsStepRequestBuilder withCustomValue(String key, List<Serializable> value);

	UpdateMeWithDetailsStepRequestBuilder removeCustomValue(String key);

	UpdateMeWithDetailsStepRequestBuilder withFirstName(String firstName);

	UpdateMeWithDetailsStepRequestBuilder withLastName(String lastName);
}
