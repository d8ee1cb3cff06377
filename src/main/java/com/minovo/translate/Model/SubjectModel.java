/*
 * Realm-stored folder with an integer primary key and a title; the no-argument constructor gives
 * id 0 and a default title, so two such folders share key 0 unless setId is called before saving.
 */
package com.minovo.translate.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SubjectModel extends RealmObject {
    @PrimaryKey
    public int id;
    public String title;

    public SubjectModel(){
        this.id = 0;
        this.title = "Untitled Folder";
    }

    public SubjectModel(int id, String title){
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
