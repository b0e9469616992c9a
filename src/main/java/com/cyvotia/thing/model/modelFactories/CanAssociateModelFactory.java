/*
 * Turns a CanAssociateResponse into a CanAssociateModel, converting each reject reason text
 * through RejectReason.fromString and keeping the approval flag as is.
 */
package com.cyvotia.thing.model.modelFactories;

import com.cyvotia.thing.communication.responses.CanAssociateResponse;
import com.cyvotia.thing.model.CanAssociateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the can-associate model from the server's answer.
 */
public class CanAssociateModelFactory {

    /**
     * No instances; create is static.
     */
    private CanAssociateModelFactory() {
    }

    /**
     * @return the model, or null for a null answer
     */
    public static CanAssociateModel create(CanAssociateResponse response) {
        if (response == null) {
            return null;
        }
        // A fresh list, so an answer without reasons gives an empty list rather than null.
        List<CanAssociateModel.RejectReason> reasons = new ArrayList<>();
        if (response.getRejectReasons() != null) {
            for (String reason : response.getRejectReasons()) {
                // Example: "thingnotallowed" becomes ThingNotAllowed since case is ignored, while
                // unmatched text or a null entry becomes Unknown, so there is one entry per text,
                // in order.
                reasons.add(CanAssociateModel.RejectReason.fromString(reason));
            }
        }
        return new CanAssociateModel(response.isAssociationApproved(), reasons);
    }
}
