/*
 * Collects the fields of one thing update and turns them into an Executable that sends them
 * through ThingsAPI.updateThing. Setters store values on the builder and return it for chaining,
 * while custom key-value entries go to a CustomSettingsDataBuilder. The Executable reads the
 * builder's fields only when execute runs. A missing physical ID ends in an InvalidParameters
 * error posted on the callback executor instead of a network call.
 */
package com.cyvotia.core.facade.impl.thing.builders.updateThing;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvotia.core.facade.impl.thing.builders.updateThing.interfaces.UpdateSingleThingRequestBuilder;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.helpers.CustomSettingsDataBuilder;
import com.cyvotia.core.network.DefaultExecutorSupplier;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.thing.interfaces.ThingsAPI;
import com.cyvotia.thing.model.ThingModel;
import com.cyvotia.thing.model.ThingStatusModel;
import com.cyvotia.thing.model.UpdateThingModel;
import com.cyvotia.thing.model.enums.UpdateThingError;

import java.io.Serializable;
import java.util.List;

public class UpdateSingleThingRequestBuilderImpl implements UpdateSingleThingRequestBuilder {

    /**
     * Created once per builder, so every custom value put or removed before execute is gathered
     * into the same settings object.
     */
    private final CustomSettingsDataBuilder mCustomSettingsDataBuilder;
    private final ThingsAPI mThingsAPI;
    private String mPhysicalId;

    /**
     * Firmware, name and status stay null unless their setters are called, and are passed to
     * UpdateThingModel as they are.
     */
    private String mFirmware;
    private String mName;
    private ThingStatusModel mStatus;

    UpdateSingleThingRequestBuilderImpl(@NonNull ThingsAPI thingsAPI, @NonNull String physicalId) {
        mThingsAPI = thingsAPI;
        mPhysicalId = physicalId;
        mCustomSettingsDataBuilder = new CustomSettingsDataBuilder();
    }

    @NonNull
    @Override
    public UpdateSingleThingRequestBuilder withFirmware(@NonNull String firmware) {
        mFirmware = firmware;
        return this;
    }

    @NonNull
    @Override
    public UpdateSingleThingRequestBuilder withName(@NonNull String name) {
        mName = name;
        return this;
    }

    @NonNull
    @Override
    public UpdateSingleThingRequestBuilder withStatus(@NonNull ThingStatusModel status) {
        mStatus = status;
        return this;
    }

    @NonNull
    @Override
    public UpdateSingleThingRequestBuilder withCustomValue(@NonNull String key, @NonNull Serializable value) {
        mCustomSettingsDataBuilder.putKeyValue(key, value);
        return this;
    }

    @NonNull
    @Override
    public UpdateSingleThingRequestBuilder withCustomValue(@NonNull String key, @NonNull List<Serializable> value) {
        mCustomSettingsDataBuilder.putKeyValue(key, value);
        return this;
    }

    @NonNull
    @Override
    public UpdateSingleThingRequestBuilder removeCustomValue(@NonNull String key) {
        mCustomSettingsDataBuilder.removeKeyValue(key);
        return this;
    }

    @NonNull
    @Override
    public Executable<ThingModel, UpdateThingError> build() {
        // The anonymous Executable holds the builder itself, not a snapshot. Setters called after
        // build() but before execute() still change what is sent, and each execute builds a new
        // UpdateThingModel from the current fields. TextUtils.isEmpty treats both null and "" as
        // missing, so an ID of "" takes the error branch.
        return new Executable<ThingModel, UpdateThingError>() {
            @Override
            public void execute(@Nullable final RequestListener<ThingModel, UpdateThingError> callback) {
                //Check required thing fields
                if (!TextUtils.isEmpty(mPhysicalId)) {
                    //Create Thing model
                    UpdateThingModel updateThingModel = new UpdateThingModel(mFirmware, mName, mCustomSettingsDataBuilder.build(), mStatus);

                    //Update thing
                    mThingsAPI.updateThing(mPhysicalId, updateThingModel, callback);

                } else {
                    //Missing required info
                    DefaultExecutorSupplier.getInstance().forCallbacks().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The callback is nullable; with none given, the missing-ID error is
                            // dropped without notice.
                            if (callback != null) {
                                callback.error(UpdateThingError.InvalidParameters.setDebugMessage("Missing thing physical ID"));
                            }
                        }
                    });
                }
            }
        };
    }
}
