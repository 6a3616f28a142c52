/*
 * Logs in with the credentials held in StaticData through the shared api service, then saves the
 * returned token and user record before reporting back. On success the token "Token " plus the
 * auth key is set in StaticData and written to TinyDB. The Realm user with the same userId then
 * gets its auth key replaced, or the returned object is copied in when no such user exists. A
 * Realm error cancels the transaction and is reported as a failure. Retrofit errors are turned
 * into a user-facing message by error kind. Both outcomes go to the given callback, and the sender
 * is the anonymous Callback object, not the LoginApi instance.
 */
package com.telsavik.celebrityquiz.retrofit.handler;

import android.content.Context;

import com.telsavik.celebrityquiz.realm.RealmHelper;
import com.telsavik.celebrityquiz.realm.model.user.UserInfoRealm;
import com.telsavik.celebrityquiz.retrofit.extra.StaticData;
import com.telsavik.celebrityquiz.retrofit.interfaces.APICallHandler;
import com.telsavik.celebrityquiz.retrofit.interfaces.APIClientResponse;
import com.telsavik.celebrityquiz.utils.Print;
import com.telsavik.celebrityquiz.utils.TinyDB;

import io.realm.Realm;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginApi extends APICallHandler<Object> {
    private static LoginApi ourInstance = new LoginApi();
    /**
     * Replaced on each successful login, since the singleton keeps one field for all calls.
     */
    TinyDB td = null;

    public static LoginApi getInstance() {
        return ourInstance;
    }

    private LoginApi() {
    }

    @Override
    public void callAPI(final APIClientResponse callback, Object search_item, final Context context) {

        apis.postLogIn(StaticData.username, StaticData.password,
                new Callback<UserInfoRealm>() {
                    @Override
                    public void success(final UserInfoRealm userInfoRealm, Response response) {
                        td = new TinyDB(context);
                        // An auth key of "abc" gives the token "Token abc", the form stored in
                        // both places.
                        StaticData.setToken("Token " + userInfoRealm.getAuthKey());
                        // The token is saved before the Realm write, so it stays stored even when
                        // that write fails and a failure is reported.
                        td.putString(StaticData.TD_LOGIN_TOKEN, "Token " + userInfoRealm.getAuthKey());

                        Realm realm = RealmHelper.getRealmInstance();
                        try {
                            // The lookup by userId decides between updating an existing user and
                            // inserting a new one.
                            UserInfoRealm uRealm = realm.where(UserInfoRealm.class).equalTo("userId", userInfoRealm.getUserId()).findFirst();
                            if (uRealm != null) {
                                realm.beginTransaction();
                                // Only the auth key changes; the other fields of the stored user
                                // keep their values.
                                uRealm.setAuthKey(userInfoRealm.getAuthKey());
                                realm.commitTransaction();
                            } else {
                                realm.beginTransaction();
                                realm.copyToRealm(userInfoRealm);
                                realm.commitTransaction();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rolls back the open write so the realm is not closed in the middle
                            // of a transaction.
                            realm.cancelTransaction();
                            // The user record was not saved, so the login is reported as failed.
                            if (callback != null) {
                                callback.failureOnApiCall("Unknown error occurred. Please try later.", this);
                            }
                            return;
                        } finally {
                            // Runs on both paths, including the early return after a failure, so
                            // the realm is always closed.
                            realm.close();
                        }

                        if (callback != null) {
                            callback.successOnApiCall("success", this);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // NETWORK is the only kind that replaces this default, so HTTP, CONVERSION
                        // and unexpected kinds all report this same text.
                        String errorMsg = "Unknown error occurred. Please try later.";
                        switch (error.getKind()) {
                            case NETWORK:
                                errorMsg = "Network problem. Please try later.";
                                Print.e(this, "NETWORK ERROR : " + error.getCause());
                                break;
                            case HTTP:
                            case CONVERSION:
                                // Logs the default message, because the server's error body is not
                                // read here.
                                Print.e(this, "HTTP ERROR : " + errorMsg);
                                break;
                            default:
                                Print.e(this, "UNKNOWN ERROR : " + error.getKind().name());
                                break;
                        }
                        if (callback != null) {
                            callback.failureOnApiCall(errorMsg, this);
                        }
                    }
                });
    }
}
