// Stand-in for the Facebook SDK's ShareDialog, written for this project: shares the link through
// the system's ACTION_SEND chooser, started for a result with REQUEST_CODE; the result comes back
// through the host activity's CallbackManager to the callback registered here.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private static final int REQUEST_CODE = 6464;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** A plain-text share can always be sent. */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, callback);
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()))
                .putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
