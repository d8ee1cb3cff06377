// Stand-in (see README) for Realm: a small in-memory object store.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm: Realm's own library needs Android-only native code and a Gradle bytecode
 * step, so this keeps the objects in memory. init gives the one store that getDefaultInstance
 * returns; a committed write tells the adapters that follow it.
 */
public class Realm {
    private static Realm defaultInstance;

    final List<RealmObject> objects = new ArrayList<>();
    final List<Runnable> changeListeners = new ArrayList<>();
    int version;

    public static void init(Context context) {
        defaultInstance = new Realm();
    }

    public static Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return defaultInstance;
    }

    /**
     * Empty in this stub, unlike Realm, which opens a write transaction and throws if one is
     * already open.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        version++;
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            listener.run();
        }
    }

    public void refresh() {
    }

    /**
     * Keeps and returns the same object with no transaction check, unlike Realm, which returns a
     * managed copy.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        object.realm = this;
        objects.add(object);
        version++;
        return object;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        for (RealmObject object : new ArrayList<>(objects)) {
            if (clazz.isInstance(object)) {
                remove(object);
            }
        }
    }

    void remove(RealmObject object) {
        objects.remove(object);
        object.realm = null;
        version++;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }
}
