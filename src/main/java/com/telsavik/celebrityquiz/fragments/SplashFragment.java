/*
 * Shows a splash screen that, on first run or after a resource change, imports quiz levels and
 * questions from a bundled text asset into Realm and then moves on to the menu fragment.
 * onCreateView reads flags kept in TinyDB to settle first-launch rewards, then either starts the
 * LoadingData background task or posts a delayed switch to the menu. LoadingData can wipe the
 * stored questions before it runs, then parses the file line by line, skips ids already stored,
 * reports percent progress and marks the import done. onResume reports a changed app version to a
 * remote API, and a one-time bonus dialog offers rating and sharing, with Facebook and Google+
 * shares each crediting coins once.
 */
package com.telsavik.celebrityquiz.fragments;

import android.app.Activity;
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

import com.telsavik.celebrityquiz.HomeActivity;
import com.telsavik.celebrityquiz.R;
import com.telsavik.celebrityquiz.realm.RealmHelper;
import com.telsavik.celebrityquiz.realm.model.LevelRealm;
import com.telsavik.celebrityquiz.realm.model.QuestionRealm;
import com.telsavik.celebrityquiz.retrofit.extra.StaticData;
import com.telsavik.celebrityquiz.retrofit.handler.NewInstallApi;
import com.telsavik.celebrityquiz.twitter.TwitterActivity;
import com.telsavik.celebrityquiz.utils.ConnectionDetector;
import com.telsavik.celebrityquiz.utils.TinyDB;
import com.telsavik.celebrityquiz.utils.ToastMsg;
import com.telsavik.celebrityquiz.utils.Utiles;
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

public class SplashFragment extends ParentFragment
{
  /**
   * Request code for the Google+ share intent; onActivityResult matches it before crediting coins.
   */
  static final int SHARE_REQUEST_CODE = 333;
  /**
   * Kept so that onDestroy can cancel an import that is still running.
   */
  private LoadingData loadingData;
  private TextView txt_loading;
  /**
   * Preference store shared by the reward logic, the import task and the share callbacks; created
   * in onCreateView, so the later code relies on that having run.
   */
  TinyDB td;
  ShareDialog shareDialog;


  public static SplashFragment newInstance()
  {
    return new SplashFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.splash_layout, container, false);
    txt_loading = (TextView) view.findViewById(R.id.txt_loading);
    td = new TinyDB(getActivity());

    //alter table flag: the load runs once more, and onPreExecute wipes the old questions first
    if (td != null && td.getBoolean(Utiles.DATA_LOADED) &&  !td.getBoolean(Utiles.DB_UPDATE_NEW_RESOURCE))
    {
      // Example: an install with DATA_LOADED true and DB_UPDATE_NEW_RESOURCE false gets
      // DATA_LOADED false here, so the check below starts LoadingData. Its onPreExecute then sets
      // DB_UPDATE_NEW_RESOURCE true, so this reset is not repeated on later launches.
      td.putBoolean(Utiles.DATA_LOADED, false);
    }

    // Created once per view; shareFB registers its callback on this same dialog at each click,
    // using HomeActivity's callbackManager.
    shareDialog = new ShareDialog(getActivity());

    /**first time user rewards **/
    // first time coins =60 and load default setting.
    // users who already played without the paid flag get a one-time bonus

    if (!td.getBoolean(Utiles.FIRST_TIME)) {
      // Setting PAID_ONCE on a fresh install means the bonus branch below can never fire for new
      // users.
      td.putBoolean(Utiles.FIRST_TIME, true);
      td.putBoolean(Utiles.PAID_ONCE, true);
      td.putBoolean(Utiles.PLAY_SOUND, true);
      td.putInt(Utiles.COINS, 60);
      td.putInt(Utiles.ADDS, 0);
    }else if (td.getBoolean(Utiles.FIRST_TIME) && !td.getBoolean(Utiles.PAID_ONCE))
    {
      td.putBoolean(Utiles.PAID_ONCE, true);
      // Example: a player with 120 coins ends up with 5120. PAID_ONCE is written before the popup,
      // so closing it without acting still counts as paid.
      td.putInt(Utiles.COINS, td.getInt(Utiles.COINS) + 5000);
      showOncePaidPopup();
    }else {
      // Only reached when both flags are already true, so this write changes nothing.
      td.putBoolean(Utiles.PAID_ONCE, true);
    }

    // DATA_LOADED is set only in onPostExecute after a whole import, so an import cancelled by
    // onDestroy or stopped by an error runs again on the next launch.
    if (!td.getBoolean(Utiles.DATA_LOADED))
    {
      // A fresh task each time, since an AsyncTask instance can be executed only once.
      loadingData = new LoadingData();
      loadingData.execute();
    } else
    {

      // Data is already imported, so the splash simply stays for three seconds before the menu.
      new Handler().postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          switchFragment(MenuFragment.newInstance());
        }
      }, 3000);

    }

    return view;
  }

  @Override
  public void onResume()
  {
    super.onResume();

    /**new install api call**/
    /* only when the stored version differs from the installed one */
    if (td != null  && !td.getBoolean(Utiles.INSTALL_FIRST) && ConnectionDetector.isNetworkPresent(getActivity()))
    {

      try
      {
        PackageInfo pInfo = getActivity().getApplicationContext().getPackageManager().getPackageInfo(getActivity().getApplicationContext().getPackageName(), 0);

        // Any mismatch in version code or version name triggers the call. The StaticData fields
        // must be set first, because callAPI is given nulls and the version values travel through
        // those static fields.
        if (td.getLong(Utiles.TAG_VERSION_CODE) != pInfo.versionCode || !td.getString(Utiles.TAG_VERSION_NAME).equals(pInfo.versionName))
        {
          StaticData.package_name = pInfo.packageName;
          StaticData.version_code = pInfo.versionCode;
          StaticData.version_name = pInfo.versionName;
          NewInstallApi.getInstance().callAPI(null, null, getActivity());
        }

      } catch (PackageManager.NameNotFoundException e)
      {
        e.printStackTrace();
      }


    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    // A cancelled task skips onPostExecute, so neither the DATA_LOADED flag nor the menu switch
    // happens.
    if (loadingData != null && loadingData.getStatus() != AsyncTask.Status.FINISHED)
      loadingData.cancel(true);

  }

  private class LoadingData extends AsyncTask<Void, Integer, Void>
  {
    /**
     * Set only after every line was parsed and stored; onPostExecute reads it on the UI thread.
     */
    private boolean loaded;

    @Override
    protected Void doInBackground(Void... params)
    {
      // Opened on the background thread because a Realm instance is confined to the thread that
      // opened it; the finally block closes it.
      Realm realm = RealmHelper.getRealmInstance();

      try
      {
        // The pattern handles both \n and \r\n endings, and split drops trailing empty strings. If
        // LoadData returned an empty string, this gives one empty line, value[1] throws, and
        // loaded stays false.
        String[] lines = LoadData("storage.txt").split("\\r?\\n");

        int total = lines.length;
        int i = 0;
        int tempLevel;

        for (String x : lines)
        {

          i++;
          publishProgress((i * 100) / total);
          final String[] value = x.split("#");

          // Each line must hold at least seven '#'-separated fields: question id, level id, title,
          // origin, question, answer and type. A shorter line or a non-numeric id throws, which
          // ends the whole import and leaves it not marked as done.
          tempLevel = Integer.parseInt(value[1]);

          // One query per line to find the line's level by its numeric id.
          LevelRealm levelRealm = realm.where(LevelRealm.class).equalTo("id", tempLevel).findFirst();

          if (levelRealm == null)
          {

            // Each line commits in its own transaction, so lines stored before a failing one
            // remain, and a rerun skips them through the id checks.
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

          } else
          {

            // The question is looked up by question_id across all levels, not within this level.
            // An id already present is skipped, so reruns add no duplicates, and changed text in
            // the file for that id is not applied.
            QuestionRealm questionRealm = realm.where(QuestionRealm.class).equalTo("question_id", Integer.parseInt(value[0])).findFirst();

            if (questionRealm == null)
            {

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
        loaded = true;

      } catch (Exception e)
      {
        e.printStackTrace();
        // A parse error thrown before beginTransaction reaches here with no transaction open.
        if (realm.isInTransaction())
          realm.cancelTransaction();

      }finally {
        realm.close();
      }

      return null;
    }

    @Override
    protected void onPreExecute()
    {
      super.onPreExecute();
      //clean up previously stored questions
      if (td!=null && !td.getBoolean(Utiles.DB_UPDATE_NEW_RESOURCE)) {
        // onPreExecute runs on the UI thread, so this delete finishes before doInBackground
        // starts.
        Realm realm = RealmHelper.getRealmInstance();
        try {
          final RealmResults<QuestionRealm> questionRealms = realm.where(QuestionRealm.class).findAll();
          if (questionRealms.size() > 0) {
            // executeTransaction commits when execute returns and rolls back if it throws.
            realm.executeTransaction(new Realm.Transaction() {
              @Override
              public void execute(Realm realm) {
                // Index-based loop over a live result set. Removing element i shrinks the list
                // underneath while it is being walked, so the loop runs from the end.
                for (int i = questionRealms.size() - 1; i >= 0; i--) {
                  QuestionRealm model = questionRealms.get(i);
                  model.removeFromRealm();
                }
              }
            });
          }
          // Reached only if the delete did not throw; after an exception the flag stays false and
          // the wipe is tried again on the next import.
          td.putBoolean(Utiles.DB_UPDATE_NEW_RESOURCE, true);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          realm.close();
        }
      }

    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
      super.onProgressUpdate(values);
      // The value is the 0 to 100 percentage published from doInBackground.
      txt_loading.setText("Loading.. " + values[0] + "%");
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
      super.onPostExecute(aVoid);
      // The flag is written just before switching, after a short pause, when the whole import
      // ran. If the fragment dies during that second, DATA_LOADED stays false and the import
      // repeats next time.
      new Handler().postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          // A failed import still switches to the menu, but without the flag, so the next launch
          // imports again.
          if (loaded)
            td.putBoolean(Utiles.DATA_LOADED, true);
          switchFragment(MenuFragment.newInstance());
        }
      }, 1000);

    }
  }

  public String LoadData(String inFile)
  {
    String tContents = "";

    try
    {
      // Reads the whole asset into one string. The buffer is sized from available() and filled by
      // a single read, and the bytes are decoded with the platform default charset. On an
      // IOException the result is an empty string.
      InputStream stream = getActivity().getAssets().open(inFile);

      int size = stream.available();
      byte[] buffer = new byte[size];
      stream.read(buffer);
      stream.close();
      tContents = new String(buffer);
    } catch (IOException e)
    {
      e.printStackTrace();
    }

    return tContents;
  }

  /**
   * Congratulation dialog for the one-time bonus
   */
  private void showOncePaidPopup() {


    final Dialog dialog = new Dialog(getActivity());
    // No title and a transparent window background, so the layout draws its own frame; outside
    // touches don't dismiss it, only the close view or the back key.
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

  private void shareButton(final Dialog dialog) {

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
   * Share logic
   *
   * @param sid id for sharing in social media
   */
  private void shareApp(int sid) {
    // 1 is Facebook, 2 is Twitter and 3 is Google+; any other value does nothing.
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

  /**
   * FB Share
   */
  private void shareFB() {

    try {

    if(ConnectionDetector.isNetworkPresent(getActivity()))
    {
      // If the share dialog can't show link content, the click does nothing at all.
      if (ShareDialog.canShow(ShareLinkContent.class)) {
        ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentTitle(StaticData.SHARE_TITLE)
                .setImageUrl(Uri.parse(StaticData.SHARE_IMAGE_PATH))
                .setContentDescription(StaticData.SHARE_DESCRIPTION)
                .setContentUrl(Uri.parse(StaticData.PLAY_STORE_PATH)).build();

        // The cast requires the host activity to be HomeActivity; a failure there is caught by the
        // outer catch.
        shareDialog.registerCallback(((HomeActivity) getActivity()).callbackManager, new FacebookCallback<Sharer.Result>() {
          @Override
          public void onSuccess(Sharer.Result result) {
            // Coins for Facebook are given once, tracked by the SHARE_FB flag; later successful
            // shares only show the message without coins.
            if (!td.getBoolean(StaticData.SHARE_FB)) {
              td.putBoolean(StaticData.SHARE_FB, true);
              td.putInt(Utiles.COINS,td.getInt(Utiles.COINS)+StaticData.SHARE_COIN);
              ToastMsg.Toast(getActivity(),StaticData.SHARE_CONGRATS_MSG);
            }else
            {
              ToastMsg.Toast(getActivity(),StaticData.SHARE_CONGRATS_MSG_WITHOUT_COIN);
            }
          }

          // A cancelled share gives no coins and no message.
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

    }else
    {
      ToastMsg.Toast(getActivity(), R.string.no_internet);
    }

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Twitter Share
   */
  private void shareTW() {

      if (ConnectionDetector.isNetworkPresent(getActivity())) {
        Intent intent = new Intent(getActivity(), TwitterActivity.class);
        ((HomeActivity) getActivity()).startActivityForResult(intent, HomeActivity.TWITTER_REQUEST_CODE);
      } else {
        ToastMsg.Toast(getActivity(), R.string.no_internet);
      }

  }

  /**
   * Google+ share
   */
  private void shareGO() {

    if (ConnectionDetector.isNetworkPresent(getActivity())) {
      Intent shareIntent = new PlusShare.Builder(getActivity())
              .setType("text/plain").setText(StaticData.SHARE_TITLE)
              .setContentUrl(Uri.parse(StaticData.PLAY_STORE_PATH)).getIntent();

      // Started from the fragment so the result comes back to this fragment's onActivityResult
      // with SHARE_REQUEST_CODE.
      startActivityForResult(shareIntent, SHARE_REQUEST_CODE);
    } else {
      ToastMsg.Toast(getActivity(), R.string.no_internet);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Any other result, such as a cancelled share, is ignored.
    if (requestCode==SHARE_REQUEST_CODE && resultCode==Activity.RESULT_OK)
    {
      // The Google+ reward is given once, tracked by SHARE_GOOGLE, in the same way as SHARE_FB for
      // Facebook.
      if (!td.getBoolean(StaticData.SHARE_GOOGLE))
      {
        td.putBoolean(StaticData.SHARE_GOOGLE,true);
        ToastMsg.Toast(getActivity(),StaticData.SHARE_CONGRATS_MSG);
        td.putInt(Utiles.COINS,td.getInt(Utiles.COINS)+StaticData.SHARE_COIN);
      }else
      {
        ToastMsg.Toast(getActivity(),StaticData.SHARE_CONGRATS_MSG_WITHOUT_COIN);
      }

      }
    }


  private void rateUs()
  {
      if (ConnectionDetector.isNetworkPresent(getActivity())) {
        try {
          // The market scheme opens a store app. If no app handles it, ActivityNotFoundException
          // falls back to the web page for the same package.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
        } catch (ActivityNotFoundException anfe) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
      } else {
        ToastMsg.Toast(getActivity(), R.string.no_internet);
      }
  }
}
