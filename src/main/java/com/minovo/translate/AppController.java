/*
 * Keeps the one Application object in a static field as soon as it is created, and initialises
 * Realm at that point.
 */
package com.minovo.translate;

import android.app.Application;

import io.realm.Realm;

/**
 * The application: readies storage before any screen opens, and is the Context that
 * PreferenceApp reads its preferences through.
 */
public class AppController extends Application {
    public static AppController instance;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance stays null until onCreate runs, so getInstance returns null if it is called
        // earlier.
        instance = this;
        Realm.init(this);
    }
}
