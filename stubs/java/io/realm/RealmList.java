package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for Realm's RealmList (io.realm), because Realm's Java SDK cannot run on this JVM. In the
 * in-memory {@link Realm} stand-in a list field is an ordinary list.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    RealmList(Collection<? extends E> items) {
        super(items);
    }
}
