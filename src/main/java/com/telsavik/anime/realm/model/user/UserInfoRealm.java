package com.telsavik.anime.realm.model.user;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The logged-in user as the login API answers it, kept with its auth key.
 */
public class UserInfoRealm extends RealmObject {

    @SerializedName("user_id")
    private long userId;
    @SerializedName("auth_key")
    private String authKey;

    public long getUserId() {
        return userId;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }
}
