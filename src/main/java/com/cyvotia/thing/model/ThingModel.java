package com.cyvotia.thing.model;

/**
 * A thing of the user as the server describes it.
 */
public class ThingModel {

    private final ThingInfo mThingInfo;

    public ThingModel(ThingInfo thingInfo) {
        mThingInfo = thingInfo;
    }

    /**
     * @return physical id, firmware, model, name and custom settings of the thing
     */
    public ThingInfo getThingInfo() {
        return mThingInfo;
    }
}
