/*
 * Shows the quiz levels stored in Realm as a list sorted by id, and opens a preview screen for the
 * level the user taps. onResume rebuilds the list from the database and loads a fresh interstitial
 * ad. Each tap raises an ad counter kept in TinyDB, and the ad is shown when the counter reaches a
 * multiple of ADD_DURATION. Levels with an id above UNLOCKED_LEVEL_UPTO open only if the row above
 * them is at least 80% completed. Opening a level raises the stored LEVEL_AT value to that level's
 * id.
 */
package com.telsavik.celebrityquiz.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telsavik.celebrityquiz.R;
import com.telsavik.celebrityquiz.adapters.LevelAdapter;
import com.telsavik.celebrityquiz.adapters.LevelItem;
import com.telsavik.celebrityquiz.realm.RealmHelper;
import com.telsavik.celebrityquiz.realm.model.LevelRealm;
import com.telsavik.celebrityquiz.utils.TinyDB;
import com.telsavik.celebrityquiz.utils.ToastMsg;
import com.telsavik.celebrityquiz.utils.Utiles;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LevelFragment extends ParentFragment {

    /**
     * Backing list shared with the adapter; initailizeData clears and refills it in place, then
     * hands the same list to the adapter.
     */
    ArrayList<LevelItem> levelSetArray = new ArrayList<>();
    ListView listView;
    LevelAdapter adapter;
    private TextView tv_no_result;

    private InterstitialAd mInterstitialAd;
    /**
     * Null until onCreateView creates it, so every use checks for null first.
     */
    private TinyDB td = null;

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
        View view = inflater.inflate(R.layout.level_listview, container, false);
        td = new TinyDB(getActivity());

        listView = (ListView) view.findViewById(R.id.listView);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        adapter = new LevelAdapter(getActivity(), R.layout.level_list_item, levelSetArray);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The ad counter goes up on every tap, even when the level then turns out to be
                // locked.
                showInterstitialAd();
                // Index of the row above the tapped one. It is -1 for the first row, so the first
                // row skips the lock check whatever its id.
                int tempPos = i - 1;
                // Locked levels open only when the previous level is at least 80% completed
                if (adapter.getItem(i).getId() > Utiles.UNLOCKED_LEVEL_UPTO && tempPos >= 0) {
                    // Multiplying by 100L before dividing keeps the fraction from truncating to
                    // zero: 8 completed of 10 gives 800 / 10 = 80, which passes. The total is
                    // never zero, because only levels with questions are added to the list.
                    int completedPercent = (int) ((adapter.getItem(tempPos).getCompleted() * 100L) / adapter.getItem(tempPos).getTotal_item());
                    if (completedPercent >= 80) {
                        // LEVEL_AT only ever moves up, so revisiting an earlier level keeps the
                        // highest id reached.
                        if (td != null && adapter.getItem(i).getId() > td.getLong(Utiles.LEVEL_AT)) {
                            td.putLong(Utiles.LEVEL_AT, adapter.getItem(i).getId());
                        }
                        switchFragment(PreviewFragment.newInstance(adapter.getItem(i).getId(), adapter.getItem(i).getLevel()));
                    } else {
                        ToastMsg.Toast(getActivity(), "You must complete at least 80% of the previous level first.");
                    }
                } else {
                    if (td != null && adapter.getItem(i).getId() > td.getLong(Utiles.LEVEL_AT)) {
                        td.putLong(Utiles.LEVEL_AT, adapter.getItem(i).getId());
                    }
                    switchFragment(PreviewFragment.newInstance(adapter.getItem(i).getId(), adapter.getItem(i).getLevel()));
                }
            }
        });
        tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows completion progress made on other screens.
        initailizeData();
        initInterstitialAd();
    }

    private void initailizeData() {
        Realm realm = RealmHelper.getRealmInstance();
        try {
            RealmResults<LevelRealm> levelRealms = realm.where(LevelRealm.class).findAll();

            if (levelRealms.size() > 0) {
                // The list is cleared only when the query returns rows, and is then rebuilt from
                // scratch so no rows are duplicated.
                levelSetArray.clear();
                for (int i = 0; i < levelRealms.size(); i++) {
                    // Levels without questions are skipped. The first question supplies the
                    // thumbnail, and the question count becomes the total.
                    if (levelRealms.get(i).getQuestionRealms().size() > 0) {
                        LevelItem item = new LevelItem();
                        item.setId(levelRealms.get(i).getId());
                        item.setLevel("Level " + levelRealms.get(i).getId());
                        item.setImage(levelRealms.get(i).getQuestionRealms().get(0).getQuestion());
                        item.setCompleted(levelRealms.get(i).getCompleted());
                        item.setTotal_item(levelRealms.get(i).getQuestionRealms().size());
                        levelSetArray.add(item);
                    }
                }

                if (levelSetArray.size() > 0) {
                    Comparator<LevelItem> levelSetComparator = new Comparator<LevelItem>() {
                        @Override
                        public int compare(LevelItem app1, LevelItem app2) {

                            // Orders rows ascending by id, so ids 3, 1, 2 become 1, 2, 3. The
                            // unlock rule relies on this, because it reads the row directly above.
                            return (int) (app1.getId() - app2.getId());
                        }
                    };
                    Collections.sort(levelSetArray, levelSetComparator);

                    adapter.setData(levelSetArray);
                    adapter.notifyDataSetChanged();
                    tv_no_result.setVisibility(View.GONE);
                } else {
                    tv_no_result.setVisibility(View.VISIBLE);
                }
            } else {
                tv_no_result.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The Realm instance is closed in finally, so it is released even when the query
            // throws.
            if (realm != null) {
                realm.close();
            }
        }
    }

    private void initInterstitialAd() {
        // A new ad object is created and loaded on each resume, replacing the previous one.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        //for testing on emulator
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
        mInterstitialAd.loadAd(adRequestBuilder.build());
    }

    private void showInterstitialAd() {
        if (td != null) {
            td.putInt(Utiles.ADDS, td.getInt(Utiles.ADDS) + 1);
            // The ad shows only when the counter hits a multiple and the ad has finished loading.
            // If ADD_DURATION were 5, taps 5, 10 and 15 would qualify, and a tap that qualifies
            // while the ad is still loading shows nothing.
            if ((td.getInt(Utiles.ADDS) % Utiles.ADD_DURATION == 0) && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }
}
