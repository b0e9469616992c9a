package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (io.fabric.sdk.android), because no registry serves Fabric: a component
 * that {@link Fabric#with} starts.
 */
public abstract class Kit {
}
