/*
 * Hands out the default Realm; each instance returned should be closed by its caller.
 */
package com.telsavik.anime.realm;

import io.realm.Realm;

public class RealmHelper {

    public static Realm getRealmInstance(){
        return Realm.getDefaultInstance();
    }

}
