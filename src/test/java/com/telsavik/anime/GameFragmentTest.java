/*
 * Robolectric tests that reach level 1's questions through the real menu, level list and preview
 * grid. They tap letters into the answer slots and read state back: the slots as text with '?' for
 * an empty one, coins from TinyDB, and played and completed flags from Realm. Timing is driven by
 * advancing the main looper for fixed durations, because the success dialog is posted a second
 * after a correct answer. A run starts with 60 coins, a first solve pays 15 and one revealed
 * letter costs 20.
 */
package com.telsavik.anime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telsavik.anime.fragments.GameFragment;
import com.telsavik.anime.fragments.LevelFragment;
import com.telsavik.anime.fragments.PreviewFragment;
import com.telsavik.anime.fullscreen.FullScreenViewActivity;
import com.telsavik.anime.realm.model.LevelRealm;
import com.telsavik.anime.realm.model.QuestionRealm;
import com.telsavik.anime.utils.Utiles;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The game screen of level 1 (NARUTO, GOKU, LUFFY), reached from the menu as a person does:
 * solving, wrong answers, slot returns, Previous/Next, reveals and the full-screen image.
 */
public class GameFragmentTest extends QuizTestBase {

    @Test
    public void solvingPaysOnceAndReplayPaysNothing() {
        openQuestion(0);
        tapLetters("NARUTO");
        assertNull("the dialog waits 1 s", successDialog());
        // Advancing the looper by the one-second delay lets the posted dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = successDialog();
        assertEquals("NARUTO", ((TextView) dialog.findViewById(R.id.txtAnswer)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtAddedCoin).getVisibility());
        // 60 is the starting balance and 15 the reward for a first solve.
        assertEquals(60 + 15, td.getInt(Utiles.COINS));
        // Question 1 is now played and level 1 counts one completed question.
        assertStored(1, true, 1);

        dialog.findViewById(R.id.btnContinue).performClick();
        // Continue moves on to the next question, titled "02".
        assertEquals("02", text(R.id.txtLevel));
        click(R.id.btnPrevious);
        tapLetters("NARUTO");
        // A replayed solve still shows the dialog, but with the reward line hidden, and coins and
        // the stored state stay as they were.
        assertEquals(View.INVISIBLE, solved().findViewById(R.id.txtAddedCoin).getVisibility());
        assertEquals(75, td.getInt(Utiles.COINS));
        assertStored(1, true, 1);
    }

    @Test
    public void wrongAnswerPaysNothingAndTappedSlotGivesItsLetterBack() {
        openQuestion(1);
        // The view this returns is checked later to be visible again once its slot gives the
        // letter back.
        TextView k = tapLetters("GOUK");
        assertEquals("GOUK", answer());
        // Two seconds is past the success delay, so the missing dialog means the answer was
        // rejected and not just still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(successDialog());
        assertEquals(60, td.getInt(Utiles.COINS));
        assertStored(2, false, 0);

        // Tapping slots 4 and then 3 empties them and returns K and U to the letter grid.
        slot(4).performClick();
        slot(3).performClick();
        assertEquals("GO??", answer());
        assertEquals(View.VISIBLE, k.getVisibility());
        // Refilling in that order spells GOKU, which must bring the success dialog.
        tapLetters("KU");
        solved();
    }

    @Test
    public void previousAndNextStopAtTheEndsAndTheLastSolveGoesBack() {
        openQuestion(0);
        // Previous on the first question stays there, still "01" with six empty slots for NARUTO.
        click(R.id.btnPrevious);
        assertEquals("01", text(R.id.txtLevel));
        assertEquals("??????", answer());
        click(R.id.btnNext);
        assertEquals("02", text(R.id.txtLevel));

        // The image tap shows this question's image full screen; Close finishes that screen.
        click(R.id.qImageView);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), intent.getComponent().getClassName());
        // The full-screen intent carries question 2's image name under img_src.
        assertEquals("anime_q2", intent.getStringExtra("img_src"));
        FullScreenViewActivity fullScreen = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
        assertNotNull(((ImageView) fullScreen.findViewById(R.id.imgDisplay)).getDrawable());
        fullScreen.findViewById(R.id.btnClose).performClick();
        assertTrue(fullScreen.isFinishing());

        // The first Next reaches question 3 and the second finds no later question, so the title
        // stays "03".
        click(R.id.btnNext);
        click(R.id.btnNext);
        assertEquals("03", text(R.id.txtLevel));
        assertEquals("?????", answer());
        tapLetters("LUFFY");
        solved().findViewById(R.id.btnContinue).performClick();
        // Solving the level's last question and continuing returns to the preview grid instead of
        // opening another question.
        waitUntil(() -> current() instanceof PreviewFragment);
    }

    @Test
    public void revealsChargeTheirPriceOrRefuseWithTooFewCoins() {
        openQuestion(1);
        // With G already in slot 1, the single reveal fills slot 2, giving GO?? for a cost of 20.
        tapLetters("G");
        click(R.id.imRevealOne);
        confirm();
        assertEquals("GO??", answer());
        assertEquals(40, td.getInt(Utiles.COINS));
        // The points label shows the balance after a cent sign.
        assertEquals("\u00a240", text(R.id.txtPoint));

        // GOKU costs (4 - 2) * 20 = 40.
        click(R.id.imRevealAll);
        confirm();
        assertEquals(0, td.getInt(Utiles.COINS));
        Dialog dialog = solved();
        assertEquals("GOKU", answer());
        dialog.findViewById(R.id.btnContinue).performClick();

        // 15 coins left for LUFFY: one letter costs 20, all of it (5 - 2) * 20 = 60.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        click(R.id.imRevealOne);
        assertEquals(activity.getString(R.string.not_reveal_one), ShadowToast.getTextOfLatestToast());
        click(R.id.imRevealAll);
        assertEquals("Need minimum 60 coins to reveal answer", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(15, td.getInt(Utiles.COINS));
        assertEquals("?????", answer());
    }

    @Test
    public void leavingRightAfterASolveReleasesTheSoundsAndShowsNoDialog() throws Exception {
        openQuestion(0);
        // Kept so that its private media players can still be read after the fragment has been
        // left.
        GameFragment game = (GameFragment) current();
        tapLetters("NARUTO");
        // Back is pressed inside the one-second delay, before the success dialog is due.
        back();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(current() instanceof PreviewFragment);
        assertNull(successDialog());
        for (String player : new String[] {"mp_click", "mp_alert", "mp_button", "mp_correct", "mp_error"}) {
            // Private fields are read by reflection, so renaming any of these players makes this
            // throw NoSuchFieldException.
            Field field = GameFragment.class.getDeclaredField(player);
            field.setAccessible(true);
            // END is the state a released player reaches, so all five must have been released.
            assertEquals(player, ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) field.get(game)).getState());
        }
    }

    /** Goes from the menu through Play and level 1 to the question at this place in its grid. */
    private void openQuestion(int position) {
        // Each step waits for the next fragment so the following tap hits its views; list position
        // 0 is level 1.
        startToMenu();
        click(R.id.btnPlay);
        waitUntil(() -> current() instanceof LevelFragment);
        ((ListView) view(R.id.listView)).performItemClick(null, 0, 0);
        waitUntil(() -> current() instanceof PreviewFragment);
        ((GridView) view(R.id.gridView)).performItemClick(null, position, 0);
        waitUntil(() -> current() instanceof GameFragment);
    }

    /** Answers Yes in the reveal dialog. */
    private static void confirm() {
        // Idling afterwards runs the work the Yes click posts before the slots are read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible answer slots' letters, "?" for an empty one. */
    private String answer() {
        StringBuilder answer = new StringBuilder();
        // Scans answerBtn1 to answerBtn16 and skips hidden slots, so a five-letter answer yields
        // five characters.
        for (int i = 1; i <= 16; i++) {
            if (slot(i).getVisibility() == View.VISIBLE) {
                answer.append(slot(i).getText());
            }
        }
        return answer.toString();
    }

    /** The success dialog when it is showing, else null. */
    private static Dialog successDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while showing and only if it has txtAnswer, which tells
        // the success dialog apart from the reveal alert.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txtAnswer) != null ? dialog : null;
    }

    /** Waits for the success dialog. */
    private Dialog solved() {
        waitUntil(() -> successDialog() != null);
        return successDialog();
    }

    private static void assertStored(int questionId, boolean played, int levelOneCompleted) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // A missing record makes findFirst return null, and the call on it then throws.
            assertEquals(played, realm.where(QuestionRealm.class).equalTo("question_id", questionId).findFirst().isPlayed());
            assertEquals(levelOneCompleted, realm.where(LevelRealm.class).equalTo("id", 1).findFirst().getCompleted());
        } finally {
            realm.close();
        }
    }

    private TextView slot(int number) {
        return (TextView) view(id("answerBtn" + number));
    }

}
