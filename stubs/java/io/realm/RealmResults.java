package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for Realm's RealmResults (io.realm), because Realm's Java SDK cannot run on this JVM:
 * the objects a {@link RealmQuery} matched, which stay the stored (managed) instances.
 */
public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<? extends E> items) {
        super(items);
    }
}
