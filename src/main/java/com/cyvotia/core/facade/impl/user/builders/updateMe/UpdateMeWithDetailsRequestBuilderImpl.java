/*
 * Gathers first name, last name and custom key-value data, then sends them in one user-API call
 * when the built Executable runs. The setters return this for chaining and overwrite earlier
 * values. Custom entries go into a CustomSettingsDataBuilder, whose build output is taken only at
 * execute time.
 */
package com.cyvotia.core.facade.impl.user.builders.updateMe;

import com.cyvotia.core.facade.impl.user.builders.updateMe.interfaces.UpdateMeWithDetailsStepRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.helpers.CustomSettingsDataBuilder;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.user.interfaces.UserAPI;
import com.cyvotia.user.model.UserInfo;
import com.cyvotia.user.model.UserMeModel;
import com.cyvotia.user.model.enums.UpdateUserError;

import java.io.Serializable;
import java.util.List;

public class UpdateMeWithDetailsRequestBuilderImpl implements UpdateMeWithDetailsStepRequestBuilder {

    private final UserAPI mUserAPI;
    /**
     * Null means not set; if both names are null, no user info is sent.
     */
    private String mFirstName;
    private String mLastName;
    /**
     * Each instance has one data builder, so the custom entries from every chained call reach the
     * same request.
     */
    private final CustomSettingsDataBuilder mCustomDataRepository = new CustomSettingsDataBuilder();


    UpdateMeWithDetailsRequestBuilderImpl(UserAPI mUserAPI) {
        this.mUserAPI = mUserAPI;
    }


    @Override
    public UpdateMeWithDetailsStepRequestBuilder withLastName(String lastName) {
        mLastName = lastName;
        return this;
    }

    @Override
    public UpdateMeWithDetailsStepRequestBuilder withFirstName(String firstName) {
        mFirstName = firstName;
        return this;
    }

    @Override
    public UpdateMeWithDetailsStepRequestBuilder withCustomValue(String key, Serializable value) {
        mCustomDataRepository.putKeyValue(key, value);
        return this;
    }

    @Override
    public UpdateMeWithDetailsStepRequestBuilder withCustomValue(String key, List<Serializable> value) {
        mCustomDataRepository.putKeyValue(key, value);
        return this;
    }

    @Override
    public UpdateMeWithDetailsStepRequestBuilder removeCustomValue(String key) {
        mCustomDataRepository.removeKeyValue(key);
        return this;
    }

    @Override
    public Executable<UserMeModel, UpdateUserError> build() {

        return new Executable<UserMeModel, UpdateUserError>() {
            @Override
            public void execute(RequestListener<UserMeModel, UpdateUserError> listener) {

                // Names are sent only as a pair. With just first name "A" set, UserInfo("A", null)
                // is sent. With neither set, null is passed and the call carries only custom data.
                UserInfo userInfo = mFirstName == null && mLastName == null ? null : new UserInfo(mFirstName, mLastName);
                mUserAPI.updateUserCustomSettings(mCustomDataRepository.build(), userInfo, listener);
            }
        };
    }
}
