/*
 * Main-menu screen that sends four buttons to the level screen or to popup dialogs for sound
 * settings, coin purchases and sharing. On resume, it shows a message dialog once whenever a
 * stored flag is set. The TinyDB store and the Facebook share dialog are built in onCreateView and
 * read by the later handlers, so those handlers assume the view was created first. Three of the
 * dialogs wire the same social icons through shareButton to shareApp, which hands off to a
 * per-network sender. Facebook and Google+ shares add StaticData.SHARE_COIN to the stored coin
 * count once per network, guarded by a stored boolean; later shares only show a message.
 */
package com.telsavik.anime.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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

import com.telsavik.anime.HomeActivity;
import com.telsavik.anime.R;
import com.telsavik.anime.adapters.SettingItem;
import com.telsavik.anime.adapters.SettingsAdapter;
import com.telsavik.anime.retrofit.extra.StaticData;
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

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends ParentFragment implements View.OnClickListener {
    /**
     * Facebook share dialog, built in onCreateView and reused by every shareFB call.
     */
    ShareDialog shareDialog;
    /**
     * Persistent store for flags and the coin total; it stays null until onCreateView runs, which
     * the null checks in onResume and the sound dialog allow for.
     */
    private TinyDB td;

    /**
     * Rows of the coin-purchase list; earnCoinsData clears and refills it each time the dialog
     * opens, so repeated openings do not stack duplicate rows.
     */
    List<SettingItem> settingItems = new ArrayList<SettingItem>();

    /**
     * Create a new instance of MenuFragment
     *
     * @return The new instance.
     */
    public static MenuFragment newInstance() {
        MenuFragment fragment = new MenuFragment();
        return fragment;
    }

    public MenuFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.menu_layout, container, false);
        // Both objects are created here, so every click handler that uses them can only run once
        // the view exists.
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
        // The flag is cleared before the dialog is shown, so the message appears once per setting
        // of the flag, not on every resume.
        if (td != null && td.getBoolean(Utiles.PARSE_MESSAGE_ENABLE)) {
            td.putBoolean(Utiles.PARSE_MESSAGE_ENABLE, false);
            showParseMessage();
        }

    }

    @Override
    public void onClick(View v) {
        // Each of the four menu buttons maps to one action; any other id matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.btnPlay:
                // Replaces this fragment with the level screen and pushes it on the back stack, so
                // Back returns here.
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
        // Tries the store app's market URI first; if no app handles it, ActivityNotFoundException
        // falls back to the store's web page for the same package name. Without a network only a
        // toast is shown.
        if (ConnectionDetector.isNetworkPresent(getActivity())) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
            }
        } else
            ToastMsg.Toast(getActivity(), R.string.no_internet);
    }

    private void feedBack() {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to email-capable apps.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{StaticData.EMAIL_ADDRESS});
        i.putExtra(Intent.EXTRA_SUBJECT, "Feedback on " + getResources().getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, "");
        try {
            // If no app can take the send intent, starting the chooser throws and a toast explains
            // why.
            startActivity(Intent.createChooser(i, "Send feedback..."));
        } catch (android.content.ActivityNotFoundException ex) {
            ToastMsg.Toast(getActivity(), "There are no email clients installed.");
        }

    }

    /**
     * Sound  Dialog
     */
    private void showSoundPopup() {
        // Builds a titleless dialog with a transparent window so only the layout's own background
        // shows; touching outside does not close it, only the close icon does.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.sound_layout);
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.btnRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUs();
            }
        });
        // Wires the same three social share icons used by the share and message dialogs.
        shareButton(dialog);

        final CheckBox checkBoxSound = (CheckBox) dialog.findViewById(R.id.checkBoxSound);
        // The initial state mirrors the stored PLAY_SOUND flag; when the store is null, sound is
        // shown as off.
        if (td != null && td.getBoolean(Utiles.PLAY_SOUND)) {
            checkBoxSound.setChecked(true);
            checkBoxSound.setText("Sound ON");
        } else {
            checkBoxSound.setChecked(false);
            checkBoxSound.setText("Sound OFF");
        }
        checkBoxSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the new choice at once and updates the label, so the setting persists
                // however the dialog is later closed.
                if (isChecked) {
                    if (td != null)
                        td.putBoolean(Utiles.PLAY_SOUND, true);
                    checkBoxSound.setChecked(true);
                    checkBoxSound.setText("Sound ON");
                } else {
                    if (td != null)
                        td.putBoolean(Utiles.PLAY_SOUND, false);
                    checkBoxSound.setChecked(false);
                    checkBoxSound.setText("Sound OFF");
                }

            }
        });
        // The close icon only dismisses the dialog, because the sound choice has already been
        // saved.
        ImageView btn_continue = (ImageView) dialog.findViewById(R.id.textViewClose);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void earnCoinsData() {
        // Clearing first keeps the list at exactly these five packs; their order must match the
        // position-to-product mapping in coinsDialog.
        settingItems.clear();
        settingItems.add(new SettingItem(R.drawable.coin, "200 coins", "$0.99"));
        settingItems.add(new SettingItem(R.drawable.coin1, "420 coins", "$1.99"));
        settingItems.add(new SettingItem(R.drawable.coin2, "1100 coins", "$4.99"));
        settingItems.add(new SettingItem(R.drawable.coin3, "2250 coins", "$9.99"));
        settingItems.add(new SettingItem(R.drawable.coin4, "4600 coins", "$19.99"));
    }

    /**
     * Earn Coins Dialog
     */
    private void coinsDialog() {
        earnCoinsData();
        final Dialog coinsDialog = new Dialog(getActivity());
        coinsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coinsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        coinsDialog.setContentView(R.layout.earn_coin_layout);
        // Unlike the other dialogs, this one closes when touched outside.
        coinsDialog.setCanceledOnTouchOutside(true);

        ListView lv = (ListView) coinsDialog.findViewById(R.id.listView);
        lv.setAdapter(new SettingsAdapter(getActivity(), settingItems));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position picks the product id: positions 0 to 3 map to the first four
                // packs, and every other position, here only 4, buys the fifth. Example: tapping
                // the third row, position 2, calls buyClick with buy_coin_three. The cast requires
                // the host activity to be HomeActivity.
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


    /**
     * Share and Earn Dialog
     */
    private void showSharePopup() {
        // Uses the same transparent, titleless style as the sound dialog and adds feedback, rate
        // and more-apps buttons beside the social share icons.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.share_layout);
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.btnFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedBack();
            }
        });

        dialog.findViewById(R.id.btnRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUs();
            }
        });
        dialog.findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreApps();
            }
        });

        shareButton(dialog);

        ImageView btn_continue = (ImageView) dialog.findViewById(R.id.textViewClose);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void moreApps() {
        // Opens the developer's store page; if no app can handle it, the caught exception leaves
        // the screen unchanged.
        if (ConnectionDetector.isNetworkPresent(getActivity())) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
            } catch (ActivityNotFoundException e) {

            }
        } else {
            ToastMsg.Toast(getActivity(), R.string.no_internet);
        }
    }

    /**
     * Attaches the Facebook, Twitter and Google+ icons of whichever dialog is passed in, so that
     * dialog's layout must contain all three ids.
     */
    private void shareButton(Dialog dialog) {
        dialog.findViewById(R.id.imgfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp(1);
            }
        });
        dialog.findViewById(R.id.imgtw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp(2);
            }
        });
        dialog.findViewById(R.id.imggoogle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp(3);
            }
        });
    }

    /**
     * Codes 1, 2 and 3 select Facebook, Twitter and Google+; any other code does nothing.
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
                // The link share is built and shown only when the SDK reports it can display link
                // content; otherwise nothing happens and no toast appears.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(StaticData.SHARE_TITLE)
                            .setImageUrl(Uri.parse(StaticData.SHARE_IMAGE_PATH))
                            .setContentDescription(StaticData.SHARE_DESCRIPTION)
                            .setContentUrl(Uri.parse(StaticData.PLAY_STORE_PATH))
                            .build();
                    // The callback is registered with HomeActivity's callbackManager, so that
                    // activity must pass its activity results to that manager for these methods to
                    // run.
                    shareDialog.registerCallback(((HomeActivity) getActivity()).callbackManager, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            // The SHARE_FB flag makes the reward one-time: the first success adds
                            // SHARE_COIN to the stored coins and sets the flag, while later
                            // successes only congratulate. Example: with 100 coins and a
                            // SHARE_COIN of 50, the first share stores 150 and the second leaves
                            // 150.
                            if (!td.getBoolean(StaticData.SHARE_FB)) {
                                td.putBoolean(StaticData.SHARE_FB, true);
                                td.putInt(Utiles.COINS, td.getInt(Utiles.COINS) + StaticData.SHARE_COIN);
                                ToastMsg.Toast(getActivity(), StaticData.SHARE_CONGRATS_MSG);
                            } else
                                ToastMsg.Toast(getActivity(), StaticData.SHARE_CONGRATS_MSG_WITHOUT_COIN);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException error) {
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
            // Started from the activity, not the fragment, with TWITTER_REQUEST_CODE. That result
            // goes to HomeActivity's onActivityResult, not the one in this class.
            Intent intent = new Intent(getActivity(), TwitterActivity.class);
            ((HomeActivity) getActivity()).startActivityForResult(intent, HomeActivity.TWITTER_REQUEST_CODE);
        } else {
            ToastMsg.Toast(getActivity(), R.string.no_internet);
        }

    }

    /**
     * Request code that onActivityResult matches to recognise the Google+ share result.
     */
    static final int SHARE_REQUEST_CODE = 333;

    private void shareGO() {
        if (ConnectionDetector.isNetworkPresent(getActivity())) {
            Intent shareIntent = new PlusShare.Builder(getActivity())
                    .setType("text/plain")
                    .setText(StaticData.SHARE_TITLE)
                    .setContentUrl(Uri.parse(StaticData.PLAY_STORE_PATH))
                    .getIntent();
            // Started from the fragment, unlike the Twitter share, so the result is routed back to
            // this fragment's onActivityResult under SHARE_REQUEST_CODE.
            startActivityForResult(shareIntent, SHARE_REQUEST_CODE);
        } else
            ToastMsg.Toast(getActivity(), R.string.no_internet);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK Google+ share is rewarded; cancels and other request codes are ignored.
        // The SHARE_GOOGLE flag limits the SHARE_COIN bonus to the first successful share, as
        // SHARE_FB does for Facebook.
        if (requestCode == SHARE_REQUEST_CODE) {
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

    /**
     * Shows the title and message constants with rate and share buttons; onResume calls it only
     * when the PARSE_MESSAGE_ENABLE flag was set.
     */
    private void showParseMessage() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.message_layout);
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.btnRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUs();
            }
        });
        shareButton(dialog);
        ((TextView) dialog.findViewById(R.id.txtTitle)).setText(Utiles.PARSE_TITLE);
        ((TextView) dialog.findViewById(R.id.txtMessage)).setText(Utiles.PARSE_MESSAGE);
        ImageView btn_continue = (ImageView) dialog.findViewById(R.id.textViewClose);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
