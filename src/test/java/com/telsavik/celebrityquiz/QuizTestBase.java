package com.telsavik.celebrityquiz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsavik.celebrityquiz.utils.TinyDB;
import com.telsavik.celebrityquiz.utils.Utiles;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import quizserver.QuizApiServer;

/**
 * Host for the celebrity app's tests: the quiz API stand-in runs on this machine and StaticData
 * points at it; sounds get media info; the app starts from HomeActivity as a person starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTestBase {

    static {
        // StaticData reads the server's address once, when it first loads.
        if (System.getProperty("quiz.site_url") == null) {
            QuizApiServer server = QuizApiServer.start(0, "stubs/quizserver/quiz-data.json");
            System.setProperty("quiz.site_url", "http://127.0.0.1:" + server.getPort());
        }
    }

    protected HomeActivity activity;
    protected TinyDB td;

    @Before
    public void setUpHost() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        td = new TinyDB(RuntimeEnvironment.getApplication());
    }

    /** Starts the app and waits for the menu. */
    protected HomeActivity startToMenu() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForMenu();
        return activity;
    }

    /**
     * Waits until the splash has handed over to the menu and its install report has come back, so
     * that no answer of it reaches a later test.
     */
    protected void waitForMenu() {
        waitUntil(() -> current() instanceof com.telsavik.celebrityquiz.fragments.MenuFragment && td.getBoolean(Utiles.INSTALL_FIRST));
    }

    protected Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Runs the main looper, letting its clock and the network move on, until the condition holds. */
    protected void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            fail("timed out");
        }
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the screen's fragment. */
    protected View view(int id) {
        return current().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    protected void back() {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps, in the game, a visible option button for each letter; returns the last one tapped. */
    protected TextView tapLetters(String letters) {
        TextView option = null;
        for (char letter : letters.toCharArray()) {
            int i = 1;
            do {
                option = (TextView) view(id("optionBtn" + i++));
            } while (option.getVisibility() != View.VISIBLE || !option.getTag().equals(String.valueOf(letter)));
            option.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return option;
    }

    /** The texts a person sees on the screen, in layout order. */
    protected static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
