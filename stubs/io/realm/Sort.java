package io.realm;

/**
 * Stand-in for Realm's sort order: the in-memory store of this folder sorts by it.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
