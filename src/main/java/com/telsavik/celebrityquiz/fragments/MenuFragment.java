/*
 * Main menu screen. Play opens the level list, and the other buttons open dialogs for sound and
 * rating, buying coins, and sharing, feedback and more apps. Most dialogs reuse one helper that
 * wires the Facebook, Twitter and Google+ share icons. Facebook and Google+ shares award coins
 * once per network, tracked by flags in TinyDB, while Twitter sharing is started on HomeActivity,
 * which receives its result. Purchases and the Facebook callback manager come from HomeActivity,
 * so the fragment must be hosted by that activity.
 */
package com.telsavik.celebrityquiz.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telsavik.celebrityquiz.HomeActivity;
import com.telsavik.celebrityquiz.R;
import com.telsavik.celebrityquiz.adapters.SettingItem;
import com.telsavik.celebrityquiz.adapters.SettingsAdapter;
import com.telsavik.celebrityquiz.retrofit.extra.StaticData;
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

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends ParentFragment implements View.OnClickListener {

    /**
     * Created in onCreateView; a result callback is registered on it before each Facebook share is
     * shown.
     */
    ShareDialog shareDialog;
    List<SettingItem> settingItems = new ArrayList<>();

    /**
     * Request code for the Google+ share intent, matched in onActivityResult.
     */
    static final int SHARE_REQUEST_CODE = 333;

    /**
     * Preference store holding the sound setting, the coin balance, the per-network share flags
     * and the one-time message flag.
     */
    private TinyDB td;

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_layout, container, false);
        shareDialog = new ShareDialog(getActivity());
        td = new TinyDB(getActivity());

        view.findViewById(R.id.btnPlay).setOnClickListener(this);
        view.findViewById(R.id.btnSound).setOnClickListener(this);
        view.findViewById(R.id.btnEarnCoins).setOnClickListener(this);
        view.findViewById(R.id.btnShareAndEarn).setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the dialog is shown, so the message appears once even if the
        // fragment resumes again.
        if (td != null && td.getBoolean(Utiles.PARSE_MESSAGE_ENABLE)) {
            td.putBoolean(Utiles.PARSE_MESSAGE_ENABLE, false);
            showParseMessage();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPlay:
                switchFragment(LevelFragment.newInstance());
                break;
            case R.id.btnSound:
                showSoundPopup();
                break;
            case R.id.btnEarnCoins:
                coinsDialog();
                break;
            case R.id.btnShareAndEarn:
                showSharePopup();
                break;
        }

    }

    private void rateUs() {
        // Without a network only a toast is shown and no store page is opened.
        if (ConnectionDetector.isNetworkPresent(getActivity())) {
            try {
                // The market scheme opens the store app. If no app handles it,
                // ActivityNotFoundException sends the user to the web page for the same package
                // instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
            }
        } else {
            ToastMsg.Toast(getActivity(), R.string.no_internet);
        }
    }

    private void feedBack() {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that send email.
        i.setType("message/rfc822");
        // EXTRA_EMAIL takes an array of recipient addresses, hence the one-element array.
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{StaticData.EMAIL_ADDRESS});
        i.putExtra(Intent.EXTRA_SUBJECT, "Feedback on " + getResources().getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(i, "Send feedback..."));
        } catch (android.content.ActivityNotFoundException ex) {
            ToastMsg.Toast(getActivity(), "There are no email clients installed.");
        }
    }

    private void showSoundPopup() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.sound_layout);

        // Touching outside does not close this dialog; the close icon dismisses it.
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.btnRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateUs();
            }
        });
        shareButton(dialog);

        final CheckBox checkBoxSound = (CheckBox) dialog.findViewById(R.id.checkBoxSound);
        // The checkbox starts from the stored PLAY_SOUND value, and its label is kept in step with
        // it.
        if (td != null && td.getBoolean(Utiles.PLAY_SOUND)) {
            checkBoxSound.setChecked(true);
            checkBoxSound.setText("Sound ON");
        } else {
            checkBoxSound.setChecked(false);
            checkBoxSound.setText("Sound OFF");
        }

        // The listener is attached after the initial state is set, so restoring the checkbox does
        // not write the preference back.
        checkBoxSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    if (td != null) {
                        td.putBoolean(Utiles.PLAY_SOUND, false);
                    }
                    // Setting the checkbox to the state it already has does not fire the listener
                    // again, so these calls only refresh the label.
                    checkBoxSound.setChecked(false);
                    checkBoxSound.setText("Sound OFF");
                } else {
                    if (td != null) {
                        td.putBoolean(Utiles.PLAY_SOUND, true);
                    }
                    checkBoxSound.setChecked(true);
                    checkBoxSound.setText("Sound ON");
                }
            }
        });

        ImageView btn_continue = (ImageView) dialog.findViewById(R.id.textViewClose);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void earnCoinsData() {
        // Cleared before refilling so reopening the dialog does not duplicate rows. Labels and
        // prices here are display text only; the product bought depends on the row position.
        settingItems.clear();
        settingItems.add(new SettingItem(R.drawable.coin, "200 coins", "$0.99"));
        settingItems.add(new SettingItem(R.drawable.coin1, "420 coins", "$1.99"));
        settingItems.add(new SettingItem(R.drawable.coin2, "1100 coins", "$4.99"));
        settingItems.add(new SettingItem(R.drawable.coin3, "2250 coins", "$9.99"));
        settingItems.add(new SettingItem(R.drawable.coin4, "4600 coins", "$19.99"));
    }

    private void coinsDialog() {
        earnCoinsData();
        final Dialog coinsDialog = new Dialog(getActivity());
        coinsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coinsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinsDialog.setContentView(R.layout.earn_coin_layout);

        // Unlike the other dialogs, this one closes when the user touches outside it.
        coinsDialog.setCanceledOnTouchOutside(true);

        ListView lv = (ListView) coinsDialog.findViewById(R.id.listView);
        lv.setAdapter(new SettingsAdapter(getActivity(), settingItems));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Positions follow the order in earnCoinsData: 0 buys buy_coin_one, up to 3 buying
                // buy_coin_four. Any other position, including 4, buys buy_coin_five.
                if (position == 0) {
                    ((HomeActivity) getActivity()).buyClick(StaticData.buy_coin_one);
                } else if (position == 1) {
                    ((HomeActivity) getActivity()).buyClick(StaticData.buy_coin_two);
                } else if (position == 2) {
                    ((HomeActivity) getActivity()).buyClick(StaticData.buy_coin_three);
                } else if (position == 3) {
                    ((HomeActivity) getActivity()).buyClick(StaticData.buy_coin_four);
                } else {
                    ((HomeActivity) getActivity()).buyClick(StaticData.buy_coin_five);
                }
            }
        });
        coinsDialog.findViewById(R.id.textViewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coinsDialog.dismiss();

            }
        });

        coinsDialog.show();
    }

    private void showSharePopup() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.share_layout);

        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.btnFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedBack();
            }
        });
        dialog.findViewById(R.id.btnRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateUs();
            }
        });
        dialog.findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreApps();
            }
        });
        shareButton(dialog);


        ImageView btn_continue = (ImageView) dialog.findViewById(R.id.textViewClose);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void moreApps() {
        if (ConnectionDetector.isNetworkPresent(getActivity())) {
            try {
                // If no app can open the page, the exception is caught and the tap has no effect.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
            } catch (android.content.ActivityNotFoundException ex) {
            }

        } else {
            ToastMsg.Toast(getActivity(), R.string.no_internet);
        }
    }

    /**
     * The dialog's layout must contain the imgfb, imgtw and imggoogle views, because each is
     * looked up and given a click listener without a null check.
     */
    private void shareButton(final Dialog dialog) {
        (dialog.findViewById(R.id.imgfb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(1);
            }
        });
        (dialog.findViewById(R.id.imgtw)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(2);
            }
        });
        (dialog.findViewById(R.id.imggoogle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp(3);
            }
        });
    }

    /**
     * Maps 1 to Facebook, 2 to Twitter and 3 to Google+; any other value does nothing.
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
                // If the Facebook share dialog cannot be shown, nothing happens and no callback is
                // registered.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(StaticData.SHARE_TITLE)
                            .setImageUrl(Uri.parse(StaticData.SHARE_IMAGE_PATH))
                            .setContentDescription(
                                    StaticData.SHARE_DESCRIPTION)
                            .setContentUrl(Uri.parse(StaticData.PLAY_STORE_PATH))
                            .build();

                    // The callback is registered before show, so the share result can reach it
                    // through HomeActivity's callbackManager.
                    shareDialog.registerCallback(((HomeActivity) getActivity()).callbackManager, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            // Coins are rewarded only for the first successful share
                            if (!td.getBoolean(StaticData.SHARE_FB)) {
                                // Marking the flag makes any later successful share take the
                                // no-coin branch. For example, a balance of 100 becomes 100 plus
                                // SHARE_COIN only the first time.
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
                        public void onError(FacebookException error) {
                            // A failed share shows a generic message, while a cancelled share does
                            // nothing.
                            ToastMsg.Toast(getActivity(), R.string.unknown);
                        }
                    });
                    shareDialog.show(linkContent);
                }
            } else {
                ToastMsg.Toast(getActivity(), R.string.no_internet);
            }
        } catch (Exception e) {
            // Any exception thrown while building or showing the share is only printed.
            e.printStackTrace();
        }
    }


    /**
     * Started on the activity with TWITTER_REQUEST_CODE, so the result goes to HomeActivity and
     * not to this fragment's onActivityResult.
     */
    private void shareTW() {
        if (ConnectionDetector.isNetworkPresent(getActivity())) {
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


            // Started from the fragment, so the result returns to this fragment's onActivityResult
            // with SHARE_REQUEST_CODE.
            startActivityForResult(shareIntent, SHARE_REQUEST_CODE);
        } else {
            ToastMsg.Toast(getActivity(), R.string.no_internet);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google+ share result is handled here; other request codes go no further than
        // the superclass.
        if (requestCode == SHARE_REQUEST_CODE) {
            if (resultCode == getActivity().RESULT_OK) {
                // Applies the same once-only reward rule as Facebook, using its own SHARE_GOOGLE
                // flag.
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

    /**
     * Shows the stored title and message text together with rate and share buttons; onResume opens
     * it only once per flag.
     */
    private void showParseMessage() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.message_layout);

        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.btnRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateUs();
            }
        });
        shareButton(dialog);
        ((TextView) dialog.findViewById(R.id.txtTitle)).setText(Utiles.PARSE_TITLE);
        ((TextView) dialog.findViewById(R.id.txtMessage)).setText(Utiles.PARSE_MESSAGE);

        ImageView btn_continue = (ImageView) dialog.findViewById(R.id.textViewClose);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
