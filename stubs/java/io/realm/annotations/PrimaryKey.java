package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for Realm's PrimaryKey annotation (io.realm.annotations), because Realm's Java SDK cannot
 * run on this JVM. The in-memory {@link io.realm.Realm} stand-in reads it at run time to key the
 * objects it stores.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
