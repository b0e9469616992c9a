package com.cyvotia.analytics;

import com.cyvotia.analytics.providers.ProviderGroup;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the provider groups of an event class or an event log provider class. An event reaches
 * a provider only when both classes carry this annotation and share a group.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Grouping {
    ProviderGroup[] groups();
}
