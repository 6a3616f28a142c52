/*
 * Follows back from the game to the menu and then out of the app. Each step checks the fragment in
 * the content container, and the activity starts finishing only when back is pressed on the menu.
 * tapFirstItem enters the first row of the level list and then the first cell of the grid.
 */
package com.telsavik.celebrityquiz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AdapterView;

import com.telsavik.celebrityquiz.fragments.GameFragment;
import com.telsavik.celebrityquiz.fragments.LevelFragment;
import com.telsavik.celebrityquiz.fragments.MenuFragment;
import com.telsavik.celebrityquiz.fragments.PreviewFragment;

import org.junit.Test;

/** HomeActivity's back: from the game back through the screens, and out of the app on the menu. */
public class NavigationTest extends QuizTestBase {

    @Test
    public void backWalksFromTheGameToTheMenuAndThenLeaves() {
        startToMenu();
        click(R.id.btnPlay);
        tapFirstItem(R.id.listView);
        tapFirstItem(R.id.gridView);
        assertTrue(current() instanceof GameFragment);

        back();
        assertTrue(current() instanceof PreviewFragment);
        back();
        assertTrue(current() instanceof LevelFragment);
        back();
        assertTrue(current() instanceof MenuFragment);
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    private void tapFirstItem(int listId) {
        ((AdapterView<?>) view(listId)).performItemClick(null, 0, 0);
        // Idling runs the fragment change the item click posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
