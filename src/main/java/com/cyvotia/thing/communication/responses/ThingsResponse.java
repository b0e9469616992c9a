package com.cyvotia.thing.communication.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GET /v4/things: {@code {"things": [thing, ...]}}.
 */
public class ThingsResponse {

    @SerializedName("things")
    private List<ThingResponse> mThings;

    public List<ThingResponse> getThings() {
        return mThings;
    }
}
