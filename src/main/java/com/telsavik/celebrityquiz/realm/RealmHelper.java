/*
 * Hands out Realm's default instance through a single static call.
 */
package com.telsavik.celebrityquiz.realm;

import io.realm.Realm;

public class RealmHelper {
    public static Realm getRealmInstance(){
        return Realm.getDefaultInstance();
    }
}
