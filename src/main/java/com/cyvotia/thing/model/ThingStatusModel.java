package com.cyvotia.thing.model;

/**
 * A status to report for a thing with an update. It carries no fields of its own yet, so an
 * update sends it as an empty status object.
 */
public class ThingStatusModel {

    public ThingStatusModel() {
    }
}
