/*
 * Runs the splash screen. It seeds or adjusts stored preferences, imports question data from a
 * bundled asset into Realm while showing progress, and then moves to MenuFragment. onCreateView
 * reads TinyDB flags: FIRST_TIME and PAID_ONCE pick between initial coins, a one-time coin bonus
 * with a rate-and-share popup, or no change, and DATA_LOADED picks between running LoadingData and
 * a plain 3-second wait. LoadingData may first wipe the stored questions, then parses the asset in
 * the background, and sets DATA_LOADED only after a full import. onResume reports a changed app
 * version through NewInstallApi. The share buttons grant SHARE_COIN once per network, tracked by
 * the SHARE_FB and SHARE_GOOGLE flags.
 */
package com.telsavik.anime.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telsavik.anime.HomeActivity;
import com.telsavik.anime.R;
import com.telsavik.anime.realm.RealmHelper;
import com.telsavik.anime.realm.model.LevelRealm;
import com.telsavik.anime.realm.model.QuestionRealm;
import com.telsavik.anime.retrofit.extra.StaticData;
import com.telsavik.anime.retrofit.handler.NewInstallApi;
import com.telsavik.anime.twitter.TwitterActivity;
import com.telsavik.anime.utils.ConnectionDetector;
import com.telsavik.anime.utils.TinyDB;
import com.telsavik.anime.utils.ToastMsg;
import com.telsavik.anime.utils.Utiles;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.InputStream;

public class SplashFragment extends ParentFragment {

    private LoadingData loadingData;
    private TextView txt_loading;
    TinyDB td;
    ShareDialog shareDialog;
    /**
     * Request code for the share intent. onActivityResult matches on it to grant the share reward.
     */
    static final int SHARE_REQUEST_CODE = 333;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash_layout, container, false);
        txt_loading = (TextView) view.findViewById(R.id.txt_loading);
        td = new TinyDB(getActivity());

        // Installs that loaded data before DB_UPDATE_NEW_RESOURCE existed get DATA_LOADED reset,
        // so the load below runs once more. onPreExecute then wipes the old questions and sets the
        // flag, so the load brings in the new resources.
        if (td != null && td.getBoolean(Utiles.DATA_LOADED) &&
                !td.getBoolean(Utiles.DB_UPDATE_NEW_RESOURCE)) {

            td.putBoolean(Utiles.DATA_LOADED, false);
        }

        shareDialog = new ShareDialog(getActivity());

        // On a first run this starts the player at 60 coins and sets PAID_ONCE, so fresh installs
        // never reach the bonus branch.
        if (!td.getBoolean(Utiles.FIRST_TIME)) {
            td.putBoolean(Utiles.FIRST_TIME, true);
            td.putBoolean(Utiles.PAID_ONCE, true);
            td.putBoolean(Utiles.PLAY_SOUND, true);
            td.putInt(Utiles.COINS, 60);
            td.putInt(Utiles.ADDS, 0);
        } else if (td.getBoolean(Utiles.FIRST_TIME) && !td.getBoolean(Utiles.PAID_ONCE)) {
            td.putBoolean(Utiles.PAID_ONCE, true);
            td.putInt(Utiles.COINS, td.getInt(Utiles.COINS) + 5000);
            showOncePaidPopup();
        } else {
            td.putBoolean(Utiles.PAID_ONCE, true);
        }

        // Without a completed import the data load runs. Otherwise the splash simply waits 3000 ms
        // before opening the menu.
        if (!td.getBoolean(Utiles.DATA_LOADED)) {
            loadingData = new LoadingData();
            loadingData.execute();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchFragment(MenuFragment.newInstance());
                }
            }, 3000);
        }

        return view;
    }

    /**
     * Uses the three AsyncTask stages in order: an optional wipe on the UI thread, the parse on a
     * worker thread, then the switch to the menu back on the UI thread. The loaded flag carries
     * the result from the worker to onPostExecute.
     */
    private class LoadingData extends AsyncTask<Void, Integer, Void> {

        private boolean loaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Every stored question is deleted only when DB_UPDATE_NEW_RESOURCE is false, and the
            // flag is set once that is done. This work runs on the UI thread before the background
            // load starts.
            if (td != null && !td.getBoolean(Utiles.DB_UPDATE_NEW_RESOURCE)) {
                Realm realm = RealmHelper.getRealmInstance();
                try {

                    final RealmResults<QuestionRealm> questionRealms = realm.where(QuestionRealm.class).findAll();

                    if (questionRealms.size() > 0) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The loop runs over a live query result inside the write
                                // transaction, which shrinks with each removal, so it runs from
                                // the end.
                                for (int i = questionRealms.size() - 1; i >= 0; i--) {
                                    questionRealms.get(i).removeFromRealm();
                                }
                            }
                        });

                    }
                    // The flag is set even when no questions were stored. If the query or the
                    // delete throws first, the flag stays false and the wipe runs again on the
                    // next import.
                    td.putBoolean(Utiles.DB_UPDATE_NEW_RESOURCE, true);


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (realm != null)
                        realm.close();
                }


            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // This Realm instance is opened on the worker thread, because Realm instances can only
            // be used on the thread that opened them.
            Realm realm = RealmHelper.getRealmInstance();
            try {

                // Each line holds '#'-separated fields: question id, level id, title, origin,
                // question, answer, type. A line with fewer than 7 fields or a non-numeric id
                // throws, and the loop stops there, with the load not marked as done.
                String content = LoadData("storage.txt");
                // Splits on LF or CRLF. String.split drops trailing empty strings, so a final
                // newline adds no line. An empty asset splits into one empty line, which fails at
                // value[1] and leaves loaded false.
                String delims = "\\r?\\n";
                String[] dataArray = content.split(delims);
                int total = dataArray.length;
                int index = 0;
                for (String x : dataArray) {
                    index++;
                    // Progress is the share of lines reached. For 250 lines, the 125th line
                    // publishes (100 * 125) / 250 = 50.
                    int val = (100 * index) / total;
                    publishProgress(val);

                    String[] value = x.split("#");
                    // Field 1 holds the level id, so lines from the same level share one
                    // LevelRealm.
                    int tempLevel = Integer.parseInt(value[1]);
                    //Get Realm Level Object
                    LevelRealm levelRealm = realm.where(LevelRealm.class).equalTo("id", tempLevel).findFirst();
                    // Check Level id is not matching to data base
                    if (levelRealm == null) {
                        // The new level, with its completed count at 0, and its first question are
                        // committed together in a single transaction.
                        realm.beginTransaction();

                        LevelRealm lset = realm.createObject(LevelRealm.class);
                        lset.setId(tempLevel);
                        lset.setCompleted(0);

                        QuestionRealm qSet = realm.createObject(QuestionRealm.class);
                        qSet.setQuestion_id(Integer.parseInt(value[0]));
                        qSet.setLevel_id(lset.getId());
                        qSet.setTitle(value[2]);
                        qSet.setOrigin(value[3]);
                        qSet.setQuestion(value[4]);
                        qSet.setAnswer(value[5]);
                        qSet.setType(Integer.parseInt(value[6]));
                        lset.getQuestionRealms().add(qSet);

                        realm.commitTransaction();

                    } else {
                        // Questions are looked up by question_id across all levels. Lines whose
                        // question already exists are skipped, so a rerun after a partial import
                        // adds only the missing rows.
                        QuestionRealm questionRealm = realm.where(QuestionRealm.class).equalTo("question_id", Integer.parseInt(value[0])).findFirst();
                        if (questionRealm == null) {
                            realm.beginTransaction();
                            QuestionRealm qSet = realm.createObject(QuestionRealm.class);
                            qSet.setQuestion_id(Integer.parseInt(value[0]));
                            qSet.setLevel_id(levelRealm.getId());
                            qSet.setTitle(value[2]);
                            qSet.setOrigin(value[3]);
                            qSet.setQuestion(value[4]);
                            qSet.setAnswer(value[5]);
                            qSet.setType(Integer.parseInt(value[6]));
                            levelRealm.getQuestionRealms().add(qSet);
                            realm.commitTransaction();

                        }
                    }

                }
                // Reached only when every line was parsed and stored.
                loaded = true;

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception ends the whole import. cancelTransaction rolls back only the row
                // being written, if one was open, while rows already committed stay.
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            } finally {
                if (realm != null)
                    realm.close();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread with the percentage published from doInBackground.
            txt_loading.setText("Loading.. " + values[0] + "%");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // DATA_LOADED is set after the delay, and only when the whole import ran, so a failed
            // load is retried on the next launch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loaded)
                        td.putBoolean(Utiles.DATA_LOADED, true);
                    switchFragment(MenuFragment.newInstance());
                }
            }, 1000);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check runs only while INSTALL_FIRST is false and a network is present. The stored
        // version code and name are compared with the installed package's values; on any mismatch
        // they are copied into StaticData before NewInstallApi is called. This method does not
        // write the stored values, so each resume repeats the call until they match.
        if (td != null && !td.getBoolean(Utiles.INSTALL_FIRST) && ConnectionDetector.isNetworkPresent(getActivity())) {
            PackageInfo pInfo;
            try {
                pInfo = getActivity().getApplicationContext().getPackageManager().getPackageInfo(getActivity().getApplicationContext().getPackageName(), 0);
                if (td.getLong(Utiles.TAG_VERSION_CODE) != pInfo.versionCode || !td.getString(Utiles.TAG_VERSION_NAME).equals(pInfo.versionName)) {
                    StaticData.package_name = pInfo.packageName;
                    StaticData.version_code = pInfo.versionCode;
                    StaticData.version_name = pInfo.versionName;
                    NewInstallApi.getInstance().callAPI(null, null, getActivity());
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute. DATA_LOADED therefore
        // stays unset, and the import runs again on the next launch.
        if (loadingData != null && loadingData.getStatus() != AsyncTask.Status.FINISHED) {
            loadingData.cancel(true);
        }
    }

    /**
     * Sizes the buffer from available(), reads it with a single read call, and decodes it with the
     * platform default charset. On an IOException it returns the empty string, and doInBackground
     * then fails on that.
     */
    public String LoadData(String inFile) {
        String tContents = "";
        try {
            InputStream stream = getActivity().getAssets().open(inFile);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tContents;
    }


    /**
     * Clicks outside do not close the popup; only the close view dismisses it. The buttons offer
     * rating and sharing through three networks.
     */
    private void showOncePaidPopup() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.congrats_paid_layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.btnRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateUs();
            }
        });

        shareButton(dialog);

        dialog.findViewById(R.id.textViewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    private void shareButton(Dialog dialog) {
        dialog.findViewById(R.id.imgfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(1);
            }
        });
        dialog.findViewById(R.id.imgtw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(2);
            }
        });
        dialog.findViewById(R.id.imggoogle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(3);
            }
        });
    }

    /**
     * Maps 1 to the Facebook share, 2 to the Twitter share and 3 to the Google share. Any other
     * value does nothing.
     */
    private void shareApp(int sid) {
        switch (sid) {
            case 1:
                shareFB();
                break;
            case 2:
                shareTW();
                break;
            case 3:
                shareGO();
                break;
        }
    }

    private void shareFB() {
        try {
            if (ConnectionDetector.isNetworkPresent(getActivity())) {
                // When the share dialog cannot show link content, the tap does nothing and gives
                // no message.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(StaticData.SHARE_TITLE)
                            .setImageUrl(Uri.parse(StaticData.SHARE_IMAGE_PATH))
                            .setContentDescription(StaticData.SHARE_DESCRIPTION)
                            .setContentUrl(Uri.parse(StaticData.PLAY_STORE_PATH))
                            .build();

                    // The cast requires HomeActivity as the host, since its callbackManager
                    // delivers the share result. A new callback is registered on each tap.
                    shareDialog.registerCallback(((HomeActivity) getActivity()).callbackManager, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            // The SHARE_FB flag limits the coin reward to the first successful
                            // share. Later successes only show the message without coins.
                            if (!td.getBoolean(StaticData.SHARE_FB)) {
                                td.putBoolean(StaticData.SHARE_FB, true);
                                td.putInt(Utiles.COINS, td.getInt(Utiles.COINS) + StaticData.SHARE_COIN);
                                ToastMsg.Toast(getActivity(), StaticData.SHARE_CONGRATS_MSG);

                            } else {
                                ToastMsg.Toast(getActivity(), StaticData.SHARE_CONGRATS_MSG_WITHOUT_COIN);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException e) {
                            ToastMsg.Toast(getActivity(), R.string.unknown);
                        }
                    });

                    shareDialog.show(linkContent);
                }
            } else {
                ToastMsg.Toast(getActivity(), R.string.no_internet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareTW() {
        if (ConnectionDetector.isNetworkPresent(getActivity())) {

            // Started from the activity with TWITTER_REQUEST_CODE, so this fragment's
            // onActivityResult does not receive its result.
            Intent intent = new Intent(getActivity(), TwitterActivity.class);
            ((HomeActivity) getActivity()).startActivityForResult(intent, HomeActivity.TWITTER_REQUEST_CODE);

        } else {
            ToastMsg.Toast(getActivity(), R.string.no_internet);
        }
    }

    private void shareGO() {
        if (ConnectionDetector.isNetworkPresent(getActivity())) {
            Intent shareIntent = new PlusShare.Builder(getActivity())
                    .setType("text/plain")
                    .setText(StaticData.SHARE_TITLE)
                    .setContentUrl(Uri.parse(StaticData.PLAY_STORE_PATH))
                    .getIntent();
            // Started from the fragment with SHARE_REQUEST_CODE, so the result comes back to this
            // fragment's onActivityResult.
            startActivityForResult(shareIntent, SHARE_REQUEST_CODE);

        } else {
            ToastMsg.Toast(getActivity(), R.string.no_internet);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHARE_REQUEST_CODE) {
            // Coins are granted only for a RESULT_OK result, and only the first time, as tracked
            // by SHARE_GOOGLE.
            if (resultCode == getActivity().RESULT_OK) {
                if (!td.getBoolean(StaticData.SHARE_GOOGLE)) {

                    td.putBoolean(StaticData.SHARE_GOOGLE, true);
                    ToastMsg.Toast(getActivity(), StaticData.SHARE_CONGRATS_MSG);
                    td.putInt(Utiles.COINS, td.getInt(Utiles.COINS) + StaticData.SHARE_COIN);
                } else {
                    ToastMsg.Toast(getActivity(), StaticData.SHARE_CONGRATS_MSG_WITHOUT_COIN);
                }
            }
        }

    }

    private void rateUs() {
        // Opening the store page requires a network connection; without one, only a toast is
        // shown.
        if (ConnectionDetector.isNetworkPresent(getActivity())) {

            Intent goToMarket = null;
            //get the market URL
            try {
                goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName()));
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                //in case googleplay is not installed
                //open default browser
                Intent gotoWeb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                startActivity(gotoWeb);
            }

        } else {
            ToastMsg.Toast(getActivity(), R.string.no_internet);
        }
    }
}
