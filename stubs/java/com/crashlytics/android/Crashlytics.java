package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics (com.crashlytics.android), because no registry serves Fabric or
 * Crashlytics: the crash-report kit handed to Fabric.with, which here reports nothing.
 */
public class Crashlytics extends Kit {
}
