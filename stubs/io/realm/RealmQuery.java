// Stand-in (see README) for Realm: a small in-memory object store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for Realm's query: conditions on the models' fields, by name or by a dotted path such
 * as "owner.id", over the objects that the in-memory store holds now.
 */
public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    static Object valueOf(Object object, String path) {
        for (String name : path.split("\\.")) {
            if (object == null) {
                return null;
            }
            object = readField(object, name);
        }
        return object;
    }

    private static Object readField(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // Looks in the superclass next.
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + object.getClass().getName());
    }

    private RealmQuery<E> where(String field, Predicate<Object> test) {
        conditions.add(object -> test.test(valueOf(object, field)));
        return this;
    }

    public RealmQuery<E> equalTo(String field, long value) {
        // Matches any numeric field value, while Realm throws when the field is not an integer
        // type.
        return where(field, v -> v instanceof Number && ((Number) v).longValue() == value);
    }

    public RealmQuery<E> equalTo(String field, boolean value) {
        return where(field, v -> Boolean.valueOf(value).equals(v));
    }

    public RealmQuery<E> greaterThan(String field, long value) {
        return where(field, v -> v instanceof Number && ((Number) v).longValue() > value);
    }

    public RealmQuery<E> contains(String field, String value) {
        // Matches any field through toString, unlike Realm, which accepts contains only on string
        // fields.
        return where(field, v -> v != null && v.toString().contains(value));
    }

    List<E> matches() {
        List<E> rows = new ArrayList<>();
        for (RealmObject object : realm.objects) {
            if (clazz.isInstance(object) && conditions.stream().allMatch(c -> c.test(object))) {
                rows.add(clazz.cast(object));
            }
        }
        return rows;
    }

    public Number max(String field) {
        Number max = null;
        for (E row : matches()) {
            Number value = (Number) valueOf(row, field);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        return max;
    }

    public long count() {
        return matches().size();
    }

    public E findFirst() {
        List<E> rows = matches();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, Sort.ASCENDING);
    }
}
