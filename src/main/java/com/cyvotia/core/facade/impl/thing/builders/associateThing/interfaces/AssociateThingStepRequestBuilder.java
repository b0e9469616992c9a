/*
 * First associate step: given the thing fields, it returns the data builder.
 */
package com.cyvotia.core.facade.impl.thing.builders.associateThing.interfaces;

public interface AssociateThingStepRequestBuilder {
    AssociateThingWithDataRequestBuilder withThingData(String physicalId, String firmware, String model);
}
