package com.cyvotia.thing.model.modelFactories;

import com.cyvotia.thing.communication.responses.ThingResponse;
import com.cyvotia.thing.communication.responses.ThingsResponse;
import com.cyvotia.thing.model.ThingInfo;
import com.cyvotia.thing.model.ThingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds thing models from the server's answers.
 */
public class ThingModelFactory {

    private ThingModelFactory() {
    }

    /**
     * @return the model, or null for a null answer
     */
    public static ThingModel create(ThingResponse response) {
        if (response == null) {
            return null;
        }
        return new ThingModel(new ThingInfo(response.getFirmware(), response.getModel(), response.getPhysicalId(),
                response.getName(), response.getCustomSettings()));
    }

    /**
     * @return one model per thing of the answer; empty for a null answer
     */
    public static List<ThingModel> create(ThingsResponse response) {
        List<ThingModel> things = new ArrayList<>();
        if (response != null && response.getThings() != null) {
            for (ThingResponse thing : response.getThings()) {
                if (thing != null) {
                    things.add(create(thing));
                }
            }
        }
        return things;
    }
}
