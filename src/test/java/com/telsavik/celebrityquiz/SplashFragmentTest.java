/*
 * Each test launches the app through to the menu with startToMenu, sometimes after seeding td or
 * Realm, and then checks what the splash setup left behind in td, in Realm and among Robolectric's
 * dialogs. The last test launches twice. Its second launch runs against the questions the first
 * launch stored.
 */
package com.telsavik.celebrityquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.telsavik.celebrityquiz.realm.model.QuestionRealm;
import com.telsavik.celebrityquiz.utils.Utiles;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

/**
 * The splash's first-run setup, the one-time bonus for installs from before PAID_ONCE and the new
 * import for installs from before DB_UPDATE_NEW_RESOURCE.
 */
public class SplashFragmentTest extends QuizTestBase {

    @Test
    public void firstRunGives60CoinsAndSound() {
        // Nothing is put in td beforehand, so this launch is a first run. A null latest dialog
        // shows that no dialog was opened on the way to the menu.
        startToMenu();
        assertEquals(60, td.getInt(Utiles.COINS));
        assertTrue(td.getBoolean(Utiles.PLAY_SOUND));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void installWithoutPaidOnceGetsTheBonusOnce() {
        // Setting FIRST_TIME with 100 coins, and leaving PAID_ONCE unset, makes td look like an
        // older install. The expected 5100 is those 100 coins plus the 5000 bonus.
        td.putBoolean(Utiles.FIRST_TIME, true);
        td.putInt(Utiles.COINS, 100);
        startToMenu();
        assertEquals(5100, td.getInt(Utiles.COINS));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(screenText(dialog.findViewById(android.R.id.content))
                .startsWith("Congratulations! 5000 bonus coins have been added."));
        assertNotNull(dialog.findViewById(R.id.btnRateUs));
        assertNotNull(dialog.findViewById(R.id.imgfb));
        dialog.findViewById(R.id.textViewClose).performClick();
        assertFalse(dialog.isShowing());

        // A second launch must neither add the bonus again nor open a new dialog. assertSame
        // checks this by finding the closed dialog still the latest one.
        startToMenu();
        assertEquals(5100, td.getInt(Utiles.COINS));
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anInstallFromBeforeTheResourceUpdateGetsItsQuestionsReplaced() {
        startToMenu();
        // Clearing the flag after a normal run makes the next launch look like an install from
        // before the update. Every answer is set to OLD so that replaced questions can be told
        // apart from kept ones.
        td.putBoolean(Utiles.DB_UPDATE_NEW_RESOURCE, false);
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            for (QuestionRealm question : realm.where(QuestionRealm.class).findAll()) {
                question.setAnswer("OLD");
            }
            realm.commitTransaction();
            int questions = realm.where(QuestionRealm.class).findAll().size();

            startToMenu();
            // The count stays the same and no OLD answer remains, so the import replaced the
            // stored questions rather than adding more.
            assertEquals(questions, realm.where(QuestionRealm.class).findAll().size());
            assertEquals(0, realm.where(QuestionRealm.class).equalTo("answer", "OLD").findAll().size());
            assertTrue(td.getBoolean(Utiles.DB_UPDATE_NEW_RESOURCE));
        } finally {
            realm.close();
        }
    }
}
