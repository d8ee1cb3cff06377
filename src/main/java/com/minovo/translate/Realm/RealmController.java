/*
 * Keeps one shared controller whose Realm handle, opened with Realm.getDefaultInstance(), runs
 * generic queries, counts, deletes and id generation for any RealmObject class. Callers reach it
 * through a with() overload, which creates it on the first call and returns that same object
 * afterwards. The first caller's thread therefore owns the handle, and Realm instances stay bound
 * to the thread that opened them.
 */
package com.minovo.translate.Realm;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

public class RealmController {

    /**
     * Stays null until a with() overload runs, so getInstance() returns null before that.
     */
    public static RealmController instance;
    /**
     * Opened when the controller is constructed, on the constructing thread.
     */
    public final Realm realm= Realm.getDefaultInstance();

    public RealmController(Application application) {

    }

    public static RealmController getInstance() {
        return instance;
    }

    public static RealmController with(Fragment fragment) {
        if (instance == null) {
            instance = new RealmController(
                    fragment.getActivity().getApplication());
        }
        return instance;
    }

    public static RealmController with(Activity activity) {
        if (instance == null) {
            instance = new RealmController(
                    activity.getApplication());
        }
        return instance;
    }

    public static RealmController with(Application application) {
        if (instance == null) {
            instance = new RealmController(application);
        }
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }

    public void refesh() {
        realm.refresh();
    }

    public void clearAll(Class<? extends RealmObject> realmModel) {
        // Realm allows deletes only inside a write transaction; all objects of realmModel go in
        // one commit.
        realm.beginTransaction();
        realm.delete(realmModel);
        realm.commitTransaction();
    }

    public RealmResults getAllObjects(Class<? extends RealmObject> realmModel) {
        return realm.where(realmModel).findAll();
    }

    public RealmResults getAllFilter(Class<? extends RealmObject> realmModel,
                                     String field, int itemID) {
        // The comparison is strict: with itemID 5, an object whose field holds 5 is excluded and
        // one holding 6 is included.
        return realm.where(realmModel).greaterThan(field, itemID).findAll();
    }

    public long countObject(Class<? extends RealmObject> realmModel) {
        return realm.where(realmModel).count();
    }

    public Object getSingleObject(Class<? extends RealmObject> realmModel, int id) {
        // Needs an integer field named id on the class; returns null when nothing matches.
        return realm.where(realmModel).equalTo("id", id).findFirst();
    }

    public Boolean isExist(Class<? extends RealmObject> realmModel) {
        if (realm.where(realmModel).findFirst() == null)
            return false;
        else
            return true;
    }

    public int getNextId(Class<? extends RealmObject> realmModel) {
        // max() yields null for an empty class, which gives 1; a largest id of 7 gives 8.
        // intValue() keeps only the low 32 bits of a larger stored value.
        Number id = realm.where(realmModel).max("id");
        int nextID;
        if (id == null) {
            nextID = 1;
        } else {
            nextID = id.intValue() + 1;
        }
        return nextID;
    }

    public RealmResults querryObject(Class<? extends RealmObject> realmModel,
                                     String key, String keyword) {
        // Substring match, case-sensitive under Realm's default, so keyword "cat" matches
        // "concatenate" but not "Cat".
        return realm.where(realmModel).contains(key, keyword).findAll();
    }

    public RealmResults querryObjectWithBooleanValue(
            Class<? extends RealmObject> realmModel, String key, boolean value) {
        return realm.where(realmModel).equalTo(key, value).findAll();
    }

    public RealmResults getAllByOwnerSortList(
            Class<? extends RealmObject> realmModel, int id, String sort, Sort sortOrder) {
        // Follows the owner link to its id field; sort() runs on the results returned by
        // findAll().
        return realm.where(realmModel).equalTo("owner.id", id).findAll()
                .sort(sort, sortOrder);
    }

    public RealmResults querryObjectWithBooleanValueByOwner(
            Class<? extends RealmObject> realmModel, int owner, String key,
            boolean value) {
        return realm.where(realmModel).equalTo("owner.id", owner)
                .equalTo(key, value).findAll();
    }

    /**
     * Takes the Sort order before the field name, the reverse of getAllSortList and
     * getAllByOwnerSortList.
     */
    public RealmResults querryObjectWithBooleanValueSortList(
            Class<? extends RealmObject> realmModel, String key, boolean value,
            Sort order, String sort) {
        return realm.where(realmModel).equalTo(key, value).findAll()
                .sort(sort, order);
    }

    public RealmResults getAllSortList(Class<? extends RealmObject> realmModel,
                                       String sort, Sort order) {
        return realm.where(realmModel).findAll().sort(sort, order);
    }

}
