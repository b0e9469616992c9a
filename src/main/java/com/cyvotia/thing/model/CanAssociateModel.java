package com.cyvotia.thing.model;

import java.util.Collections;
import java.util.List;

/**
 * The server's answer whether a thing can be associated with the user, with the reasons of a
 * refusal.
 */
public class CanAssociateModel {

    /**
     * Why an association is refused.
     */
    public enum RejectReason {
        /**
         * The thing is associated with another user.
         */
        ThingAlreadyAssociated,
        /**
         * The server does not allow this thing.
         */
        ThingNotAllowed,
        /**
         * A reason this SDK does not know.
         */
        Unknown;

        /**
         * Case is ignored; null or unmatched text gives Unknown.
         */
        public static RejectReason fromString(String str) {
            for (RejectReason reason : values()) {
                if (reason.name().equalsIgnoreCase(str)) {
                    return reason;
                }
            }
            return Unknown;
        }
    }

    private final boolean mIsAssociationApproved;
    private final List<RejectReason> mRejectReasons;

    public CanAssociateModel(boolean isAssociationApproved, List<RejectReason> rejectReasons) {
        mIsAssociationApproved = isAssociationApproved;
        mRejectReasons = rejectReasons != null ? rejectReasons : Collections.<RejectReason>emptyList();
    }

    public boolean isAssociationApproved() {
        return mIsAssociationApproved;
    }

    /**
     * @return the reasons of a refusal, most important first; empty when approved
     */
    public List<RejectReason> getRejectReasons() {
        return mRejectReasons;
    }
}
