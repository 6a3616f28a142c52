package com.telsavik.anime.retrofit.extra;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The app's Application: keeps its context for StaticData and sets Realm's default
 * configuration.
 */
public class GlobalApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything loads StaticData, whose initialisers read it.
        context = this;
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this).build());
    }
}
