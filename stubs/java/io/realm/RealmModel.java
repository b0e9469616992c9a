package io.realm;

/**
 * Stand-in for Realm's RealmModel (io.realm), because Realm's Java SDK loads a native library and
 * needs its annotation processor, neither of which runs on this JVM. Marks a class whose objects
 * the in-memory {@link Realm} stand-in stores.
 */
public interface RealmModel {
}
