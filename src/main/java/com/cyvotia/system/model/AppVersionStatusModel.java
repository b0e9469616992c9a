package com.cyvotia.system.model;

import com.cyvotia.system.communication.responses.AppVersionResponse;
import com.cyvotia.system.model.enums.VersionStatus;

/**
 * This is the object that will hold and present the information received from the server
 */
public class AppVersionStatusModel {


    private String mStoreUrl;
    private VersionStatus mVersionStatus;

    /**
     * Private, so instances come only from fromResponse and never change afterwards.
     */
    private AppVersionStatusModel(String storeUrl, VersionStatus versionStatus) {
        this.mStoreUrl = storeUrl;
        this.mVersionStatus = versionStatus;
    }

    /**
     * This method created a object from a {@link AppVersionResponse}
     *
     * @param appVersionResponse the response to be transformed
     * @return the generated model object
     */
    public static AppVersionStatusModel fromResponse(AppVersionResponse appVersionResponse) {

        // A null response throws NullPointerException. The raw status string goes to
        // VersionStatus.fromString, and its result is stored as returned.
        return new AppVersionStatusModel(
                appVersionResponse.getStoreUrl(),
                VersionStatus.fromString(appVersionResponse.getStatus())
        );
    }

    /**
     * This method returns the current version's store url
     * @return the store url
     */
    public String getStoreUrl() {
        return mStoreUrl;
    }

    /**
     * This method returns the status of the provided application version
     * @return the status
     */
    public VersionStatus getVersionStatus() {
        return mVersionStatus;
    }
}
