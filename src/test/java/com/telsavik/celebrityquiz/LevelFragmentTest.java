/*
 * Checks the level list against progress written straight into Realm: each row's completion text,
 * the rule that a level past the free ones opens only at 80% of the level before it, the LEVEL_AT
 * value stored when a level opens, and the interstitial counter. solve() sets the counts before or
 * between screens, and row() reads the adapter's rows as on-screen text.
 */
package com.telsavik.celebrityquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.telsavik.celebrityquiz.fragments.LevelFragment;
import com.telsavik.celebrityquiz.fragments.PreviewFragment;
import com.telsavik.celebrityquiz.realm.model.LevelRealm;
import com.telsavik.celebrityquiz.realm.model.QuestionRealm;
import com.telsavik.celebrityquiz.utils.Utiles;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

/** The level list: completion per level, the 80% unlock rule, LEVEL_AT and the interstitial. */
public class LevelFragmentTest extends QuizTestBase {

    @Test
    public void levelsShowCompletionAndOpenPastTheFreeOnesAt80Percent() {
        startToMenu();
        solve(1, 3, 0);
        // Level 3 starts with 3 questions, so adding 2 makes 5.
        solve(3, 3, 2); // 3 of 5: 60%
        solve(4, 3, 0);
        click(R.id.btnPlay);
        assertEquals("Level 1\nCompleted 3/3\n100%\n", row(0));
        assertEquals("Level 2\nCompleted 0/3\n0%\n", row(1));
        assertEquals("Level 3\nCompleted 3/5\n60%\n", row(2));

        // Level 3 stands at 60%, under the 80% needed for level 4, so the list stays and LEVEL_AT
        // is not written.
        tapLevel(4);
        assertEquals("You must complete at least 80% of the previous level first.", ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof LevelFragment);
        assertEquals(0, td.getLong(Utiles.LEVEL_AT));

        // Level 4's solved count is enough to open level 5, and LEVEL_AT records 5.
        tapLevel(5);
        assertEquals("Level 5", previewTitle());
        assertEquals(5, td.getLong(Utiles.LEVEL_AT));

        // No questions are added, so 4 of the 5 questions is exactly 80%.
        solve(3, 4, 0); // 80%
        back();
        tapLevel(4);
        assertEquals("Level 4", previewTitle());
        // Opening level 4 leaves LEVEL_AT at 5 rather than lowering it to 4.
        assertEquals(5, td.getLong(Utiles.LEVEL_AT));
    }

    @Test
    public void everyFifthLevelTapShowsTheInterstitial() {
        startToMenu();
        click(R.id.btnPlay);
        for (int tap = 1; tap <= 5; tap++) {
            // Even a refused tap raises the ADDS counter, and the InterstitialAd log tag gets its
            // first entry only on the fifth tap.
            tapLevel(4); // locked, so the list stays
            assertEquals(tap, td.getInt(Utiles.ADDS));
            assertEquals(tap < 5 ? 0 : 1, ShadowLog.getLogsForTag("InterstitialAd").size());
        }
        assertEquals("shown", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }

    /** Sets a level's solved count in the store, first adding questions to it. */
    private static void solve(int level, int completed, int questionsToAdd) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(store -> {
                LevelRealm levelRealm = store.where(LevelRealm.class).equalTo("id", level).findFirst();
                for (int i = 0; i < questionsToAdd; i++) {
                    QuestionRealm question = store.createObject(QuestionRealm.class);
                    question.setQuestion_id(1000 + i);
                    question.setLevel_id(level);
                    levelRealm.getQuestionRealms().add(question);
                }
                levelRealm.setCompleted(completed);
            });
        } finally {
            realm.close();
        }
    }

    private ListView levels() {
        return (ListView) view(R.id.listView);
    }

    private String row(int position) {
        // A row is built fresh with no recycled view, so it does not depend on which rows are laid
        // out.
        return screenText(levels().getAdapter().getView(position, null, levels()));
    }

    private String previewTitle() {
        assertTrue(current() instanceof PreviewFragment);
        return text(R.id.txtLevel);
    }

    private void tapLevel(int level) {
        // Levels are numbered from 1 and list positions from 0. Idling runs the click's posted
        // work before the test reads the screen.
        levels().performItemClick(null, level - 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

}
