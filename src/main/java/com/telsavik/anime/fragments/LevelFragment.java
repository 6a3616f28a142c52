/*
 * Shows every level that has questions in a list, read freshly from Realm on each resume and
 * sorted by id. Tapping a level may show an interstitial ad first. It then checks the unlock rule:
 * levels past Utiles.UNLOCKED_LEVEL_UPTO need the previous level at 80% or more. An opened level
 * is recorded as the highest level reached in TinyDB, and the fragment switches to
 * PreviewFragment. The adapter and this fragment share the same levelSetArray list, so reloading
 * it in place and notifying refreshes the rows.
 */
package com.telsavik.anime.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telsavik.anime.R;
import com.telsavik.anime.adapters.LevelAdapter;
import com.telsavik.anime.adapters.LevelItem;
import com.telsavik.anime.realm.RealmHelper;
import com.telsavik.anime.realm.model.LevelRealm;
import com.telsavik.anime.utils.TinyDB;
import com.telsavik.anime.utils.ToastMsg;
import com.telsavik.anime.utils.Utiles;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LevelFragment extends ParentFragment {
    ListView listView;
    /**
     * Passed to the adapter and later to setData, so the adapter and the fragment always hold this
     * same list object.
     */
    ArrayList<LevelItem> levelSetArray = new ArrayList<>();
    LevelAdapter adapter;
    private InterstitialAd mInterstitialAd;
    private TinyDB td = null;
    private TextView tv_no_result;

    public static LevelFragment newInstance() {
        LevelFragment fragment = new LevelFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.level_listview, container, false);
        // The TinyDB instance is created here, so click and ad-count logic only run once the view
        // exists.
        td = new TinyDB(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        adapter = new LevelAdapter(getActivity(), R.layout.level_list_item, levelSetArray);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                showInterstitialAd();
                // Index of the row above the tapped one; it is negative for the first row, which
                // then takes the unrestricted branch.
                int pos = i - 1;

                if ((adapter.getItem(i).getId() > Utiles.UNLOCKED_LEVEL_UPTO) && (pos >= 0)) {
                    // Uses the same percentage formula as the adapter. With 16 of 20 done the
                    // result is 80, which passes; with 15 of 20 it is 75, which shows the toast.
                    int completedPercent = (int) (adapter.getItem(pos).getCompleted() * 100 / adapter.getItem(pos).getTotal_item());
                    if (completedPercent >= 80) {
                        if (td != null) {
                            // LEVEL_AT only ever grows: opening a lower level than the stored one
                            // leaves it unchanged.
                            if (adapter.getItem(i).getId() > td.getLong(Utiles.LEVEL_AT)) {
                                td.putLong(Utiles.LEVEL_AT, adapter.getItem(i).getId());
                            }
                        }
                        switchFragment(PreviewFragment.newInstance(adapter.getItem(i).getId(), adapter.getItem(i).getLevel()));
                    } else {
                        ToastMsg.Toast(getActivity(), "You must complete at least 80% of the previous level first.");
                    }

                } else {
                    if (td != null) {
                        if (adapter.getItem(i).getId() > td.getLong(Utiles.LEVEL_AT)) {
                            td.putLong(Utiles.LEVEL_AT, adapter.getItem(i).getId());
                        }
                    }
                    switchFragment(PreviewFragment.newInstance(adapter.getItem(i).getId(), adapter.getItem(i).getLevel()));
                }
            }
        });
        tv_no_result = (TextView) rootView.findViewById(R.id.tv_no_result);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up completion counts changed in PreviewFragment.
        initailizeData();
        // A fresh interstitial is created and loaded on each resume, replacing the previous one.
        initInterstitialAd();
    }

    private void initailizeData() {
        Realm myRealm = RealmHelper.getRealmInstance();
        try {

            RealmResults<LevelRealm> levelRealms = myRealm.where(LevelRealm.class).findAll();

            // The list is cleared only when Realm has levels; with none, any earlier rows stay in
            // the list and only the no-result text is shown.
            if (levelRealms.size() > 0) {

                levelSetArray.clear();
                for (int i = 0; i < levelRealms.size(); i++) {
                    // Levels with no questions are skipped, so every total_item is at least 1 and
                    // the percentage division never divides by zero.
                    if (levelRealms.get(i).getQuestionRealms().size() > 0) {
                        LevelItem levelItem = new LevelItem();
                        levelItem.setId(levelRealms.get(i).getId());
                        levelItem.setLevel("Level " + levelRealms.get(i).getId());
                        // The first question's string becomes the thumbnail, which the adapter
                        // resolves as a drawable name.
                        levelItem.setImage(levelRealms.get(i).getQuestionRealms().get(0).getQuestion());
                        levelItem.setCompleted(levelRealms.get(i).getCompleted());
                        levelItem.setTotal_item(levelRealms.get(i).getQuestionRealms().size());
                        levelSetArray.add(levelItem);
                    }
                }

                if (levelSetArray.size() > 0) {

                    Comparator<LevelItem> levelSetComparator = new Comparator<LevelItem>() {

                        @Override
                        public int compare(LevelItem app1, LevelItem app2) {
                            // Sorts ascending by id; the long difference is cast to int, which
                            // holds while ids stay close together.
                            return (int) (app1.getId() - app2.getId());
                        }
                    };

                    Collections.sort(levelSetArray, levelSetComparator);
                    adapter.setData(levelSetArray);
                    adapter.notifyDataSetChanged();
                    tv_no_result.setVisibility(View.GONE);
                } else
                    tv_no_result.setVisibility(View.VISIBLE);
            } else tv_no_result.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The Realm instance is closed even when the query throws, which leaves no Realm
            // objects readable after this method returns.
            if (myRealm != null) {
                myRealm.close();
            }
        }
    }

    private void initInterstitialAd() {
        // Create an ad.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
// Create ad request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Emulator requests are marked as test devices, so ads loaded there are test ads.
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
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
// Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequestBuilder.build());
    }

    private void showInterstitialAd() {
        if (td != null) {
            // Every tap raises the stored ADDS counter by one. The ad is shown only on taps where
            // the counter is a multiple of Utiles.ADD_DURATION, and only if it has finished
            // loading; otherwise the tap proceeds without an ad.
            td.putInt(Utiles.ADDS, td.getInt(Utiles.ADDS) + 1);
            if (td.getInt(Utiles.ADDS) % Utiles.ADD_DURATION == 0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        }
    }
}
