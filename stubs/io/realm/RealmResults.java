// Stand-in (see README) for Realm: a small in-memory object store.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Realm's live results: each read sees the store as it is now, sorted when asked.
 * Iterating walks a snapshot, so a loop may delete the rows it walks.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private List<E> rows;
    private int rowsVersion;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    public RealmResults<E> sort(String field, Sort order) {
        return new RealmResults<>(query, field, order);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<E> rows() {
        if (rows == null || rowsVersion != query.realm.version) {
            rows = query.matches();
            if (sortField != null) {
                Comparator<E> byField = Comparator.comparing(
                        row -> (Comparable) RealmQuery.valueOf(row, sortField),
                        Comparator.nullsFirst(Comparator.naturalOrder()));
                rows.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
            }
            rowsVersion = query.realm.version;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }
}
