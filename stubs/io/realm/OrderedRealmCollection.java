// Stand-in (see README) for Realm: a small in-memory object store.
package io.realm;

import java.util.List;

/**
 * Stand-in for Realm's ordered collection: the list type that the adapters take.
 */
public interface OrderedRealmCollection<E> extends List<E> {
}
