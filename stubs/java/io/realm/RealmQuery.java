package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's RealmQuery (io.realm), because Realm's Java SDK cannot run on this JVM. It
 * filters the objects of one class held by the in-memory {@link Realm} stand-in; each equalTo
 * compares the named field by equality.
 */
public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    /** The first stored object that matches, or null. */
    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(find());
    }

    private List<E> find() {
        List<E> found = new ArrayList<>();
        for (E item : realm.objectsOf(clazz)) {
            boolean matches = true;
            for (Object[] condition : conditions) {
                Object actual = Realm.readField(item, (String) condition[0]);
                matches &= condition[1] == null ? actual == null : condition[1].equals(actual);
            }
            if (matches) {
                found.add(item);
            }
        }
        return found;
    }
}
