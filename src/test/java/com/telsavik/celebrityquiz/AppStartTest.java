/*
 * Starts HomeActivity directly, without startToMenu, so the splash's loading text can be watched
 * until it reads 100%, then waits for the menu. It then counts the lines and the distinct second
 * '#'-separated fields in assets/storage.txt. The Realm store must hold one question per line and
 * one level per distinct field. Finally it prints and checks the menu's visible texts.
 */
package com.telsavik.celebrityquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.telsavik.celebrityquiz.realm.model.LevelRealm;
import com.telsavik.celebrityquiz.realm.model.QuestionRealm;
import com.telsavik.celebrityquiz.utils.Utiles;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.realm.Realm;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

/**
 * The app's start: the first run imports assets/storage.txt into the store, reporting its
 * progress to 100%, and shows the menu.
 * Run alone, it prints what the screen then shows.
 */
public class AppStartTest extends QuizTestBase {

    @Test
    public void firstRunImportsStorageAndShowsTheMenu() throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView loading = (TextView) activity.findViewById(R.id.txt_loading);
        waitUntil(() -> loading.getText().toString().equals("Loading.. 100%"));
        waitForMenu();

        int questions = 0;
        Set<String> levels = new HashSet<>();
        try (InputStream in = activity.getAssets().open("storage.txt")) {
            Scanner lines = new Scanner(in, "UTF-8");
            while (lines.hasNextLine()) {
                // Field 1 names each line's level and the set keeps distinct values; for example,
                // lines a#1#x and b#1#y give two questions and one level.
                levels.add(lines.nextLine().split("#")[1]);
                questions++;
            }
        }
        Realm realm = Realm.getDefaultInstance();
        try {
            assertEquals(levels.size(), realm.where(LevelRealm.class).findAll().size());
            assertEquals(questions, realm.where(QuestionRealm.class).findAll().size());
        } finally {
            realm.close();
        }
        // DATA_LOADED records that the import finished.
        assertTrue(td.getBoolean(Utiles.DATA_LOADED));

        String screen = screenText(activity.findViewById(R.id.content));
        System.out.println(activity.getString(R.string.app_name) + " shows:\n" + screen);
        // screenText joins the visible non-empty texts in layout order, each followed by a
        // newline.
        assertEquals("Play\nSound\nCoins\nShare\n", screen);
    }
}
