/*
 * Drives level 1's game screen the way a player does, starting the app through the base class,
 * opening a question with openQuestion and tapping option buttons by their letter tags. Each test
 * then checks three places: what the screen shows through answer(), the coin count in TinyDB, and
 * what Realm holds after a solve. The success dialog is found by content rather than by reference,
 * because reveal confirmations are dialogs too. Every figure assumes a first run that starts with
 * 60 coins.
 */
package com.telsavik.celebrityquiz;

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

import com.telsavik.celebrityquiz.fragments.GameFragment;
import com.telsavik.celebrityquiz.fragments.LevelFragment;
import com.telsavik.celebrityquiz.fragments.PreviewFragment;
import com.telsavik.celebrityquiz.fullscreen.FullScreenViewActivity;
import com.telsavik.celebrityquiz.realm.model.LevelRealm;
import com.telsavik.celebrityquiz.realm.model.QuestionRealm;
import com.telsavik.celebrityquiz.utils.Utiles;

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
 * The game screen of level 1 (TOM HANKS, MADONNA, SERENA WILLIAMS), reached from the menu as a person does:
 * solving, wrong answers, slot returns, Previous/Next, reveals and the full-screen image.
 */
public class GameFragmentTest extends QuizTestBase {

    @Test
    public void solvingPaysOnceAndReplayPaysNothing() {
        openQuestion(0);
        tapLetters("TOMHANKS");
        // The last letter completes the answer, but the dialog is posted with a delay, so nothing
        // shows until the main looper's clock moves on.
        assertNull("the dialog waits 1 s", successDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = successDialog();
        assertEquals("TOM HANKS", ((TextView) dialog.findViewById(R.id.txtAnswer)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtAddedCoin).getVisibility());
        // A first solve pays 15 on top of the starting 60.
        assertEquals(60 + 15, td.getInt(Utiles.COINS));
        // Question 1 is now played, and level 1 counts one solved question.
        assertStored(1, true, 1);

        dialog.findViewById(R.id.btnContinue).performClick();
        assertEquals("02", text(R.id.txtLevel));
        // Going back to an already solved question and solving it again shows the dialog with its
        // coin line hidden, and changes neither the coins nor the level count.
        click(R.id.btnPrevious);
        tapLetters("TOMHANKS");
        assertEquals(View.INVISIBLE, solved().findViewById(R.id.txtAddedCoin).getVisibility());
        assertEquals(75, td.getInt(Utiles.COINS));
        assertStored(1, true, 1);
    }

    @Test
    public void wrongAnswerPaysNothingAndTappedSlotGivesItsLetterBack() {
        openQuestion(1);
        TextView n = tapLetters("MADONAN");
        assertEquals("MADONAN", answer());
        // Two seconds is longer than the one-second wait for a correct answer, so a missing dialog
        // here means no dialog was ever scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(successDialog());
        assertEquals(60, td.getInt(Utiles.COINS));
        // A wrong full answer leaves question 2 unplayed and level 1 with nothing completed.
        assertStored(2, false, 0);

        // Slot 7 holds the second N and slot 6 holds A, so clearing both leaves "MADON??".
        slot(7).performClick();
        slot(6).performClick();
        assertEquals("MADON??", answer());
        // n is the option that put the second N into slot 7, and it shows again once that letter
        // goes back.
        assertEquals(View.VISIBLE, n.getVisibility());
        // The emptied slots fill in order, so N and then A make MADONNA, and solved() fails with a
        // timeout if the dialog never comes.
        tapLetters("NA");
        solved();
    }

    @Test
    public void previousAndNextStopAtTheEndsAndTheLastSolveGoesBack() {
        openQuestion(0);
        // Previous on the first question stays on 01, and the blank between the words shows as a
        // visible slot in the pattern.
        click(R.id.btnPrevious);
        assertEquals("01", text(R.id.txtLevel));
        assertEquals("??? ?????", answer());
        click(R.id.btnNext);
        assertEquals("02", text(R.id.txtLevel));

        // The image tap shows this question's image full screen; Close finishes that screen.
        click(R.id.qImageView);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), intent.getComponent().getClassName());
        // The extra names the image of question 2, the question on screen after Next.
        assertEquals("celeb_q2", intent.getStringExtra("img_src"));
        // The full-screen activity is started from the same intent the game sent, so it loads its
        // picture from that extra.
        FullScreenViewActivity fullScreen = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
        assertNotNull(((ImageView) fullScreen.findViewById(R.id.imgDisplay)).getDrawable());
        fullScreen.findViewById(R.id.btnClose).performClick();
        assertTrue(fullScreen.isFinishing());

        click(R.id.btnNext);
        // The second Next on question 03, the last one, stays there.
        click(R.id.btnNext);
        assertEquals("03", text(R.id.txtLevel));
        // SERENA WILLIAMS shows 15 slots, 6 letters, a blank and 8 letters.
        assertEquals("?????? ????????", answer());
        tapLetters("SERENAWILLIAMS");
        solved().findViewById(R.id.btnContinue).performClick();
        // Continue after the level's last question leaves the game for the level's grid.
        waitUntil(() -> current() instanceof PreviewFragment);
    }

    @Test
    public void revealsChargeTheirPriceOrRefuseWithTooFewCoins() {
        openQuestion(1);
        td.putInt(Utiles.COINS, 120); // more than the 60 of a first run
        // With M already entered, the revealed letter goes into slot 2.
        tapLetters("M");
        click(R.id.imRevealOne);
        confirm();
        assertEquals("MA?????", answer());
        // One revealed letter costs 20, so 120 becomes 100, and the coin label shows the same
        // figure.
        assertEquals(100, td.getInt(Utiles.COINS));
        assertEquals("\u00a2100", text(R.id.txtPoint));

        // MADONNA costs (7 - 2) * 20 = 100.
        click(R.id.imRevealAll);
        confirm();
        // 100 minus the reveal-all price of 100 leaves 0, and the solve then pays its 15.
        assertEquals(0, td.getInt(Utiles.COINS));
        Dialog dialog = solved();
        assertEquals("MADONNA", answer());
        dialog.findViewById(R.id.btnContinue).performClick();

        // 15 coins left for SERENA WILLIAMS: one letter costs 20, all of it (15 - 2) * 20 = 260.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        click(R.id.imRevealOne);
        assertEquals(activity.getString(R.string.not_reveal_one), ShadowToast.getTextOfLatestToast());
        click(R.id.imRevealAll);
        assertEquals("Need minimum 260 coins to reveal answer", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(15, td.getInt(Utiles.COINS));
        assertEquals("?????? ????????", answer());
    }

    @Test
    public void leavingRightAfterASolveReleasesTheSoundsAndShowsNoDialog() throws Exception {
        openQuestion(0);
        // Held so that its sound fields can still be read after back has replaced it.
        GameFragment game = (GameFragment) current();
        tapLetters("TOMHANKS");
        // Back comes before the one-second dialog delay has run out.
        back();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(current() instanceof PreviewFragment);
        assertNull(successDialog());
        // Each of the five MediaPlayer fields is read by reflection; the END state is the one
        // MediaPlayer enters after release().
        for (String player : new String[] {"mp_click", "mp_alert", "mp_button", "mp_correct", "mp_error"}) {
            Field field = GameFragment.class.getDeclaredField(player);
            field.setAccessible(true);
            assertEquals(player, ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) field.get(game)).getState());
        }
    }

    /** Goes from the menu through Play and level 1 to the question at this place in its grid. */
    private void openQuestion(int position) {
        // Each step waits for the next screen. The level list's position 0 is level 1, and
        // position counts grid cells from 0.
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
        // Idling afterwards lets the Yes handler's posted work run before the test reads the
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible answer slots' letters, "?" for an empty one. */
    private String answer() {
        StringBuilder answer = new StringBuilder();
        // Slots 1 to 16 are all read, but hidden ones are skipped, so the result is as long as the
        // current answer.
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
        // The newest dialog may be a reveal confirmation or one already dismissed; only a showing
        // one with an answer line counts as the success dialog.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txtAnswer) != null ? dialog : null;
    }

    /** Waits for the success dialog. */
    private Dialog solved() {
        waitUntil(() -> successDialog() != null);
        return successDialog();
    }

    /**
     * Opens the default Realm just for the check, and closes it even when an assertion fails.
     */
    private static void assertStored(int questionId, boolean played, int levelOneCompleted) {
        Realm realm = Realm.getDefaultInstance();
        try {
            assertEquals(played, realm.where(QuestionRealm.class).equalTo("question_id", questionId).findFirst().isPlayed());
            assertEquals(levelOneCompleted, realm.where(LevelRealm.class).equalTo("id", 1).findFirst().getCompleted());
        } finally {
            realm.close();
        }
    }

    private TextView slot(int number) {
        // Slot views are looked up by name, because their number comes from the caller.
        return (TextView) view(id("answerBtn" + number));
    }

}
