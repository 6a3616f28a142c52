/*
 * Checks the menu's dialogs through their views. It covers the sound setting stored in TinyDB,
 * coin packs that pay only through installed billing, shares whose result codes decide the reward,
 * the feedback, rate and more-apps links, and the lack of a network. It also checks the one-time
 * message center and back on the menu. Helpers open a dialog with its button, tap inside it and
 * idle the looper, and answer a started share with a result code. Coins are always read from
 * TinyDB.
 */
package com.telsavik.celebrityquiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.PaidBilling;
import com.telsavik.celebrityquiz.fragments.MenuFragment;
import com.telsavik.celebrityquiz.retrofit.extra.StaticData;
import com.telsavik.celebrityquiz.twitter.TwitterActivity;
import com.telsavik.celebrityquiz.utils.Utiles;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu's dialogs: sound, coin packs, shares and links; the message center; back. */
public class MenuFragmentTest extends QuizTestBase {

    @After
    public void restoreBilling() {
        PaidBilling.restore();
    }

    private Dialog open(int button) {
        click(button);
        // Returns the dialog the button has just shown.
        return ShadowDialog.getLatestDialog();
    }

    private void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int coins() {
        return td.getInt(Utiles.COINS);
    }

    /** Taps a share icon and answers the share it starts with the result code. */
    private void share(Dialog dialog, int icon, int result) {
        tap(dialog, icon);
        // The icon starts an activity for a result, and that same intent is answered, just as the
        // system would deliver the result.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, result, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void soundChoiceIsStoredAndShownAgain() {
        startToMenu();
        CheckBox sound = (CheckBox) open(R.id.btnSound).findViewById(R.id.checkBoxSound);
        // Sound starts on, and a tap stores the change at once, before the dialog closes.
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(td.getBoolean(Utiles.PLAY_SOUND));
        tap(ShadowDialog.getLatestDialog(), R.id.textViewClose);

        sound = (CheckBox) open(R.id.btnSound).findViewById(R.id.checkBoxSound);
        // A reopened dialog reads the stored choice, and its label follows the check state.
        assertFalse(sound.isChecked());
        assertEquals("Sound OFF", sound.getText().toString());
        sound.performClick();
        assertTrue(td.getBoolean(Utiles.PLAY_SOUND));
        assertEquals("Sound ON", sound.getText().toString());
    }

    @Test
    public void coinPackAddsItsCoinsOnlyWhenPaid() {
        startToMenu();
        int coins = coins();
        ListView packs = (ListView) open(R.id.btnEarnCoins).findViewById(R.id.listView);
        packs.performItemClick(null, 0, 0);
        // Without installed billing the purchase fails, and no coins are added.
        assertEquals(coins, coins());
        assertEquals("The purchase was not completed.", ShadowToast.getTextOfLatestToast());

        PaidBilling.install();
        packs.performItemClick(null, 0, 0);
        // The first pack adds 200, and position 3 adds 2250.
        assertEquals(coins += 200, coins());
        packs.performItemClick(null, 3, 0);
        assertEquals(coins + 2250, coins());
        assertEquals("Thank you! 2250 coins were added.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachNetworkSharePaysOnce() {
        startToMenu();
        int coins = coins();
        Dialog dialog = open(R.id.btnShareAndEarn);
        // Each network is rewarded on its own: the first successful share pays, and a repeat on
        // the same network shows the message without coins.
        for (int icon : new int[]{R.id.imgfb, R.id.imgtw, R.id.imggoogle}) {
            share(dialog, icon, Activity.RESULT_OK);
            assertEquals(coins += StaticData.SHARE_COIN, coins());
            assertEquals(StaticData.SHARE_CONGRATS_MSG, ShadowToast.getTextOfLatestToast());
            share(dialog, icon, Activity.RESULT_OK);
            assertEquals(coins, coins());
            assertEquals(StaticData.SHARE_CONGRATS_MSG_WITHOUT_COIN, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void cancelledOrFailedFacebookSharePaysNothing() {
        startToMenu();
        int coins = coins();
        Dialog dialog = open(R.id.btnShareAndEarn);
        // A cancelled share pays nothing, and any other failing code shows the unknown-result
        // text.
        share(dialog, R.id.imgfb, Activity.RESULT_CANCELED);
        assertEquals(coins, coins());
        share(dialog, R.id.imgfb, Activity.RESULT_FIRST_USER);
        assertEquals(coins, coins());
        assertEquals(activity.getString(R.string.unknown), ShadowToast.getTextOfLatestToast());
        // A success after those failures still pays, so failures do not use up the share.
        share(dialog, R.id.imgfb, Activity.RESULT_OK);
        assertEquals(coins + StaticData.SHARE_COIN, coins());
    }

    @Test
    public void twitterShareTweetsTheStoreLinkAndAnswersOk() {
        startToMenu();
        int coins = coins();
        tap(open(R.id.btnShareAndEarn), R.id.imgtw);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The menu starts Twitter sharing with request code 888.
        assertEquals(888, started.requestCode);
        assertEquals(TwitterActivity.class.getName(), started.intent.getComponent().getClassName());

        TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class, started.intent).setup().get();
        // The twitter screen opens the tweet page itself, carrying the share title and store path
        // as query parameters.
        Intent tweet = shadowOf(twitter).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertEquals(StaticData.SHARE_TITLE, tweet.getData().getQueryParameter("text"));
        assertEquals(StaticData.PLAY_STORE_PATH, tweet.getData().getQueryParameter("url"));
        // A browser answers RESULT_CANCELED; coming back is what counts.
        shadowOf(twitter).receiveResult(tweet, Activity.RESULT_CANCELED, null);
        assertTrue(twitter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(twitter).getResultCode());

        // The twitter screen's result goes back to the menu under the intent that started it, and
        // that pays SHARE_COIN.
        shadowOf(activity).receiveResult(started.intent, shadowOf(twitter).getResultCode(), null);
        assertEquals(coins + StaticData.SHARE_COIN, coins());
    }

    @Test
    public void feedbackRateAndMoreAppsStartTheirPagesAndNeedNetwork() {
        startToMenu();
        Dialog dialog = open(R.id.btnShareAndEarn);
        tap(dialog, R.id.btnFeedback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is carried inside the chooser, so its recipient is read from there.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{StaticData.EMAIL_ADDRESS}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        tap(dialog, R.id.btnRateUs);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), rate.getData());
        tap(dialog, R.id.btnMore);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("/store/apps/developer", more.getData().getPath());

        // With no active network each of these buttons starts nothing and shows exactly one
        // no-internet toast, which the count checks.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int toasts = ShadowToast.shownToastCount();
        for (int button : new int[]{R.id.btnRateUs, R.id.btnMore, R.id.imgfb, R.id.imgtw, R.id.imggoogle}) {
            tap(dialog, button);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(++toasts, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void messageCenterShowsOnceAndBackLeavesTheApp() {
        // Set before start, this flag makes the menu show the message dialog and then clear the
        // flag, so the message shows only once.
        td.putBoolean(Utiles.PARSE_MESSAGE_ENABLE, true);
        startToMenu();
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals(Utiles.PARSE_TITLE, ((TextView) message.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(Utiles.PARSE_MESSAGE, ((TextView) message.findViewById(R.id.txtMessage)).getText().toString());
        assertFalse(td.getBoolean(Utiles.PARSE_MESSAGE_ENABLE));
        tap(message, R.id.textViewClose);

        // Returning to the menu from Play must not add a dialog to the shown list, which is why
        // the test waits until the menu is resumed.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(R.id.btnPlay);
        activity.onBackPressed();
        waitUntil(() -> current() instanceof MenuFragment && current().isResumed());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        activity.onBackPressed();
        // Back on the menu finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
