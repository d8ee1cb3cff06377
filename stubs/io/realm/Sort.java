// Stand-in (see README) for Realm: a small in-memory object store.
package io.realm;

/**
 * Stand-in for Realm's sort order: the in-memory store of this folder sorts by it.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
