package io.realm;

/**
 * Stand-in for Realm's RealmObject (io.realm), because Realm's Java SDK cannot run on this JVM
 * (native library, annotation processor). An object becomes managed once the in-memory
 * {@link Realm} stand-in stores it; deleteFromRealm removes it from that store.
 */
public abstract class RealmObject implements RealmModel {

    /** The realm that stores this object, or null while the object is unmanaged. */
    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.remove(this);
        realm = null;
    }
}
