/*
 * Runs one level of a picture word-guessing quiz. It loads a question's image and answer from
 * Realm, lays the answer out as "?" slots, and offers a shuffled set of letters that fill those
 * slots. Tapping an option fills the lowest empty slot tracked in position_array, and tapping a
 * filled slot gives its letter back. When no slot is empty, checkQuestion compares the typed text
 * with rightAnswer; a correct answer marks the question played, pays coins once and moves on,
 * sometimes showing an interstitial ad. Coins kept in TinyDB pay for the reveal-one and reveal-all
 * hints and grow with first-time shares.
 */
package com.telsavik.celebrityquiz.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsavik.celebrityquiz.HomeActivity;
import com.telsavik.celebrityquiz.R;
import com.telsavik.celebrityquiz.fullscreen.FullScreenViewActivity;
import com.telsavik.celebrityquiz.realm.RealmHelper;
import com.telsavik.celebrityquiz.realm.model.LevelRealm;
import com.telsavik.celebrityquiz.realm.model.QuestionRealm;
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
 * The host activity must be a HomeActivity, because the Facebook and Twitter share paths cast
 * getActivity() to it.
 */
public class GameFragment extends ParentFragment implements OnClickListener {
	
	private ImageView  imRevealOne, imRevealAll, quesImageView, waitLoading;
	private ProgressBar progressBar;
	private RelativeLayout contentLayout;

	/* Hint option */
	
	private LinearLayout optionLayoutOne, optionLayoutTwo, answerLayoutOne, answerLayoutTwo, answerParentLayout;

	/**
	 * Holds coins, the sound switch, share flags and the ad counter; it is created in
	 * onCreateView, before any listener that reads it is attached.
	 */
	private TinyDB td;

	/**
	 * Upper bound on slot indices checked by the option listener; setChoiceLayout adds to it for
	 * each answer it lays out.
	 */
	private int totalLength = 0;

	/**
	 * rightAnswer is the current answer as stored, spaces included; tempQuestion is the question
	 * text, which also names the drawable and is sent to the full-screen viewer.
	 */
	private String rightAnswer = "", tempQuestion = "";

	private static final int TIME_INTERVAL = 500;

	private long mBackPressed;
	
	private View view;
	
	private InterstitialAd mInterstitialAd;
	
	/**
	 * Number of questions in the level; positions run from 0 to itemSize - 1.
	 */
	private int itemSize;
	
	/**
	 * Indices into rightAnswer of letter slots that are still empty, kept in ascending order so
	 * element 0 is the next slot an option letter fills; an empty list means every slot holds a
	 * letter.
	 */
	public List<Integer> position_array = new ArrayList<Integer>();
	
	/**
	 * Realm id of the level, used to load its question list and, in setScore, to find the question
	 * row.
	 */
	private long levelId;
	
	/**
	 * Realm question_id of the question on screen; setQuesImageView overwrites the value passed
	 * in, and setScore uses it to find the row.
	 */
	private long questionId ;
	
	/**
	 * Zero-based index into the level's question list, moved by Previous, Next and nextStep.
	 */
	private int  quesPosition;
	
	public static GameFragment newInstance(long level_id, long question_id, int quesPosition, int itemSize) {
		GameFragment gameFragment = new GameFragment();

		Bundle bundle = new Bundle();
		// The position is stored under the String class name as its key, and onCreate must read it
		// back with that same key.
		bundle.putInt(String.class.getName(), quesPosition);
		bundle.putInt("itemSize", itemSize);
		bundle.putLong("level_id", level_id);
		bundle.putLong("question_id", question_id);
		gameFragment.setArguments(bundle);

		return gameFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		levelId =  getArguments().getLong("level_id");
		questionId = getArguments().getLong("question_id");
		quesPosition = getArguments().getInt(String.class.getName());
		itemSize = getArguments().getInt("itemSize");		
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.game_layout, container, false);
		// The store, share dialog, animations and sound players are all created here, before any
		// listener can fire; onDestroyView releases the players made here.
		td = new TinyDB(getActivity());
		shareDialog = new ShareDialog(getActivity());

		/* get view by id */
		imRevealOne = (ImageView) view.findViewById(R.id.imRevealOne);
		imRevealAll = (ImageView) view.findViewById(R.id.imRevealAll);
		quesImageView=(ImageView) view.findViewById(R.id.qImageView);
		waitLoading=(ImageView) view.findViewById(R.id.waitLoading);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		contentLayout=(RelativeLayout) view.findViewById(R.id.contentLayout);
		
		optionLayoutOne = (LinearLayout) view.findViewById(R.id.optionLayoutOne);
		optionLayoutTwo = (LinearLayout) view.findViewById(R.id.optionLayoutTwo);
		answerLayoutOne = (LinearLayout) view.findViewById(R.id.answerLayoutOne);
		answerLayoutTwo = (LinearLayout) view.findViewById(R.id.answerLayoutTwo);
		answerParentLayout = (LinearLayout) view.findViewById(R.id.answerParentLayout);
		
		/* Load animation */
		slideRight = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_right);
		slideLeft = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_left);
		slideUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_up);
		slideDown = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_down);
		scaleButton=AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.scale_find);
		
		view.findViewById(R.id.btnNext).setOnClickListener(this);
		view.findViewById(R.id.btnPrevious).setOnClickListener(this);
		
		// Both hint buttons run the same Animation object.
		imRevealOne.startAnimation(scaleButton);
		imRevealAll.startAnimation(scaleButton);
		
		imRevealOne.setOnClickListener(this);
		imRevealAll.setOnClickListener(this);
		quesImageView.setOnClickListener(this);
		
		// Each sound has its own player, so one sound can be restarted without stopping the
		// others.
		mp_click = MediaPlayer.create(getActivity(), R.raw.click);
		mp_alert = MediaPlayer.create(getActivity(), R.raw.alert);
		mp_button= MediaPlayer.create(getActivity(), R.raw.button);
		mp_correct= MediaPlayer.create(getActivity(), R.raw.correct);
		mp_error= MediaPlayer.create(getActivity(), R.raw.error);
		
		// The first question is loaded last, after every view and listener it writes to exists.
		setQuesImageView(quesPosition);

		return view;
	}
	/*
	 * Set question image
	 * 
	 * @param position
	 */
	private void setQuesImageView(int position) {
		// Labels are refreshed before the Realm lookup, so they change even if loading the
		// question fails.
		updateLevelPosition(position);
		updateCoin();
		Realm realm = RealmHelper.getRealmInstance();
		try {
			// Realm objects read here are valid only until the close in finally, so every value
			// needed later is read into fields before then.
			final LevelRealm levelRealm = realm.where(LevelRealm.class).equalTo("id", levelId).findFirst();
			if (levelRealm != null) {
				// A position past the end of the list throws from get; the catch below logs it,
				// and the previous question's slots stay on screen.
				if(levelRealm.getQuestionRealms().get(position) != null){
					questionId = levelRealm.getQuestionRealms().get(position).getQuestion_id();
					// The question text is used as the name of a drawable resource. getIdentifier
					// returns 0 when no drawable has that name, which Picasso refuses, so its error
					// image is loaded instead.
					final int resId = getActivity().getResources().getIdentifier(levelRealm.getQuestionRealms().get(position).getQuestion(), "drawable", getActivity().getPackageName());
					// The progress bar is hidden whether the image loads or falls back to the
					// error image.
					Picasso.with(getActivity()).load(resId != 0 ? resId : R.drawable.no_results).placeholder(R.drawable.loading).error(R.drawable.no_results).into(quesImageView, new com.squareup.picasso.Callback() {								
					@Override
					public void onSuccess() {
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
					}
					@Override
					public void onError() {
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
					}
				});
					// //Correct answer
					rightAnswer = levelRealm.getQuestionRealms().get(position).getAnswer();
					tempQuestion=levelRealm.getQuestionRealms().get(position).getQuestion();					
					((TextView)view.findViewById(R.id.textHeader)).setText(levelRealm.getQuestionRealms().get(position).getTitle().trim());
					// The reset must come before setChoiceLayout, which refills position_array and
					// the slots for the new answer.
					resetAllValueAndLayout();
					// //answer layout
					setChoiceLayout(levelRealm.getQuestionRealms().get(position).getAnswer());
					// //option layout
					setOptionLayout(shuffleString(levelRealm.getQuestionRealms().get(position).getAnswer()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (realm != null) {
				realm.close(); // Remember to close Realm when done.
			}
			// The loading image is hidden and the content shown whether or not the question
			// loaded, undoing what Previous and Next set before calling here.
			waitLoading.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * When go to next question reset all value and layout
	 */
	private void resetAllValueAndLayout() {
		// clear position array
		position_array.clear();
		// reset answer layout
		for (int i = 1; i <= Utiles.NUM_OPTION; i++) {
			// Slots are hidden and tagged blank, so slots beyond the new answer stay hidden and
			// checkQuestion skips them; options hidden by earlier taps are shown again.
			int resId = getResources().getIdentifier("answerBtn" + i, "id", getActivity().getApplicationContext().getPackageName());
			TextView txtAns = (TextView) view.findViewById(resId);
			txtAns.setVisibility(View.GONE);
			txtAns.setTag(getActivity().getResources().getString(R.string.tag_blank));
			// reset option layout and make visible
			int optionId = getResources().getIdentifier("optionBtn" + i, "id", getActivity().getApplicationContext().getPackageName());
			TextView txtOptions = (TextView) view.findViewById(optionId);
			txtOptions.setVisibility(View.VISIBLE);
		}

	}
	
	/*
	 * Set required character in answer
	 */
	private void setChoiceLayout(String answer) {
		// Character i - 1 of the answer maps to slot answerBtn(i), counting from 1; a space
		// becomes a fixed blank slot, and any other character becomes a "?" slot whose index is
		// queued in position_array.
		String[] strSplit = answer.split(" ");
		for (int i = 1; i <= answer.length(); i++) {
			int resId = getResources().getIdentifier("answerBtn" + i, "id", getActivity().getApplicationContext().getPackageName());
			TextView txtAns = (TextView) view.findViewById(resId);
			txtAns.setVisibility(View.VISIBLE);
			if (String.valueOf(answer.charAt(i - 1)).equals(" ")) {
				txtAns.setText(" ");
				txtAns.setTag(getActivity().getResources().getString(R.string.tag_blank));
			} else {
				totalLength++;
				position_array.add(i - 1);
				txtAns.setText("?");
				txtAns.setTag(getActivity().getResources().getString(R.string.tag_question));
				txtAns.setOnClickListener(new onChoiceClickListener(mp_button));
			}
		}
		// Indices are added in increasing order already; the sort keeps the ascending rule
		// explicit.
		Collections.sort(position_array);
		// totalLength grows by the letter count plus one per gap between words; for "TOM CRUISE"
		// that is 9 letters + (2 - 1) = 10.
		totalLength += strSplit.length - 1;

	}
	
	/*
	 * Create 16 character option layout & set onClickListener
	 */
	private void setOptionLayout(List<Character> shuffleCharacterList) {
		// The list size sets how many optionBtn views are filled. Each option's tag is its own
		// uppercase letter, which the reveal hints find with findViewWithTag.
		for (int i = 1; i <= shuffleCharacterList.size(); i++) {
			int resId = getResources().getIdentifier("optionBtn" + i, "id", getActivity().getApplicationContext().getPackageName());
			TextView txtOptions = (TextView) view.findViewById(resId);
			txtOptions.setOnClickListener(new onOptionClickListener(mp_click));
			txtOptions.setText(String.valueOf(shuffleCharacterList.get(i - 1)));
			txtOptions.setTag(String.valueOf(shuffleCharacterList.get(i - 1)));
		}
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imRevealOne:
			performRevealOne();
			break;
		case R.id.qImageView:
			Intent intent = new Intent(getActivity(), FullScreenViewActivity.class);
			// The question text identifies the image, so the viewer receives it as img_src.
			intent.putExtra("img_src", tempQuestion);
			getActivity().startActivity(intent);
			break;
		case R.id.imRevealAll:
			performRevealAll();
			break;
		case R.id.btnPrevious:
			waitLoading.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			// Previous and Next clamp the position to 0..itemSize-1, so at the first question
			// Previous reloads it (0 - 1 = -1 becomes 0), and at the last Next does too (with
			// itemSize 10, 9 + 1 = 10 becomes 9).
			quesPosition=quesPosition-1;
			quesPosition=quesPosition>=0?quesPosition:0;
			setQuesImageView(quesPosition);
			break;
		case R.id.btnNext:
			waitLoading.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			quesPosition=quesPosition+1;
			quesPosition=quesPosition>=itemSize?itemSize-1:quesPosition;
			setQuesImageView(quesPosition);
			break;		
		}
	}
	
	/*
	 * When user press revealOne button
	 */
	private void performRevealOne() {
		// Rewinding a player that is still playing lets each quick tap be heard again from the
		// start; the other sounds follow the same pattern.
		if (td.getBoolean(Utiles.PLAY_SOUND)) {
			if (mp_click.isPlaying()) {
				mp_click.seekTo(0);
			}
			mp_click.start();
		}

		// The 20-coin balance is checked when the button is tapped and read again when Yes is
		// pressed, so the charge uses the balance at that moment.
		if (td.getInt(Utiles.COINS) >= 20) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setMessage(R.string.reveal_coin);

			alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialogInterface, int which) {
							if (position_array.size() > 0) {
								td.putInt(Utiles.COINS, td.getInt(Utiles.COINS) - 20);
								// Coins are taken only while an empty slot remains. The letter for
								// the first empty index is uppercased to match the option tags,
								// and clicking that option runs the normal fill path, which puts
								// it into that same slot.
								String tag = String.valueOf(rightAnswer.charAt(position_array.get(0).intValue()));
								view.findViewWithTag(tag.toUpperCase()).performClick();
								updateCoin();
							} else {
								ToastMsg.Toast(getActivity(), "No space to reveal");
							}
						}
					});

			alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			AlertDialog alertDialog = alertDialogBuilder.create();

			alertDialog.show();

		} else {
			ToastMsg.Toast(getActivity(), R.string.not_reveal_one);
		}

	}

	/*
	 * When user press revealALL button
	 */
	private void performRevealAll() {
		if (td.getBoolean(Utiles.PLAY_SOUND)) {
			if (mp_click.isPlaying()) {
				mp_click.seekTo(0);
			}
			mp_click.start();
		}

		// The cost is 20 coins per character beyond two, spaces counted, with 20 as the floor.
		// "TOM CRUISE" has 10 characters, so it costs (10 - 2) * 20 = 160; a two-letter answer
		// gives 0 and so costs 20.
		final int requiredCoins = (rightAnswer.length() - 2) * 20 <= 0 ? 20
				: (rightAnswer.length() - 2) * 20;

		if (td.getInt(Utiles.COINS) >= requiredCoins) {
			// setup alert dialog
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setMessage("Use " + requiredCoins + " coins to reveal answer");

			alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int which) {
							// Clicking every slot first hands any placed letters back, so the
							// reveal starts from an empty answer; slots without a listener ignore
							// the click.
							btnPerformClick();
							// Option views are looked up now but clicked 100 ms later. Each
							// delayed click fills position_array's first index, and because the
							// loop walks indices in ascending order, the letters land in answer
							// order.
							for (int i = 0; i < position_array.size(); i++) {
								String tag = String.valueOf(rightAnswer.charAt(position_array.get(i).intValue()));
								final View tagView = view.findViewWithTag(tag.toUpperCase());
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										tagView.performClick();
									}
								}, 100);
							}
							// Coins are taken as soon as the clicks are queued, before they run.
							td.putInt(Utiles.COINS, td.getInt(Utiles.COINS)- requiredCoins);
							updateCoin();
						}
					});

			alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} else {
			ToastMsg.Toast(getActivity(), "Need minimum " + requiredCoins+ " coins to reveal answer");
		}

	}
	
	/*
	 * PerformClick all answer layout
	 */
	private void btnPerformClick() {
		// Children of both answer rows are clicked in layout order; the choice listener ignores
		// blank slots and returns letters from filled ones.
		if (answerLayoutOne.getChildCount() > 0) {
			for (int i = 0; i < answerLayoutOne.getChildCount(); i++) {
				View nextChild = answerLayoutOne.getChildAt(i);
				nextChild.performClick();
			}
		}
		if (answerLayoutTwo.getChildCount() > 0) {
			for (int i = 0; i < answerLayoutTwo.getChildCount(); i++) {
				View nextChild = answerLayoutTwo.getChildAt(i);
				nextChild.performClick();
			}
		}
	}
	
	/*
	 * @param string the answer to build the options from
	 * 
	 * @return shuffle string from given string and random string
	 */
	private List<Character> shuffleString(String string) {
		// Remove space from original string
		String strRemove = string.replaceAll("\\s+", "");
		// Number of random characters needed to fill 16 options
		int strlength = Utiles.NUM_OPTION - strRemove.length();
		// random string with missing String array
		String ranStr = getRandomString(strlength);
		// Get removable character array from given string
		Character[] answerLetters = toCharacterArray(strRemove.toUpperCase());
		// Random character array from generated random string array
		Character[] randomLetters = toCharacterArray(ranStr.toUpperCase());
		// merge two array (original + generated random)
		Character[] allLetters = mergerCharacter(answerLetters, randomLetters);
		// Cast Character array to List<Character>
		List<Character> shuffleCharacterList = Arrays.asList(allLetters);
		// Random shuffle
		Collections.shuffle(shuffleCharacterList);

		// Example with answer "TOM CRUISE" and NUM_OPTION of 16: removing the space leaves 9
		// letters, 7 random letters are added, and all 16 are uppercased and shuffled.
		// Arrays.asList gives a fixed-size list backed by allLetters, so the shuffle reorders in
		// place.
		return shuffleCharacterList;
	}

	/*
	 * @param sizeOfRandomString generating random string
	 * 
	 * @return random string according to size
	 */
	private static String getRandomString(int sizeOfRandomString) { // Input is
																	// length
																	// of
																	// random
																	// string
		String ALLOWED_CHARACTERS = "abcdefghijklmnopqrstuvwxyz";
		// A size of zero or below gives an empty string because the loop never runs; the lowercase
		// letters are uppercased later by shuffleString.
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sizeOfRandomString; ++i)
			sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
		return sb.toString();
	}

	/* Cast string to character*/
	public Character[] toCharacterArray(String s) {
		// A null input gives null; each char is boxed so the array can be merged and shuffled as a
		// List<Character>.
		if (s == null)
			return null;

		int len = s.length();
		Character[] array = new Character[len];

		for (int i = 0; i < len; i++)
			array[i] = new Character(s.charAt(i));

		return array;
	}

	/* Marge two character array */
	Character[] mergerCharacter(Character[] first, Character[] second) {
		// Answer letters come first and random ones after; the order is irrelevant because
		// shuffleString shuffles the result.
		List<Character> both = new ArrayList<Character>(first.length + second.length);
		Collections.addAll(both, first);
		Collections.addAll(both, second);

		return both.toArray(new Character[both.size()]);
	}


	/*
	 * Check answer is correct or not
	 */
	private void checkQuestion() {
		// Nothing is checked while any slot is still empty.
		if (position_array.size() == 0) {
			String givenAnswer = "";

			// The typed answer is rebuilt from visible slots only, row one then row two. Space
			// slots add " " and hidden slots are skipped, so a correct "TOM CRUISE" reads back as
			// "TOM CRUISE" and matches ignoring case.
			for (int i = 0; i < answerLayoutOne.getChildCount(); i++) {
				if (answerLayoutOne.getChildAt(i).getVisibility() == View.VISIBLE) {
					givenAnswer += ((TextView) answerLayoutOne.getChildAt(i))
							.getText().toString();
				}
			}

			for (int i = 0; i < answerLayoutTwo.getChildCount(); i++) {
				if (answerLayoutTwo.getChildAt(i).getVisibility() == View.VISIBLE) {
					givenAnswer += ((TextView) answerLayoutTwo.getChildAt(i))
							.getText().toString();
				}
			}

			// The "?" test rejects any slot still showing the placeholder.
			if (!(givenAnswer.contains("?")) && givenAnswer.equalsIgnoreCase(rightAnswer)) {
				// The success popup waits 1 s so the last letter's animation can finish, and shows
				// only if the player is still on this screen.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isAdded()) {
							successPopup();
						}
					}
				}, 1000);
			} else {
				// A full but wrong answer plays the error sound and shakes the answer area; the
				// letters stay so the player can tap slots to take them back.
				if (td.getBoolean(Utiles.PLAY_SOUND)) {
					if (mp_error.isPlaying()) {
						mp_error.seekTo(0);
					}
					mp_error.start();
				}
				Animation animationShake = AnimationUtils.loadAnimation(
						getActivity(), R.anim.shake);
				answerParentLayout.setAnimation(animationShake);
			}

		}
	}
	
	/*
	 * Mark this question as played and, the first time only, count it towards
	 * the level and reward 15 coins
	 */
	private void setScore(){
		// The question is looked up by both level_id and question_id. Both Realm writes and the
		// coin reward happen only on the first solve, and a repeat solve sets HIDE_COIN so the
		// popup hides the coin line.
		Realm realm = RealmHelper.getRealmInstance();    
		try {
			final QuestionRealm questionRealm = realm.where(QuestionRealm.class).equalTo("level_id", levelId).equalTo("question_id", questionId).findFirst();
			if ((questionRealm != null)&&!(questionRealm.isPlayed())) {
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						// Each update runs in its own transaction on the Realm opened here, which
						// the finally block closes.
						questionRealm.setPlayed(true);
					}
				});
				final LevelRealm levelRealm = realm.where(LevelRealm.class).equalTo("id", levelId).findFirst();
				if (levelRealm != null) {
					realm.executeTransaction(new Realm.Transaction() {
						@Override
						public void execute(Realm realm) {
							levelRealm.setCompleted(levelRealm.getCompleted()+1);
						}
					});
				}
				if(td!=null){
					// A first solve pays 15 coins and clears HIDE_COIN so the popup shows the
					// reward.
					td.putInt(Utiles.COINS, td.getInt(Utiles.COINS) + 15);
					td.putBoolean(Utiles.HIDE_COIN, false);
				}				
			} else {
				if(td!=null){
					td.putBoolean(Utiles.HIDE_COIN, true);
				}				
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(realm!=null){
				realm.close();
			}			
		}
	}

	/* Play sound and show quiz success popup */
	private void successPopup() {
		if (td.getBoolean(Utiles.PLAY_SOUND)) {
			if (mp_correct.isPlaying()) {
				mp_correct.seekTo(0);
			}
			mp_correct.start();
		}
		// setScore runs before the dialog reads HIDE_COIN, so the coin line matches this solve.
		setScore();
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.success_layout);
		// Outside taps cannot close the popup; the close icon and Continue both dismiss it and
		// advance through nextStep.
		dialog.setCanceledOnTouchOutside(false);

		TextView txtAns = (TextView) dialog.findViewById(R.id.txtAnswer);
		txtAns.setText(rightAnswer.toUpperCase());
		
		/* show hide coin layout */
		if (td != null && td.getBoolean(Utiles.HIDE_COIN)) {
			dialog.findViewById(R.id.txtAddedCoin).setVisibility(View.INVISIBLE);
		}

		ImageView btn_continue = (ImageView) dialog.findViewById(R.id.textViewClose);
		btn_continue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				nextStep();
			}
		});

		dialog.findViewById(R.id.btnContinue).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				nextStep();
			}
		});

		shareButton(dialog);
		dialog.show();
	}

	/* next step */
	private void nextStep() {
		// Unlike Next, this does not clamp: passing the last question leaves the screen through
		// the activity's back handling, otherwise the ad counter steps before the next question
		// loads.
		quesPosition=quesPosition+1;
		if (quesPosition>= itemSize) 
			getActivity().onBackPressed();
		else {
			  showInterstitialAd();
			  setQuesImageView(quesPosition);
			}	
	}
	
	/*Update level position*/
	private void updateLevelPosition(int position) {
		// Shown 1-based with two digits: position 0 shows "01", and position 9 shows "10".
		int posit = position + 1;
		((TextView) view.findViewById(R.id.txtLevel)).setText(posit > 9 ? String.valueOf(posit) : "0" + posit);/* 2 Digit number */
	}

	/*Update user coin*/
	private void updateCoin() {
		((TextView) view.findViewById(R.id.txtPoint)).setText("\u00a2" + td.getInt(Utiles.COINS));
	}
	
	/* Initialize interstitial ad */
	private void initInterstitialAd() {		
		// A new ad is built and loaded on each resume, so showInterstitialAd has an object to
		// query once onResume has run; emulator requests are marked as test requests.
		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		// Add one test devices.
		adRequestBuilder
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {				
				Log.d("Interstitial Ad Info ", "The interstitial is loaded");
			}

			@Override
			public void onAdClosed() {				
				Log.d("Interstitial Ad Info ", "The interstitial is Closed");
				
			}
		});
		mInterstitialAd.loadAd(adRequestBuilder.build());
	}
	
	
	
	/* Call When user resume the game */
	@Override
	public void onResume() {
		super.onResume();
		initInterstitialAd();
	}

	/* The sound players are made with the view, so they are released with it */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Players are released when the view goes, and onCreateView makes fresh ones if the view
		// is rebuilt.
		for (MediaPlayer mp : new MediaPlayer[]{mp_click, mp_alert, mp_button, mp_correct, mp_error}) {
			if (mp != null) {
				mp.release();
			}
		}
	}

	/* Show ad */
	private void showInterstitialAd() {
		if (td != null) {
			// The counter counts advances through nextStep and persists in TinyDB. An ad shows
			// only on multiples of ADD_DURATION and only if loaded; with ADD_DURATION of 3, the
			// 3rd, 6th and 9th advances qualify.
			td.putInt(Utiles.ADDS, td.getInt(Utiles.ADDS) + 1);
			if (td.getInt(Utiles.ADDS) % Utiles.ADD_DURATION == 0) {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}
		}
	}

	/**
	 * Tapping a filled answer slot returns its letter to the option grid.
	 */
	private class onChoiceClickListener implements OnClickListener {
		MediaPlayer mp_button;

		public onChoiceClickListener(MediaPlayer mp) {
			mp_button = mp;
		}

		@Override
		public void onClick(View v) {

			if (td.getBoolean(Utiles.PLAY_SOUND)) {
				if (mp_button.isPlaying()) {
					mp_button.seekTo(0);
				}
				mp_button.start();
			}

			String tagStr = v.getTag().toString();
			if (!tagStr.equalsIgnoreCase(getActivity().getResources().getString(
					R.string.tag_blank))) {

				// A filled slot's tag is "index-optionId", set by the option listener; blank slots
				// are skipped above, and tags that do not split into exactly two parts are
				// ignored.
				String[] viewTag = tagStr.split("-");

				if (viewTag.length == 2) {

					v.startAnimation(slideDown);

					((TextView) v).setText("?");

					v.setTag(R.string.tag_question);

					// The second part is the option view's numeric id as text, passed to
					// getIdentifier to find that option view again.
					int id = (getActivity()
							.getApplicationContext()
							.getResources()
							.getIdentifier(viewTag[1], "id",
									getActivity().getApplicationContext()
											.getPackageName()));

					TextView txtx = (TextView) view.findViewById(id);

					if (txtx != null) {

						txtx.startAnimation(slideUp);
						txtx.setVisibility(View.VISIBLE);
						// The index goes back into position_array and the sort restores ascending
						// order, so the lowest empty slot fills next: emptying slot 2 while slot 5
						// was next makes 2 next.
						position_array.add(0, Integer.parseInt(viewTag[0]));
						Collections.sort(position_array);
					}

				}

			}
		}
	}

	/* HINT ANIMATION */
	Animation slideRight, slideLeft, slideUp, slideDown, scaleButton;

	MediaPlayer mp_click, mp_alert, mp_button, mp_correct, mp_error;
	
	/* For Share */
	ShareDialog shareDialog;
	
	/* Moves a tapped option letter into the next empty answer slot */
	private class onOptionClickListener implements OnClickListener {
		MediaPlayer mp_click;

		public onOptionClickListener(MediaPlayer mp) {
			mp_click = mp;
		}

		@Override
		public void onClick(View v) {

			if (td.getBoolean(Utiles.PLAY_SOUND)) {
				if (mp_click.isPlaying()) {
					mp_click.seekTo(0);
				}
				mp_click.start();
			}

			// Taps are ignored when every slot is full. The letter goes into answerBtn(index + 1)
			// because the view names count from 1 while indices count from 0.
			if (position_array.size() > 0) {
				if ((position_array.get(0).intValue()) <= totalLength) {

					int resId = getResources().getIdentifier(
							"answerBtn"
									+ (position_array.get(0).intValue() + 1),
							"id",
							getActivity().getApplicationContext()
									.getPackageName());

					TextView qText = (TextView) view.findViewById(resId);
					qText.setText(((TextView) v).getText().toString());

					// The tag records which slot index and which option view the letter came from,
					// so the choice listener can reverse the move.
					qText.setTag(position_array.get(0) + "-" + v.getId());
					qText.startAnimation(slideUp);
					qText.setText(((TextView) v).getText().toString());
					v.startAnimation(slideDown);
					// INVISIBLE rather than GONE keeps the option grid from reflowing.
					v.setVisibility(View.INVISIBLE);
					// Integer.valueOf selects List.remove(Object), which removes by value rather
					// than by position.
					position_array.remove(Integer.valueOf(position_array.get(0)));

					// checkQuestion runs after every placed letter and acts only once the last
					// slot is filled.
					checkQuestion();
				}
			}
		}

	}

	/*For share in Social media*/
	static final int SHARE_REQUEST_CODE = 333;

	/**
	 * The success dialog's three icons map to shareApp codes 1, 2 and 3.
	 */
	private void shareButton(Dialog dialog) {

		dialog.findViewById(R.id.imgfb).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareApp(1);
					}
				});
		dialog.findViewById(R.id.imgtw).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareApp(2);
					}
				});
		dialog.findViewById(R.id.imggoogle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareApp(3);
					}
				});
	}

	/*
	 * @param sid share id 1.facebook 2.twitter 3. google-plus
	 */
	private void shareApp(int sid) {
		// Codes other than 1 to 3 do nothing.
		switch (sid) {
		case 1: // FACEBOOK
			shareFB();
			break;

		case 2: // TWITTER
			shareTW();
			break;

		case 3: // GOOGLE PLUS
			shareGO();
			break;

		}
	}

	private void shareFB() {
		try {
			// Sharing needs a network and a share dialog that can show link content; offline, only
			// the no-internet message appears.
			if (ConnectionDetector.isNetworkPresent(getActivity())) {
				if (ShareDialog.canShow(ShareLinkContent.class)) {
					ShareLinkContent linkContent = new ShareLinkContent.Builder()
							.setContentTitle(StaticData.SHARE_TITLE)
							.setImageUrl(
									Uri.parse(StaticData.SHARE_IMAGE_PATH))
							.setContentDescription(StaticData.SHARE_DESCRIPTION)
							.setContentUrl(
									Uri.parse(StaticData.PLAY_STORE_PATH))
							.build();
					// The callback is registered on the host's callback manager. The SHARE_FB flag
					// makes the SHARE_COIN reward a one-time payment, and later successes only
					// show a message.
					shareDialog.registerCallback(((HomeActivity) getActivity()).callbackManager, new FacebookCallback<Sharer.Result>() {
								@Override
								public void onSuccess(Sharer.Result result) {
									if (!td.getBoolean(StaticData.SHARE_FB)) {
										td.putBoolean(StaticData.SHARE_FB, true);
										td.putInt(Utiles.COINS,  td.getInt(Utiles.COINS) + StaticData.SHARE_COIN);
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
									ToastMsg.Toast(getActivity(), R.string.unknown);
								}
							});
					shareDialog.show(linkContent);
				}
			} else {
				ToastMsg.Toast(getActivity(), R.string.no_internet);
			}
		} catch (Exception e) {
			// Any exception while sharing is logged and swallowed.
			e.printStackTrace();
		}
	}

	/*SHARE in Twitter*/
	private void shareTW() {
		if (ConnectionDetector.isNetworkPresent(getActivity())) {
			// The request is started from the host activity with its own code, so the result goes
			// to HomeActivity, not to onActivityResult here.
			Intent intent = new Intent(getActivity(), TwitterActivity.class);
			((HomeActivity) getActivity()).startActivityForResult(intent, HomeActivity.TWITTER_REQUEST_CODE);
		} else {
			ToastMsg.Toast(getActivity(), R.string.no_internet);
		}
	}

	/*SHARE in Google-Plus*/
	private void shareGO() {
		if (ConnectionDetector.isNetworkPresent(getActivity())) {
			Intent shareIntent = new PlusShare.Builder(getActivity())
					.setType("text/plain")
					.setText(StaticData.SHARE_TITLE)
					.setContentUrl(Uri.parse(StaticData.PLAY_STORE_PATH))
					.getIntent();
			// Started from the fragment, so the result comes back to this fragment's
			// onActivityResult under SHARE_REQUEST_CODE.
			startActivityForResult(shareIntent, SHARE_REQUEST_CODE);
		} else {
			ToastMsg.Toast(getActivity(), R.string.no_internet);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the Google share code is handled; a RESULT_OK pays SHARE_COIN once, guarded by the
		// SHARE_GOOGLE flag.
		switch (requestCode) {
		case SHARE_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				if (!td.getBoolean(StaticData.SHARE_GOOGLE)) {
					td.putBoolean(StaticData.SHARE_GOOGLE, true);
					ToastMsg.Toast(getActivity(), StaticData.SHARE_CONGRATS_MSG);
					td.putInt(Utiles.COINS, td.getInt(Utiles.COINS) + StaticData.SHARE_COIN);
				} else {
					ToastMsg.Toast(getActivity(), StaticData.SHARE_CONGRATS_MSG_WITHOUT_COIN);
				}
			}
			break;	
		}
	}

}
