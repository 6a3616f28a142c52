/*
 * Shows one drawable, found by the resource name passed in the intent extra img_src, across the
 * whole screen; the close button finishes the activity and returns to whichever screen started it.
 */
package com.telsavik.anime.fullscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telsavik.anime.R;

/**
 * Shows the drawable named by the extra "img_src" over the whole screen; Close finishes it.
 */
public class FullScreenViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_layout);
        // getIdentifier returns 0 when no drawable has that name, and the view then shows no
        // image.
        int imageId = getResources().getIdentifier(getIntent().getStringExtra("img_src"), "drawable", getPackageName());
        ((ImageView) findViewById(R.id.imgDisplay)).setImageResource(imageId);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
