/*
 * Checks level 1's question grid, reached from the menu. A cell's position is the game's question,
 * and solving a question marks its cell once the game is left. An image name with no drawable
 * shows the no_results picture in both the grid and the game, and the question can still be
 * answered. Images are compared pixel by pixel with showsImage, inside waitUntil, because they may
 * still be loading.
 */
package com.telsavik.celebrityquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telsavik.celebrityquiz.fragments.GameFragment;
import com.telsavik.celebrityquiz.fragments.LevelFragment;
import com.telsavik.celebrityquiz.fragments.PreviewFragment;
import com.telsavik.celebrityquiz.realm.model.QuestionRealm;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

/**
 * Level 1's grid (TOM HANKS, MADONNA, SERENA WILLIAMS): a tap on a cell opens the game at that
 * question, and a solved question carries its mark on return.
 */
public class PreviewFragmentTest extends QuizTestBase {

    @Test
    public void aCellOpensItsQuestionAndASolvedOneIsMarkedOnReturn() {
        startToMenu();
        click(R.id.btnPlay);
        waitUntil(() -> current() instanceof LevelFragment);
        ((ListView) view(R.id.listView)).performItemClick(null, 0, 0);
        waitUntil(() -> current() instanceof PreviewFragment);
        assertEquals("Level 1", text(R.id.txtLevel));
        // No question is played yet, so none of the three cells shows its mark.
        assertEquals("---", marks());

        ((GridView) view(R.id.gridView)).performItemClick(null, 1, 0);
        waitUntil(() -> current() instanceof GameFragment);
        assertEquals("02", text(R.id.txtLevel));
        assertEquals("Who is this celebrity?", text(R.id.textHeader));
        // MADONNA has 7 letters, so slot 7 is the last shown slot and slot 8 is gone.
        assertEquals("?", text(R.id.answerBtn7));
        assertEquals(View.GONE, view(R.id.answerBtn8).getVisibility());
        waitUntil(() -> showsImage((ImageView) view(R.id.qImageView), R.drawable.celeb_q2));

        // Solve it, go on to the next question and back to the grid.
        tapLetters("MADONNA");
        // Only one dialog appears in this flow, so the latest showing dialog is the success
        // dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
        // Back leaves the next question, question 3, and the grid is rebuilt with question 2
        // marked.
        activity.onBackPressed();
        waitUntil(() -> current() instanceof PreviewFragment);
        assertEquals("-v-", marks());
    }

    /** The grid's cells: "v" where the played mark shows, "-" where it is hidden. */
    private String marks() {
        GridView grid = (GridView) view(R.id.gridView);
        // Idling first lets the grid lay out its cells; only cells that are laid out are counted.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            marks.append(grid.getChildAt(i).findViewById(R.id.markLayout).getVisibility() == View.VISIBLE ? "v" : "-");
        }
        return marks.toString();
    }

    @Test
    public void aQuestionWhoseImageIsMissingShowsTheErrorImageAndStillPlays() {
        startToMenu();
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // Question 1's image field is given a name that no drawable has.
            realm.where(QuestionRealm.class).equalTo("question_id", 1).findFirst().setQuestion("no_such_image");
            realm.commitTransaction();
        } finally {
            realm.close();
        }
        click(R.id.btnPlay);
        waitUntil(() -> current() instanceof LevelFragment);
        ((ListView) view(R.id.listView)).performItemClick(null, 0, 0);
        waitUntil(() -> current() instanceof PreviewFragment);
        GridView grid = (GridView) view(R.id.gridView);
        // The grid's first cell falls back to no_results.
        waitUntil(() -> showsImage((ImageView) grid.getChildAt(0).findViewById(R.id.item_image), R.drawable.no_results));

        grid.performItemClick(null, 0, 0);
        waitUntil(() -> current() instanceof GameFragment);
        waitUntil(() -> showsImage((ImageView) view(R.id.qImageView), R.drawable.no_results));
        // The game still builds TOM HANKS' 9 slots, so slot 9 is "?" and slot 10 is gone.
        assertEquals("?", text(R.id.answerBtn9));
        assertEquals(View.GONE, view(R.id.answerBtn10).getVisibility());
    }

    /** Whether the image view shows this drawable's picture. */
    private boolean showsImage(ImageView image, int drawable) {
        Drawable shown = image.getDrawable();
        // Any other drawable type, or none at all, counts as not shown, so waitUntil keeps
        // polling.
        return shown instanceof BitmapDrawable
                && ((BitmapDrawable) shown).getBitmap().sameAs(BitmapFactory.decodeResource(activity.getResources(), drawable));
    }

}
