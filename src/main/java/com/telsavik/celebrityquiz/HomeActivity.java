package com.telsavik.celebrityquiz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telsavik.celebrityquiz.fragments.MenuFragment;
import com.telsavik.celebrityquiz.fragments.SplashFragment;
import com.telsavik.celebrityquiz.retrofit.background_sync.SyncService;
import com.telsavik.celebrityquiz.retrofit.extra.StaticData;
import com.telsavik.celebrityquiz.utils.TinyDB;
import com.telsavik.celebrityquiz.utils.ToastMsg;
import com.telsavik.celebrityquiz.utils.Utiles;
import com.android.vending.billing.InAppBilling;
import com.facebook.CallbackManager;

import java.util.Arrays;

/**
 * The app's start: hosts the fragments, which swap themselves in R.id.content, starting with the
 * splash. It forwards share results, pays the Twitter share reward and sells coin packs.
 */
public class HomeActivity extends FragmentActivity {

    /**
     * Request code of the Twitter share, started by the fragments from this activity.
     */
    public static final int TWITTER_REQUEST_CODE = 888;

    /**
     * Coins of each pack, in the order of the Earn Coins list.
     */
    private static final int[] PACK_COINS = {200, 420, 1100, 2250, 4600};

    public CallbackManager callbackManager;
    private TinyDB td;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        callbackManager = CallbackManager.Factory.create();
        td = new TinyDB(this);
        if (Utiles.START_AUTO_SYNC) {
            startService(new Intent(this, SyncService.class));
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, SplashFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TWITTER_REQUEST_CODE && resultCode == RESULT_OK) {
            if (!td.getBoolean(StaticData.SHARE_TW)) {
                td.putBoolean(StaticData.SHARE_TW, true);
                td.putInt(Utiles.COINS, td.getInt(Utiles.COINS) + StaticData.SHARE_COIN);
                ToastMsg.Toast(this, StaticData.SHARE_CONGRATS_MSG);
            } else {
                ToastMsg.Toast(this, StaticData.SHARE_CONGRATS_MSG_WITHOUT_COIN);
            }
        }
    }

    /**
     * Buys a coin pack through Google Play billing; only a paid purchase adds the pack's coins.
     */
    public void buyClick(String productId) {
        int pack = Arrays.asList(StaticData.buy_coin_one, StaticData.buy_coin_two, StaticData.buy_coin_three,
                StaticData.buy_coin_four, StaticData.buy_coin_five).indexOf(productId);
        if (InAppBilling.getInstance().purchase(this, productId)) {
            td.putInt(Utiles.COINS, td.getInt(Utiles.COINS) + PACK_COINS[pack]);
            ToastMsg.Toast(this, "Thank you! " + PACK_COINS[pack] + " coins were added.");
        } else {
            ToastMsg.Toast(this, "The purchase was not completed.");
        }
    }

    /**
     * Back walks the fragments back; on the menu it leaves the app.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentById(R.id.content) instanceof MenuFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
