package com.telsavik.anime.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telsavik.anime.retrofit.extra.StaticData;

/**
 * Offers the share title and store link through the web tweet intent, and answers RESULT_OK to
 * its caller once the tweet screen comes back.
 */
public class TwitterActivity extends Activity {

    private static final int TWEET_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Uri tweet = Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(StaticData.SHARE_TITLE)
                    + "&url=" + Uri.encode(StaticData.PLAY_STORE_PATH));
            startActivityForResult(new Intent(Intent.ACTION_VIEW, tweet), TWEET_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TWEET_REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
