// Stand-in (see README) for Realm: a small in-memory object store.
package io.realm;

/**
 * Stand-in for Realm's model base class. An object is in the store once copyToRealm has kept it.
 */
public abstract class RealmObject {
    transient Realm realm;

    /**
     * Needs no open write transaction here, unlike Realm.
     */
    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not in a Realm");
        }
        realm.remove(this);
    }
}
