package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm (io.realm), because Realm's Java SDK loads a native library in Realm.init and
 * needs its annotation processor, neither of which runs on this JVM. It keeps the default realm in
 * memory for the life of the process: objects are stored as copies keyed by their
 * {@link PrimaryKey} field, objects found by a query are the stored ones (so changes made to them
 * inside a transaction are kept), and copyFromRealm detaches copies. Transactions run at once on
 * the calling thread; an exception inside one propagates and nothing is rolled back.
 */
public class Realm {

    private static final Map<Class<?>, LinkedHashMap<Object, Object>> store = new HashMap<>();
    private static boolean initialized;

    private boolean closed;

    /** Runs the writes of {@link #executeTransaction}. */
    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        initialized = true;
    }

    public static synchronized Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return new Realm();
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        synchronized (store) {
            transaction.execute(this);
        }
    }

    /** Stores a copy of the object, replacing any stored object with the same primary key. */
    public void insertOrUpdate(RealmModel object) {
        checkOpen();
        Object copy = copy(object);
        if (copy instanceof RealmObject) {
            ((RealmObject) copy).realm = this;
        }
        synchronized (store) {
            LinkedHashMap<Object, Object> objects = store.get(object.getClass());
            if (objects == null) {
                objects = new LinkedHashMap<>();
                store.put(object.getClass(), objects);
            }
            objects.put(readField(object, primaryKeyField(object.getClass()).getName()), copy);
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Detached copies of the given objects, which later changes to the store do not reach. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    public void close() {
        closed = true;
    }

    @SuppressWarnings("unchecked")
    <E> List<E> objectsOf(Class<E> clazz) {
        checkOpen();
        synchronized (store) {
            LinkedHashMap<Object, Object> objects = store.get(clazz);
            return objects == null ? new ArrayList<E>() : new ArrayList<>((Collection<E>) objects.values());
        }
    }

    void remove(RealmObject object) {
        checkOpen();
        synchronized (store) {
            LinkedHashMap<Object, Object> objects = store.get(object.getClass());
            if (objects != null) {
                objects.values().remove(object);
            }
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    static Object readField(Object object, String name) {
        try {
            return field(object.getClass(), name).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key defined");
    }

    /** A field-by-field copy made through the class's no-argument constructor. */
    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(object);
                    field.set(copy, value instanceof RealmList ? new RealmList<>((RealmList<?>) value) : value);
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getSimpleName(), e);
        }
    }
}
