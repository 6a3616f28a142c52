package com.telsavik.anime.realm.model.user_info;

import io.realm.RealmObject;

/**
 * A coin purchase linked from UserRealm.
 */
public class CoinPurchase extends RealmObject {
}
