/*
 * Gson fills this answer of the association check; it has getters only.
 */
package com.cyvotia.thing.communication.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GET /v4/things/canAssociate:
 * {@code {"isAssociationApproved": b, "rejectReasons": ["thingAlreadyAssociated", ...]}}.
 */
public class CanAssociateResponse {

    /**
     * Stays false when the member is missing, because Gson leaves the primitive at its default.
     */
    @SerializedName("isAssociationApproved")
    private boolean mIsAssociationApproved;

    /**
     * Null when the answer has no rejectReasons member, so check it before iterating.
     */
    @SerializedName("rejectReasons")
    private List<String> mRejectReasons;

    public boolean isAssociationApproved() {
        return mIsAssociationApproved;
    }

    public List<String> getRejectReasons() {
        return mRejectReasons;
    }
}
