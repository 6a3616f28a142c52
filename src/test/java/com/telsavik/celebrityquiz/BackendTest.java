/*
 * Exercises the app's API handlers against the local quiz server started by QuizTestBase. Each
 * handler gets a shared APIClientResponse that appends "success" or "failure" plus the message to
 * answers. Tests wait until that list reaches the expected size and then compare it in order.
 * StaticData's token and password are read when the test instance is built and written back after
 * each test, because some tests overwrite them. Stored results are checked through Realm and
 * TinyDB, and the URL list is compared with the JSON file the server was started with.
 */
package com.telsavik.celebrityquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telsavik.celebrityquiz.realm.model.key_value.KeyValueRealm;
import com.telsavik.celebrityquiz.realm.model.user.UserInfoRealm;
import com.telsavik.celebrityquiz.retrofit.background_sync.SyncManager;
import com.telsavik.celebrityquiz.retrofit.extra.StaticData;
import com.telsavik.celebrityquiz.retrofit.handler.APISyncManager;
import com.telsavik.celebrityquiz.retrofit.handler.LoginApi;
import com.telsavik.celebrityquiz.retrofit.handler.URLsListApi;
import com.telsavik.celebrityquiz.retrofit.interfaces.APIClientResponse;
import com.telsavik.celebrityquiz.utils.Utiles;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's talks with the quiz API stand-in: install report, login sync, URL list, and their
 * error paths.
 */
public class BackendTest extends QuizTestBase {

    /**
     * Read at construction, before any test changes them, so restoreStaticData can put them back.
     */
    private final String token = StaticData.getToken();
    private final String password = StaticData.password;
    private final Application context = RuntimeEnvironment.getApplication();
    /** What the API handlers answered to this test, in order. */
    private final List<String> answers = new ArrayList<>();
    /**
     * Appends each callback to answers in arrival order; the sender argument is ignored.
     */
    private final APIClientResponse<Object> caller = new APIClientResponse<Object>() {
        @Override
        public void failureOnApiCall(String errorMessage, Object sender) {
            answers.add("failure " + errorMessage);
        }

        @Override
        public void successOnApiCall(Object value, Object sender) {
            answers.add("success " + value);
        }
    };

    @After
    public void restoreStaticData() {
        StaticData.setToken(token);
        StaticData.password = password;
    }

    @Test
    public void splashReportsTheNewInstall() {
        startToMenu();
        waitUntil(() -> td.getBoolean(Utiles.INSTALL_FIRST));
        assertEquals(1, td.getLong(Utiles.TAG_VERSION_CODE));
        assertEquals("1.0", td.getString(Utiles.TAG_VERSION_NAME));
    }

    @Test
    public void syncFromTheAlarmLogsInAndKeepsOneUser() {
        // Each sync logs in again. Both must leave exactly one stored user, and their tokens must
        // differ, so the second login replaces the user rather than adding one.
        assertNotEquals(syncAsTheAlarmDoes(), syncAsTheAlarmDoes());
    }

    /** Runs a sync as the alarm does; checks its broadcast and the one stored user; returns the token. */
    private String syncAsTheAlarmDoes() {
        // Clears earlier broadcasts so the wait below sees only this sync's.
        shadowOf(context).clearBroadcastIntents();
        // The receiver is called directly with an empty intent, as an alarm firing would call it.
        new SyncManager().onReceive(context, new Intent());
        waitUntil(() -> !shadowOf(context).getBroadcastIntents().isEmpty());
        assertEquals(StaticData.ACTION_SYNC_COMPLETE, shadowOf(context).getBroadcastIntents().get(0).getAction());
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<UserInfoRealm> users = realm.where(UserInfoRealm.class).findAll();
            assertEquals(1, users.size());
            // The stored auth key with "Token " in front must equal both the in-memory token and
            // its TinyDB copy.
            String userToken = "Token " + users.get(0).getAuthKey();
            assertEquals(userToken, StaticData.getToken());
            assertEquals(userToken, td.getString(StaticData.TD_LOGIN_TOKEN));
            return userToken;
        } finally {
            realm.close();
        }
    }

    @Test
    public void wrongPasswordFailsTheSyncAndKeepsTheToken() {
        StaticData.password = "wrong";
        // With a wrong password the sync's login fails, giving one failure answer and leaving the
        // token unchanged.
        APISyncManager.getInstance().callAPI(caller, null, context);
        waitUntil(() -> !answers.isEmpty());
        assertEquals(Arrays.asList("failure " + APISyncManager.API_SYNC_FAILED), answers);
        assertEquals(token, StaticData.getToken());

        // The failure ends the sync, so the next one runs; its one call completes it.
        StaticData.password = password;
        APISyncManager.getInstance().callAPI(caller, null, context);
        waitUntil(() -> answers.size() > 1);
        assertEquals(Arrays.asList("failure " + APISyncManager.API_SYNC_FAILED, "success " + APISyncManager.API_SYNC_COMPLETED), answers);
    }

    @Test
    public void anUnexpectedErrorReachesTheCaller() {
        StaticData.setToken("Token \u00e9"); // no header may carry it
        // The only answer must be the generic unknown-error message.
        URLsListApi.getInstance().callAPI(caller, null, context);
        waitUntil(() -> !answers.isEmpty());
        assertEquals(Arrays.asList("failure Unknown error occurred. Please try later."), answers);
    }

    @Test
    public void urlListIsStoredAndFetchedAgainUpdatesItsEntries() throws Exception {
        // Login runs first, and its answer is awaited before the URL list is fetched.
        LoginApi.getInstance().callAPI(caller, null, context);
        waitUntil(() -> answers.size() == 1);
        URLsListApi.getInstance().callAPI(caller, null, context);
        waitUntil(() -> answers.size() == 2);
        Realm realm = Realm.getDefaultInstance();
        try {
            assertStoresTheServerEntries(realm);
            realm.beginTransaction();
            // Changes one stored entry. The next fetch must bring every field back to the file's
            // values without adding rows, because the count is checked as well.
            realm.where(KeyValueRealm.class).findFirst().setUrl_value("changed");
            realm.commitTransaction();

            URLsListApi.getInstance().callAPI(caller, null, context);
            waitUntil(() -> answers.size() == 3);
            assertStoresTheServerEntries(realm);
        } finally {
            realm.close();
        }
        // All three calls, the login and both fetches, answered success with the value "success".
        assertEquals(Arrays.asList("success success", "success success", "success success"), answers);
    }

    private void assertStoresTheServerEntries(Realm realm) throws Exception {
        JsonArray urls;
        // Reads the expected entries from the file path relative to the working directory, the
        // same path QuizTestBase gave the server.
        try (FileReader data = new FileReader("stubs/quizserver/quiz-data.json")) {
            urls = new JsonParser().parse(data).getAsJsonObject().getAsJsonArray("urls");
        }
        assertEquals(urls.size(), realm.where(KeyValueRealm.class).findAll().size());
        for (JsonElement element : urls) {
            JsonObject url = element.getAsJsonObject();
            // An entry must match on id and all five string fields, so any stale value fails the
            // lookup; the JSON entry is the failure message.
            RealmQuery<KeyValueRealm> query = realm.where(KeyValueRealm.class).equalTo("id", url.get("id").getAsLong());
            for (String field : new String[] {"url_key", "url_value", "url_type", "created_on", "modified_on"}) {
                query.equalTo(field, url.get(field).getAsString());
            }
            assertNotNull(url.toString(), query.findFirst());
        }
    }

    @Test
    public void unknownTokenBringsTheServerMessageAndTheExpiryToast() {
        // A bare Activity is the context here instead of the Application used elsewhere, and the
        // expiry toast is checked on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StaticData.setToken("Token unknown");
        URLsListApi.getInstance().callAPI(caller, null, activity);
        waitUntil(() -> !answers.isEmpty());
        // The server's message reaches the caller unchanged, alongside the session-expired toast.
        assertEquals(Arrays.asList("failure Invalid token"), answers);
        assertEquals("Your session has been expired. Please login again.", ShadowToast.getTextOfLatestToast());
    }
}
