/*
 * Runs one picture-guessing puzzle: it loads a level's question from Realm by position, shows the
 * image named by the question string, lays out one answer slot per answer character and a row of
 * shuffled letter buttons made of the answer's letters padded with random ones. Letter taps fill
 * the leftmost empty slot and slot taps give the letter back, both tracked through position_array.
 * When no empty slot is left, checkQuestion compares the slots with the answer. A correct answer
 * opens a success dialog that records the first solve in Realm, awards coins kept in TinyDB and
 * moves to the next question. Coins also pay for reveal helpers that work by simulating taps on
 * the same buttons, and shares can add coins once per service.
 */
package com.telsavik.anime.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsavik.anime.HomeActivity;
import com.telsavik.anime.R;
import com.telsavik.anime.fullscreen.FullScreenViewActivity;
import com.telsavik.anime.realm.RealmHelper;
import com.telsavik.anime.realm.model.LevelRealm;
import com.telsavik.anime.realm.model.QuestionRealm;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusShare;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The fragment itself listens to the image, the two reveal buttons and previous/next; letter
 * buttons and answer slots get their own inner listeners.
 */
public class GameFragment extends ParentFragment implements View.OnClickListener
{
    private ImageView imRevealOne, imRevealAll;
    private ImageView quesImageView;
    private ImageView waitLoading;
    private LinearLayout optionLayoutOne, optionLayoutTwo, answerLayoutOne, answerLayoutTwo;
    private LinearLayout answerParentLayout;
    private View view;
    private ProgressBar progressBar;
    private RelativeLayout contentLayout;
    private InterstitialAd mInterstitialAd;

    /**
     * Request code for the Google+ share, matched in onActivityResult; the Twitter share uses the
     * activity's own code instead.
     */
    static final int SHARE_REQUEST_CODE = 333;
    /**
     * Rebuilt with each new view in onCreateView, and its callback is registered in shareFB on
     * each Facebook share.
     */
    ShareDialog shareDialog;


    /**
     * totalLength is added to in setChoiceLayout and read by the letter-button listener;
     * quesPosition is the zero-based index of the current question in the level's list, and
     * itemSize is that list's length, which bounds navigation.
     */
    private int totalLength = 0, quesPosition, itemSize;
    /**
     * rightAnswer is the current answer as stored, spaces included; tempQuestion is the question
     * string, which also serves as the drawable name sent to the full-screen view.
     */
    private String rightAnswer = "", tempQuestion = "";
    /**
     * questionId is replaced each time a question loads, so setScore marks the question on screen,
     * not the one the fragment was created with.
     */
    private long mBackPressed, questionId, levelId;
    private static final int TIME_INTERVAL = 500;

    MediaPlayer mp_click, mp_alert, mp_correct, mp_error, mp_button;
    Animation scaleButton, slideRight, slideLeft, slideUp, slideDown;
    /**
     * Persistent store for coins, the sound setting, the ad counter and share flags; most handlers
     * read it, so it must be set in onCreateView before any click can happen.
     */
    private TinyDB td;

    public GameFragment()
    {
    }

    /**
     * Packs level, question, start position and question count into the arguments so they survive
     * re-creation; the position goes under the class name of String as key, which onCreate reads
     * back with the same key.
     */
    public static GameFragment newInstance(long level_id, long questionId, int quesPosition, int itemSize)
    {
        GameFragment fragment = new GameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(String.class.getName(), quesPosition);
        bundle.putInt("itemSize", itemSize);
        bundle.putLong("level_id", level_id);
        bundle.putLong("question_id", questionId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Expects the arguments written by newInstance; with none set, getArguments() returns null
        // and these reads throw.
        levelId = getArguments().getLong("level_id");
        questionId = getArguments().getLong("question_id");
        quesPosition = getArguments().getInt(String.class.getName());
        itemSize = getArguments().getInt("itemSize");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.game_layout, container, false);
        // TinyDB and the ShareDialog are bound to the hosting activity and rebuilt with every new
        // view.
        td = new TinyDB(getActivity());
        shareDialog = new ShareDialog(getActivity());

        imRevealOne = (ImageView) view.findViewById(R.id.imRevealOne);
        imRevealAll = (ImageView) view.findViewById(R.id.imRevealAll);
        quesImageView = (ImageView) view.findViewById(R.id.qImageView);
        waitLoading = (ImageView) view.findViewById(R.id.waitLoading);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        contentLayout = (RelativeLayout) view.findViewById(R.id.contentLayout);

        optionLayoutOne = (LinearLayout) view.findViewById(R.id.optionLayoutOne);
        optionLayoutTwo = (LinearLayout) view.findViewById(R.id.optionLayoutTwo);
        answerLayoutOne = (LinearLayout) view.findViewById(R.id.answerLayoutOne);
        answerLayoutTwo = (LinearLayout) view.findViewById(R.id.answerLayoutTwo);
        answerParentLayout = (LinearLayout) view.findViewById(R.id.answerParentLayout);

        slideRight = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_right);
        slideLeft = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_left);
        slideUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_down);
        scaleButton = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.scale_find);


        view.findViewById(R.id.btnNext).setOnClickListener(this);
        view.findViewById(R.id.btnPrevious).setOnClickListener(this);
        imRevealOne.startAnimation(scaleButton);
        imRevealAll.startAnimation(scaleButton);

        imRevealOne.setOnClickListener(this);
        imRevealAll.setOnClickListener(this);
        quesImageView.setOnClickListener(this);

        /*Creating Media player*/
        mp_click = MediaPlayer.create(getActivity(), R.raw.click);
        // Along with the click player above, one player per sound effect, reused for every tap and
        // released in onDestroyView.
        mp_alert = MediaPlayer.create(getActivity(), R.raw.alert);
        mp_button = MediaPlayer.create(getActivity(), R.raw.button);
        mp_correct = MediaPlayer.create(getActivity(), R.raw.correct);
        mp_error = MediaPlayer.create(getActivity(), R.raw.error);

        // The first question is built only after every view, animation and player field is set,
        // since setQuesImageView and its helpers read them all.
        setQuesImageView(quesPosition);

        return view;
    }

    /**
     * Loads the question at position in the current level and rebuilds the whole board for it:
     * number, coins, image, title, answer slots and letter buttons. Any exception, for example
     * from a position outside the level's question list, is printed and swallowed; the finally
     * block still hides the loading image and shows the content.
     */
    private void setQuesImageView(int position)
    {
        updateLevelPosition(position);
        updateCoin();

        // Every value needed later is copied into fields or views before the finally block closes
        // this Realm instance, because managed Realm objects can't be read after close.
        Realm realm = RealmHelper.getRealmInstance();
        try
        {
            LevelRealm levelRealm = realm.where(LevelRealm.class).equalTo("id", levelId).findFirst();

            // A null level means no level has that id; the board then stays as it was, but the
            // loading image is still hidden.
            if (levelRealm != null && levelRealm.getQuestionRealms().get(position) != null)
            {
                questionId = levelRealm.getQuestionRealms().get(position).getQuestion_id();

                // The question string is used as a drawable resource name. If no drawable has that
                // name, the id is 0, which Picasso refuses, so the error image is loaded instead.
                int imageResource = getActivity().getResources().getIdentifier(levelRealm.getQuestionRealms().get(position).getQuestion(), "drawable", getActivity().getPackageName());
                Picasso.with(getActivity()).load(imageResource != 0 ? imageResource : R.drawable.no_results).placeholder(R.drawable.loading).error(R.drawable.no_results).into(quesImageView, new com.squareup.picasso.Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        // Both outcomes hide the progress bar, because on failure Picasso has
                        // already put the error image in place.
                        if (progressBar != null)
                        {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError()
                    {
                        if (progressBar != null)
                        {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });

                rightAnswer = levelRealm.getQuestionRealms().get(position).getAnswer();
                tempQuestion = levelRealm.getQuestionRealms().get(position).getQuestion();
                TextView textQues = (TextView) view.findViewById(R.id.textHeader);
                textQues.setText(levelRealm.getQuestionRealms().get(position).getTitle().trim());

                // Order matters: the reset hides every slot and empties position_array, then
                // setChoiceLayout shows only this answer's slots and refills position_array, then
                // the letter buttons receive the answer's shuffled letters.
                resetAllValueAndLayout();
                setChoiceLayout(levelRealm.getQuestionRealms().get(position).getAnswer());
                setOptionLayout(shuffleString(levelRealm.getQuestionRealms().get(position).getAnswer()));
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (realm != null)
            {
                realm.close();
            }
            waitLoading.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Undoes the previous question: clears the empty-slot list, hides all NUM_OPTION answer slots
     * with the blank tag and shows all NUM_OPTION letter buttons again. The layout must define
     * answerBtn1 to answerBtnN and optionBtn1 to optionBtnN for N equal to NUM_OPTION, since each
     * name is resolved to a view here.
     */
    private void resetAllValueAndLayout()
    {
        position_array.clear();
        for (int j = 1; j <= Utiles.NUM_OPTION; j++)
        {
            int resID = getResources().getIdentifier("answerBtn" + j, "id", getActivity().getApplicationContext().getPackageName());
            TextView txt = (TextView) view.findViewById(resID);
            txt.setVisibility(View.GONE);
            txt.setTag(getActivity().getResources().getString(R.string.tag_blank));

            int optionResID = getResources().getIdentifier("optionBtn" + j, "id", getActivity().getApplicationContext().getPackageName());
            TextView optionBtn = (TextView) view.findViewById(optionResID);
            optionBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows one slot per answer character, left to right. A space gets a blank slot with the blank
     * tag and no listener, so it is never filled or cleared; any other character gets a '?' slot
     * with the question tag and a choice listener, and its zero-based index joins position_array.
     * The answer may not be longer than the number of answerBtn slots.
     */
    private void setChoiceLayout(String answer)
    {
        String[] words = answer.split(" ");
        int q_count = answer.length();
        for (int i = 1; i <= q_count; i++)
        {
            int resID = getResources().getIdentifier("answerBtn" + i, "id", getActivity().getApplicationContext().getPackageName());
            TextView txt = (TextView) view.findViewById(resID);
            txt.setVisibility(View.VISIBLE);
            if (String.valueOf(answer.charAt(i - 1)).equals(" "))
            {
                txt.setText(" ");
                txt.setTag(getActivity().getResources().getString(R.string.tag_blank));
            } else
            {
                // totalLength counts the letter slots and then adds one per gap between words: for
                // ONE PIECE this adds 8 and then 1, matching the answer's length of 9.
                totalLength++;
                position_array.add(i - 1);
                txt.setText("?");
                txt.setTag(getActivity().getResources().getString(R.string.tag_question));
                txt.setOnClickListener(new onChoiceClickListener(mp_button));
            }
        }
        // Indices already arrive in rising order; the sort keeps the rule that
        // position_array.get(0) is the leftmost empty slot.
        Collections.sort(position_array);
        totalLength += words.length - 1;
    }


    /**
     * Puts one shuffled letter on each button and uses the letter itself as the tag, which is how
     * the reveal helpers find a button by letter through findViewWithTag.
     */
    private void setOptionLayout(List<Character> shuffleCharacterList)
    {
        for (int i = 1; i <= shuffleCharacterList.size(); i++)
        {
            int resID = getResources().getIdentifier("optionBtn" + i, "id", getActivity().getApplicationContext().getPackageName());
            TextView optionBtn = (TextView) view.findViewById(resID);
            optionBtn.setOnClickListener(new onOptionClickListener(mp_click));
            optionBtn.setText(String.valueOf(shuffleCharacterList.get(i - 1)));
            optionBtn.setTag(String.valueOf(shuffleCharacterList.get(i - 1)));
        }
    }


    /**
     * Handles a tap on a letter button: moves its letter into the leftmost empty slot, hides the
     * button and runs the answer check.
     */
    private class onOptionClickListener implements View.OnClickListener
    {
        MediaPlayer mp_click;

        public onOptionClickListener(MediaPlayer mp)
        {
            mp_click = mp;
        }

        @Override
        public void onClick(View src)
        {

            if (td.getBoolean(Utiles.PLAY_SOUND))
            {
                // The clip is rewound first so that quick taps restart the sound instead of being
                // ignored while it plays.
                if (mp_click.isPlaying())
                {
                    mp_click.seekTo(0);
                }
                mp_click.start();
            }


            // With no empty slot left the tap is ignored.
            if (position_array.size() > 0 && position_array.get(0) <= totalLength)
            {
                int resID = getResources().getIdentifier("answerBtn" + (position_array.get(0) + 1), "id", getActivity().getApplicationContext().getPackageName());
                TextView qText = (TextView) view.findViewById(resID);
                qText.setText(((TextView) src).getText().toString());
                // The tag records 'slotIndex-buttonId', for example 4 and the button's view id
                // joined by a dash; onChoiceClickListener splits it on the dash to return the
                // letter.
                qText.setTag(String.valueOf(position_array.get(0)) + "-" + src.getId());
                qText.startAnimation(slideUp);
                qText.setText(((TextView) src).getText().toString());
                src.startAnimation(slideDown);
                // INVISIBLE rather than GONE keeps the remaining buttons from shifting.
                src.setVisibility(View.INVISIBLE);
                // get(0) returns an Integer, so this calls remove(Object) and removes that value,
                // not the element at the index the value holds.
                position_array.remove(position_array.get(0));
                // Called after every placement; it acts only once no empty slot is left.
                checkQuestion();
            }
        }
    }


    /**
     * Handles a tap on an answer slot. A filled slot, tagged 'slotIndex-buttonId', shows '?'
     * again, its letter button reappears and its index goes back into position_array. Slots tagged
     * blank, or whose tag doesn't split into exactly two parts on the dash, are left alone.
     */
    private class onChoiceClickListener implements View.OnClickListener
    {
        MediaPlayer mp_button;

        public onChoiceClickListener(MediaPlayer mp)
        {
            mp_button = mp;
        }

        @Override
        public void onClick(View src)
        {
            if (td.getBoolean(Utiles.PLAY_SOUND))
            {
                if (mp_button.isPlaying())
                {
                    mp_button.seekTo(0);
                }
                mp_button.start();
            }
            String tagStr = src.getTag().toString();

            if (!tagStr.equalsIgnoreCase(getActivity().getResources().getString(R.string.tag_blank)))
            {
                String[] viewTag = tagStr.split("-");
                if (viewTag.length == 2)
                {
                    src.startAnimation(slideDown);
                    ((TextView) src).setText("?");
                    // The tag becomes the resource id number rather than its string; that positive
                    // number has no dash, so a second tap on this slot does nothing.
                    src.setTag(R.string.tag_question);

                    int resID = getActivity().getApplicationContext().getResources().getIdentifier(viewTag[1], "id", getActivity().getApplicationContext().getPackageName());
                    TextView optionBtn = (TextView) view.findViewById(resID);

                    if (optionBtn != null)
                    {
                        optionBtn.startAnimation(slideUp);
                        optionBtn.setVisibility(View.VISIBLE);
                        // Re-adding and sorting makes this slot the next one filled if it is now
                        // the leftmost empty one: with slots 5 and 7 empty and slot 2 cleared, the
                        // list becomes 2, 5, 7.
                        position_array.add(0, Integer.parseInt(viewTag[0]));
                        Collections.sort(position_array);
                    }
                }
            }
        }
    }


    /**
     * Previous and next clamp the position into 0 to itemSize - 1, so at either end the same
     * question is just reloaded: with itemSize 10, next from 9 gives 10, which is clamped back to
     * 9.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.qImageView:
                // The question string is passed as the image source, so the full-screen view gets
                // the drawable name rather than a resource id.
                Intent intent = new Intent(getActivity(), FullScreenViewActivity.class);
                intent.putExtra("img_src", tempQuestion);
                getActivity().startActivity(intent);
                break;

            case R.id.imRevealOne:
                performRevealOne();
                break;

            case R.id.imRevealAll:
                performRevealAll();
                break;

            case R.id.btnPrevious:
                // The loading image replaces the board before the rebuild; setQuesImageView's
                // finally block swaps them back even when loading fails.
                waitLoading.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                quesPosition = quesPosition - 1;
                quesPosition = quesPosition >= 0 ? quesPosition : 0;
                setQuesImageView(quesPosition);
                break;

            case R.id.btnNext:
                waitLoading.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                quesPosition = quesPosition + 1;
                quesPosition = quesPosition >= itemSize ? (itemSize - 1) : quesPosition;
                setQuesImageView(quesPosition);
                break;
        }
    }

    /**
     * Offers to fill the leftmost empty slot with its correct letter for 20 coins. The balance is
     * checked before the dialog opens and not again on Yes, and coins are taken only when an empty
     * slot exists.
     */
    private void performRevealOne()
    {
        if (td.getBoolean(Utiles.PLAY_SOUND))
        {
            if (mp_click.isPlaying())
            {
                mp_click.seekTo(0);
            }
            mp_click.start();
        }
        if (td.getInt(Utiles.COINS) >= 20)
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setMessage(R.string.reveal_coin);
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface arg0, int arg1)
                {
                    if (position_array.size() > 0)
                    {
                        td.putInt(Utiles.COINS, td.getInt(Utiles.COINS) - 20);

                        // position_array holds indices into the full answer, spaces included, so
                        // charAt gives that slot's letter: for ONE PIECE with slot 4 leftmost
                        // empty, the letter is P.
                        String tag = String.valueOf(rightAnswer.charAt(position_array.get(0)));
                        View view1 = view.findViewWithTag(tag.toUpperCase());
                        // Clicking the view tagged with that letter runs the normal letter-button
                        // path, which fills the slot and checks the answer.
                        view1.performClick();
                        updateCoin();
                    } else
                    {
                        ToastMsg.Toast(getActivity(), "No space to reveal");
                    }
                }
            });
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else
        {
            ToastMsg.Toast(getActivity(), R.string.not_reveal_one);
        }
    }

    /**
     * Offers to fill the whole answer for 20 coins per character beyond two, with 20 as the floor:
     * an answer of length 6 costs 80, and one of length 2 or less costs 20. Spaces count toward
     * the length.
     */
    private void performRevealAll()
    {
        if (td.getBoolean(Utiles.PLAY_SOUND))
        {
            if (mp_click.isPlaying())
            {
                mp_click.seekTo(0);
            }
            mp_click.start();
        }
        final int coins;
        if ((rightAnswer.length() - 2) * 20 <= 0)
        {
            coins = 20;
        } else
        {
            coins = (rightAnswer.length() - 2) * 20;
        }

        if (td.getInt(Utiles.COINS) >= coins)
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setMessage("Use " + coins + " coins to reveal answer");
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface arg0, int arg1)
                {

                    // Clearing every filled slot first gives all letters back to their buttons, so
                    // position_array once more lists every letter slot in order.
                    btnPerformClick();
                    // Each lookup happens now, but each click runs about 100 ms later; because of
                    // that delay the clicks don't shrink position_array while this loop is reading
                    // it by index.
                    for (int i = 0; i < position_array.size(); i++)
                    {
                        String tag = String.valueOf(rightAnswer.charAt(position_array.get(i)));
                        final View view1 = view.findViewWithTag(tag.toUpperCase());

                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run() {
                                view1.performClick();
                            }
                        },100);

                    }
                    // Coins are taken here, before the delayed clicks have run.
                    td.putInt(Utiles.COINS, td.getInt(Utiles.COINS) - coins);
                    updateCoin();
                }
            });
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else
        {
            ToastMsg.Toast(getActivity(), "Need minimum " + coins + " coins to reveal answer");

        }
    }

    /**
     * Taps every child of both answer rows, so each filled slot hands its letter back through
     * onChoiceClickListener.
     */
    private void btnPerformClick()
    {
        if (answerLayoutOne.getChildCount() > 0)
        {
            for (int i = 0; i < answerLayoutOne.getChildCount(); i++)
            {
                View view = answerLayoutOne.getChildAt(i);
                view.performClick();
            }
        }
        if (answerLayoutTwo.getChildCount() > 0)
        {
            for (int i = 0; i < answerLayoutTwo.getChildCount(); i++)
            {
                View view = answerLayoutTwo.getChildAt(i);
                view.performClick();
            }
        }
    }


    /**
     * Zero-based answer indices of the letter slots still empty, kept sorted so index 0 is the
     * leftmost; an empty list means the board is full and ready to check.
     */
    public List<Integer> position_array = new ArrayList<>();

    /**
     * Builds the letter-button contents: the answer's letters without spaces, padded with random
     * letters up to NUM_OPTION, all uppercased and shuffled. ONE PIECE gives 8 letters, so if
     * NUM_OPTION were 12, four random letters would be added. With more letters than NUM_OPTION
     * the padding count is negative and no random letters are added.
     */
    private List<Character> shuffleString(String string)
    {
        String strRemove = string.replaceAll("\\s+", "");
        int strlength = strRemove.length();
        int absent = Utiles.NUM_OPTION - strlength;
        String ranStr = getRandomString(absent);

        Character[] answerLetters = toCharacterArray(strRemove.toUpperCase());

        Character[] randomLetters = toCharacterArray(ranStr.toUpperCase());

        Character[] allLetters = mergerCharacter(answerLetters, randomLetters);
        // Arrays.asList wraps the array in a fixed-size list; shuffle only swaps elements, so a
        // fixed size is enough.
        List<Character> shuffleCharacterList = Arrays.asList(allLetters);

        Collections.shuffle(shuffleCharacterList);

        return shuffleCharacterList;
    }


    /**
     * Returns that many random lowercase letters; a size of zero or less gives an empty string.
     */
    private static String getRandomString(int sizeOfRandomString)
    {
        String ALLOWED_CHARACTERS = "abcdefghijklmnopqrstuvwxyz";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    /**
     * Boxes each char so the result can pass through Arrays.asList and Collections; a null string
     * gives null.
     */
    public Character[] toCharacterArray(String s)
    {
        if (s == null)
        {
            return null;
        }
        int len = s.length();
        Character[] array = new Character[len];
        for (int i = 0; i < len; i++)
        {
            array[i] = new Character(s.charAt(i));
        }
        return array;
    }


    /**
     * Concatenates the two arrays, the first one's elements before the second's; neither may be
     * null.
     */
    Character[] mergerCharacter(Character[] from1, Character[] from2)
    {
        List<Character> both = new ArrayList<>(from1.length + from2.length);
        Collections.addAll(both, from1);
        Collections.addAll(both, from2);
        return both.toArray(new Character[both.size()]);
    }


    /**
     * Joins the text of the visible slots of both rows in order, spaces included, and compares it
     * with rightAnswer ignoring case, since the buttons carry uppercase letters. It does this only
     * when no empty slot remains.
     */
    private void checkQuestion()
    {
        if (position_array.size() == 0)
        {
            String givenAnswer = "";
            for (int i = 0; i < answerLayoutOne.getChildCount(); i++)
            {
                if (answerLayoutOne.getChildAt(i).getVisibility() == View.VISIBLE)
                {
                    givenAnswer += ((TextView) answerLayoutOne.getChildAt(i)).getText().toString();
                }
            }
            for (int i = 0; i < answerLayoutTwo.getChildCount(); i++)
            {
                if (answerLayoutTwo.getChildAt(i).getVisibility() == View.VISIBLE)
                {
                    givenAnswer += ((TextView) answerLayoutTwo.getChildAt(i)).getText().toString();
                }
            }

            if (!givenAnswer.contains("?") && givenAnswer.equalsIgnoreCase(rightAnswer))
            {
                // The success dialog opens 1 second later, giving the last slot's animation time
                // to finish, unless the player has left the screen by then.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isAdded())
                        {
                            successPopup();
                        }
                    }
                }, 1000);
            } else
            {
                // A full but wrong board plays the error sound and shakes the answer rows; the
                // letters stay in place, and the player taps slots to take them back.
                if (td.getBoolean(Utiles.PLAY_SOUND))
                {
                    if (mp_error.isPlaying())
                    {
                        mp_error.seekTo(0);
                    }
                    mp_error.start();
                }
                Animation animationShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                answerParentLayout.setAnimation(animationShake);
            }
        }
    }


    /**
     * Records a solve in Realm. Only the first solve of a question changes data: it marks the
     * question played, adds one to the level's completed count, gives 15 coins and sets HIDE_COIN
     * false. A repeat solve only sets HIDE_COIN true, which successPopup reads after this call to
     * hide the added-coin text.
     */
    private void setScore()
    {
        Realm realm = RealmHelper.getRealmInstance();
        try
        {
            // The row is found by level id together with the questionId set when the question
            // loaded.
            final QuestionRealm questionRealm = realm.where(QuestionRealm.class).equalTo("level_id", levelId).equalTo("question_id", questionId).findFirst();
            if (questionRealm != null && !questionRealm.isPlayed())
            {
                realm.executeTransaction(new Realm.Transaction()
                {
                    @Override
                    public void execute(Realm realm)
                    {
                        questionRealm.setPlayed(true);
                    }
                });

                final LevelRealm levelRealm = realm.where(LevelRealm.class).equalTo("id", levelId).findFirst();
                if (levelRealm != null)
                {
                    realm.executeTransaction(new Realm.Transaction()
                    {
                        @Override
                        public void execute(Realm realm)
                        {
                            levelRealm.setCompleted(levelRealm.getCompleted() + 1);
                        }
                    });
                }

                if (td != null)
                {
                    td.putInt(Utiles.COINS, td.getInt(Utiles.COINS) + 15);
                    td.putBoolean(Utiles.HIDE_COIN, false);
                }
            } else
            {
                if (td != null)
                {
                    td.putBoolean(Utiles.HIDE_COIN, true);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (realm != null)
            {
                realm.close();
            }
        }
    }


    /**
     * Plays the success sound, scores the solve and shows a dialog with the answer in capitals.
     * setScore must run before the HIDE_COIN check below. Both the close image and the continue
     * button dismiss the dialog and move on, and touches outside it are ignored.
     */
    private void successPopup()
    {
        if (td.getBoolean(Utiles.PLAY_SOUND))
        {
            if (mp_correct.isPlaying())
            {
                mp_correct.seekTo(0);
            }
            mp_correct.start();
        }

        setScore();

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.success_layout);
        dialog.setCanceledOnTouchOutside(false);

        TextView textViewResult = (TextView) dialog.findViewById(R.id.txtAnswer);
        textViewResult.setText(rightAnswer.toUpperCase());

        if (td != null)
        {
            if(td.getBoolean(Utiles.HIDE_COIN))
            {
                dialog.findViewById(R.id.txtAddedCoin).setVisibility(View.INVISIBLE);
            }
        }
        ImageView btn_continue = (ImageView) dialog.findViewById(R.id.textViewClose);
        btn_continue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                nextStep();
            }
        });
        dialog.findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                nextStep();
            }
        });

        shareButton(dialog);
        dialog.show();
    }


    /**
     * Moves to the next question, with a possible interstitial first; after the last question it
     * leaves the screen through the activity's back handling.
     */
    private void nextStep()
    {
        quesPosition = quesPosition + 1;
        if (quesPosition >= itemSize)
        {
            getActivity().onBackPressed();
        } else
        {
            showInterstitialAd();
            setQuesImageView(quesPosition);
        }
    }


    /**
     * Shows the one-based question number with at least two digits: position 0 shows 01 and
     * position 9 shows 10.
     */
    private void updateLevelPosition(int position)
    {
        position = position + 1;
        TextView txtLevel = (TextView) view.findViewById(R.id.txtLevel);
        txtLevel.setText(position > 9 ? String.valueOf(position) : "0" + position);
    }

    private void updateCoin()
    {
        TextView textCoin = (TextView) view.findViewById(R.id.txtPoint);
        // The balance is shown after a cent sign.
        textCoin.setText("\u00A2" + td.getInt(Utiles.COINS));
    }

    //+++++++++++++++++++++++++++++++++++++++++++ Add ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    private void initInterstitialAd()
    {
        // Called from onResume, so each resume creates and loads a fresh interstitial; the
        // listener only logs, and the emulator is registered as a test device.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                Log.d("Interstitial Ad Info ", "The interstitial is loaded");
            }

            @Override
            public void onAdClosed()
            {
                Log.d("Interstitial Ad Info ", "The interstitial is Closed");
            }
        });

        mInterstitialAd.loadAd(adRequestBuilder.build());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The ad is created here, so it exists before nextStep can call showInterstitialAd.
        initInterstitialAd();
    }

    /**
     * The sound players are made with the view in onCreateView, so they are released with it.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        for (MediaPlayer mp : new MediaPlayer[]{mp_click, mp_alert, mp_button, mp_correct, mp_error})
        {
            if (mp != null)
            {
                mp.release();
            }
        }
    }

    /**
     * Counts each move to a next question in a persisted counter that carries over between
     * sessions. The ad shows only when the count is a multiple of ADD_DURATION and the ad has
     * loaded: if ADD_DURATION were 3, it could show on moves 3, 6 and 9.
     */
    private void showInterstitialAd()
    {
        if (td != null)
        {
            td.putInt(Utiles.ADDS, td.getInt(Utiles.ADDS) + 1);

            if (td.getInt(Utiles.ADDS) % Utiles.ADD_DURATION == 0 && mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();
            }
        }
    }


    /**
     * Links the dialog's three share buttons to shareApp with codes 1, 2 and 3.
     */
    private void shareButton(Dialog dialog)
    {
        //setting listeners to the buttons
        dialog.findViewById(R.id.imgfb).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareApp(1);
            }
        });
        dialog.findViewById(R.id.imgtw).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareApp(2);
            }
        });
        dialog.findViewById(R.id.imggoogle).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareApp(3);
            }
        });
    }

    // 1 = Facebook, 2 = Twitter, 3 = Google+
    private void shareApp(int sid)
    {
        switch (sid)
        {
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
     * Opens the Facebook share dialog with the app's link when online and the dialog can show. The
     * callback is registered on the host's callback manager, so the host must be HomeActivity and
     * must pass its results to that manager. The first successful share adds SHARE_COIN coins and
     * sets SHARE_FB; later ones only show a message. Any exception is printed.
     */
    private void shareFB()
    {
        try
        {
            if (ConnectionDetector.isNetworkPresent(getActivity()))
            {
                if (ShareDialog.canShow(ShareLinkContent.class))
                {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(StaticData.SHARE_TITLE)
                            .setImageUrl(Uri.parse(StaticData.SHARE_IMAGE_PATH))
                            .setContentDescription(StaticData.SHARE_DESCRIPTION)
                            .setContentUrl(Uri.parse(StaticData.PLAY_STORE_PATH))
                            .build();

                    shareDialog.registerCallback(((HomeActivity) getActivity()).callbackManager, new FacebookCallback<Sharer.Result>()
                    {
                        @Override
                        public void onSuccess(Sharer.Result result)
                        {
                            if (!td.getBoolean(StaticData.SHARE_FB))
                            {
                                td.putBoolean(StaticData.SHARE_FB, true);
                                td.putInt(Utiles.COINS, td.getInt(Utiles.COINS) + StaticData.SHARE_COIN);
                                ToastMsg.Toast(getActivity(), StaticData.SHARE_CONGRATS_MSG);
                            } else
                            {
                                ToastMsg.Toast(getActivity(), StaticData.SHARE_CONGRATS_MSG_WITHOUT_COIN);
                            }
                        }

                        @Override
                        public void onCancel()
                        {
                        }

                        @Override
                        public void onError(FacebookException error)
                        {
                            ToastMsg.Toast(getActivity(), R.string.unknown);
                        }
                    });

                    shareDialog.show(linkContent);
                }
            } else
            {
                ToastMsg.Toast(getActivity(), R.string.no_internet);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Starts the Twitter screen from the activity, so its result goes to HomeActivity under
     * TWITTER_REQUEST_CODE, not to this fragment's onActivityResult.
     */
    private void shareTW()
    {
        if (ConnectionDetector.isNetworkPresent(getActivity()))
        {
            Intent i = new Intent(getActivity(), TwitterActivity.class);
            ((HomeActivity) getActivity()).startActivityForResult(i, HomeActivity.TWITTER_REQUEST_CODE);
        } else
        {
            ToastMsg.Toast(getActivity(), R.string.no_internet);
        }
    }

    /**
     * Builds a Google+ text share with the store link and starts it from the fragment, so its
     * result returns to onActivityResult under SHARE_REQUEST_CODE.
     */
    private void shareGO()
    {
        if (ConnectionDetector.isNetworkPresent(getActivity()))
        {
            Intent shareIntent = new PlusShare.Builder(getActivity()).setType("text/plain").setText(StaticData.SHARE_TITLE).setContentUrl(Uri.parse(StaticData.PLAY_STORE_PATH)).getIntent();
            startActivityForResult(shareIntent, SHARE_REQUEST_CODE);
        } else
        {
            ToastMsg.Toast(getActivity(), R.string.no_internet);
        }
    }

    /**
     * Rewards only a successful Google+ share, and only the first one, tracked by SHARE_GOOGLE;
     * other request codes get nothing beyond the superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHARE_REQUEST_CODE)
        {
            if (resultCode == getActivity().RESULT_OK)
            {
                if (!td.getBoolean(StaticData.SHARE_GOOGLE))
                {
                    td.putBoolean(StaticData.SHARE_GOOGLE, true);
                    ToastMsg.Toast(getActivity(), StaticData.SHARE_CONGRATS_MSG);
                    td.putInt(Utiles.COINS, td.getInt(Utiles.COINS) + StaticData.SHARE_COIN);
                } else
                {
                    ToastMsg.Toast(getActivity(), StaticData.SHARE_CONGRATS_MSG_WITHOUT_COIN);
                }
            }
        }
    }

}
