package com.baidu.mapapi.map;

/**
 * Stand-in for UiSettings of the Baidu map SDK, because no registry serves the Baidu SDKs; the map draws nothing here: which gestures the map accepts.
 */
public class UiSettings {

    private boolean scrollGesturesEnabled = true;

    UiSettings() {
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }
}
