/*
 * Fetches the list of URL entries for Utiles.APP_ID and stores each entry in Realm as a
 * KeyValueRealm. Each entry gets its own transaction, which inserts the row or replaces the one
 * with the same primary key. Entries written before a failing one stay committed even though the
 * caller is told the call failed. For HTTP and CONVERSION errors the server's RestError message is
 * read, and the text "Invalid token" also shows a session-expired toast. The callback's sender is
 * the URLsListApi instance.
 */
package com.telsavik.celebrityquiz.retrofit.handler;

import android.app.Activity;
import android.content.Context;

import com.telsavik.celebrityquiz.realm.RealmHelper;
import com.telsavik.celebrityquiz.realm.model.key_value.KeyValueRealm;
import com.telsavik.celebrityquiz.retrofit.extra.RestError;
import com.telsavik.celebrityquiz.retrofit.interfaces.APICallHandler;
import com.telsavik.celebrityquiz.retrofit.interfaces.APIClientResponse;
import com.telsavik.celebrityquiz.retrofit.model.key_urls.APIUrls;
import com.telsavik.celebrityquiz.utils.Print;
import com.telsavik.celebrityquiz.utils.TinyDB;
import com.telsavik.celebrityquiz.utils.ToastMsg;
import com.telsavik.celebrityquiz.utils.Utiles;

import io.realm.Realm;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class URLsListApi extends APICallHandler<String> {
    private static URLsListApi ourInstance = new URLsListApi();

    public static URLsListApi getInstance() {
        return ourInstance;
    }

    private URLsListApi() {
    }

    @Override
    public void callAPI(final APIClientResponse callback, String search_item, final Context context) {

        new TinyDB(context);

        apis.getBPLURLs(Utiles.APP_ID,
                new Callback<APIUrls>() {
                    @Override
                    public void success(final APIUrls apiUrls, Response response) {

                        Realm realm = RealmHelper.getRealmInstance();
                        try {
                            // Loops up to getCount() and indexes getUrlInfo() by that count, so
                            // the count must not exceed the list size; an out-of-range index lands
                            // in the catch below, which reports a failure.
                            if (apiUrls.getCount() > 0) {
                                for (int i = 0; i < apiUrls.getCount(); i++) {
                                    // The anonymous Transaction can only read effectively final
                                    // locals, so the loop index is copied here.
                                    final int finalI = i;
                                    // executeTransaction commits each entry on its own, and if
                                    // execute throws it cancels that entry's write and rethrows
                                    // into the catch below.
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            KeyValueRealm keyValueRealm = new KeyValueRealm();
                                            keyValueRealm.setId(apiUrls.getUrlInfo().get(finalI).getId());
                                            keyValueRealm.setUrl_key(apiUrls.getUrlInfo().get(finalI).getUrlKey());
                                            keyValueRealm.setUrl_value(apiUrls.getUrlInfo().get(finalI).getUrlValue());
                                            keyValueRealm.setUrl_type(apiUrls.getUrlInfo().get(finalI).getUrlType());
                                            keyValueRealm.setCreated_on(apiUrls.getUrlInfo().get(finalI).getCreatedOn());
                                            keyValueRealm.setModified_on(apiUrls.getUrlInfo().get(finalI).getModifiedOn());
                                            // Inserts the entry, or overwrites the stored one
                                            // whose primary key matches, so fetching the same list
                                            // again does not add duplicates.
                                            realm.copyToRealmOrUpdate(keyValueRealm);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.failureOnApiCall("Unknown error occurred. Please try later.", URLsListApi.this);
                            }
                            return;
                        } finally {
                            // The realm is closed on success and also after the early return from
                            // the catch.
                            if (realm != null) {
                                realm.close();
                            }
                        }

                        if (callback != null) {
                            callback.successOnApiCall("success", URLsListApi.this);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        String errorMsg = "Unknown error occurred. Please try later.";
                        switch (error.getKind()) {
                            case NETWORK:
                                errorMsg = "Network problem. Please try later.";
                                Print.e(this, "NETWORK ERROR : " + error.getCause());
                                break;
                            case HTTP:
                            case CONVERSION:
                                try {
                                    // Uses the server's own message in place of the default when
                                    // the error body can be read as a RestError.
                                    errorMsg = ((RestError) error.getBodyAs(RestError.class)).message;
                                    // A null message makes trim throw, which the catch below turns
                                    // into the URL-based message.
                                    if (errorMsg.trim().equals("Invalid token")) {
                                        // The context passed to callAPI must be an Activity here.
                                        // Otherwise the cast throws, and the catch replaces the
                                        // server message that was already read.
                                        ToastMsg.Toast((Activity) context, "Your session has been expired. Please login again.");
                                    }
                                } catch (Exception e) {
                                    // Builds a message that names the failing request URL, used
                                    // when the body cannot be parsed or handled as shown above.
                                    errorMsg = "SERVER ERROR : URL(" + error.getUrl() + ") - Sending error in wrong format.";
                                }
                                Print.e(this, "HTTP ERROR : " + errorMsg);
                                break;
                            default:
                                Print.e(this, "UNKNOWN ERROR : " + error.getKind().name());
                                break;
                        }
                        if (callback != null) {
                            callback.failureOnApiCall(errorMsg, URLsListApi.this);
                        }
                    }
                });
    }
}
