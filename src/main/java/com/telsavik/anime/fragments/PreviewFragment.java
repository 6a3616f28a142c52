/*
 * Shows the questions of one level as a grid of preview images. newInstance packs the level id and
 * title into the arguments, and onCreate reads them back. onCreateView builds the grid and sizes
 * its cells after the first usable layout. onResume rebuilds the items from Realm on each resume
 * and requests an interstitial ad. Tapping a cell switches to GameFragment with that item's level
 * id, question id, grid position and the item count. The previewItems list is handed to the
 * adapter when the adapter is built and again after each reload.
 */
package com.telsavik.anime.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.telsavik.anime.R;
import com.telsavik.anime.adapters.PreviewAdapter;
import com.telsavik.anime.adapters.PreviewItem;
import com.telsavik.anime.realm.RealmHelper;
import com.telsavik.anime.realm.model.LevelRealm;
import com.telsavik.anime.utils.TinyDB;
import com.telsavik.anime.utils.Utiles;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Comparator;

public class PreviewFragment extends ParentFragment {
    private long level_id;
    private String title;

    TextView tv_no_result;

    GridView gridView;
    PreviewAdapter previewAdapter;
    ArrayList<PreviewItem> previewItems = new ArrayList<>();

    private int mPhotoSize, mPhotoSpacing;
    private TinyDB td = null;


    public static PreviewFragment newInstance(long level_id, String title) {
        PreviewFragment previewFragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        // The level id is stored under the fully qualified name of String as its key, so onCreate
        // must read it with that same key.
        bundle.putLong(String.class.getName(), level_id);
        bundle.putString("title", title);
        previewFragment.setArguments(bundle);
        return previewFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was made through newInstance.
        level_id = getArguments().getLong(String.class.getName());
        title = getArguments().getString("title");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.preview_grid_view, container, false);
        td = new TinyDB(getActivity());
        // Sets the target cell size that the layout listener below divides the grid width by.
        mPhotoSize = Utiles.getScreenWidth(getActivity(), 5);
        mPhotoSpacing = getResources().getDimensionPixelSize(R.dimen.photo_spacing);

        TextView txtLevel = (TextView) rootView.findViewById(R.id.txtLevel);
        txtLevel.setText(title);

        tv_no_result = (TextView) rootView.findViewById(R.id.tv_no_result);
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        previewAdapter = new PreviewAdapter(getActivity(), R.layout.preview_item, previewItems);
        gridView.setAdapter(previewAdapter);

        // The listener stays registered and fires on every layout pass. The getNumColumns() == 0
        // check makes the sizing happen once, after the grid has a non-zero width.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (previewAdapter.getNumColumns() == 0) {
                    // Both operands are ints, so the division already truncates. With width 1080,
                    // size 200 and spacing 10, 1080 / 210 gives 5 columns.
                    final int numColumns = (int) Math.floor(gridView.getWidth() / (mPhotoSize + mPhotoSpacing));
                    // A grid narrower than one cell plus spacing gives 0 columns. In that case
                    // nothing is set, and the next layout pass tries again.
                    if (numColumns > 0) {
                        // For the 1080-wide example this is 1080 / 5 - 10 = 206. Using it as the
                        // item height makes the cells square.
                        final int columnWidth = (gridView.getWidth() / numColumns) - mPhotoSpacing;
                        previewAdapter.setNumColumns(numColumns);
                        previewAdapter.setItemHeight(columnWidth);

                    }
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The position and the adapter's count go along with the ids, so GameFragment
                // knows where this question sits within the level.
                switchFragment(GameFragment.newInstance(previewAdapter.getItem(i).getLevel_id(), previewAdapter.getItem(i).getId(),
                        i, previewAdapter.getCount()));
            }
        });

        return rootView;
    }


    /**
     * NAME_SORT orders items by id in descending order, even though its name suggests a name sort.
     * getComparator chains options: the first option with a non-zero result decides, and with no
     * options or all ties it returns 0.
     */
    enum imageComparator implements Comparator<PreviewItem> {
        NAME_SORT {
            public int compare(PreviewItem o1, PreviewItem o2) {
                return o1.getId() > o2.getId() ? -1 : o1.getId() < o2.getId() ? 1 : 0;
            }
        };

        public static Comparator<PreviewItem> getComparator(final imageComparator... multipleOptions) {
            return new Comparator<PreviewItem>() {
                public int compare(PreviewItem o1, PreviewItem o2) {
                    for (imageComparator option : multipleOptions) {
                        int result = option.compare(o1, o2);
                        if (result != 0) {
                            return result;
                        }
                    }
                    return 0;
                }
            };
        }
    }

    /**
     * Copies each question's id, level id, image and played flag into plain PreviewItem objects
     * before the Realm is closed in the finally block. The list is cleared only when the level
     * exists and has questions; otherwise the earlier items stay and the no-result text is shown.
     */
    private void initializeData() {
        Realm realm = RealmHelper.getRealmInstance();
        try {

            LevelRealm levelRealm = realm.where(LevelRealm.class).equalTo("id", level_id).findFirst();
            if (levelRealm != null && levelRealm.getQuestionRealms().size() > 0) {
                previewItems.clear();
                for (int i = 0; i < levelRealm.getQuestionRealms().size(); i++) {
                    PreviewItem previewItem = new PreviewItem();
                    previewItem.setId(levelRealm.getQuestionRealms().get(i).getQuestion_id());
                    previewItem.setLevel_id(levelRealm.getQuestionRealms().get(i).getLevel_id());
                    previewItem.setImage(levelRealm.getQuestionRealms().get(i).getQuestion());
                    previewItem.setPlayed(levelRealm.getQuestionRealms().get(i).isPlayed());
                    previewItems.add(previewItem);

                }
                if (previewItems.size() > 0) {
                    previewAdapter.setPreviewItems(previewItems);
                    previewAdapter.notifyDataSetChanged();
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
            if (realm != null)
                realm.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up played flags that changed while a game screen was
        // open.
        initializeData();
        initInterstitialAd();

    }

    private InterstitialAd mInterstitialAd;

    /**
     * Builds a fresh ad object on each resume and starts loading it. The listener only logs load
     * and close events.
     */
    private void initInterstitialAd() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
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

    /**
     * Increments the ADDS counter kept in TinyDB, so the count carries across launches. The ad is
     * shown only when the new count is a multiple of ADD_DURATION and the ad has finished loading;
     * with ADD_DURATION = N, that is every Nth call.
     */
    private void showInterstitialAd() {
        if (td != null) {
            td.putInt(Utiles.ADDS, (td.getInt(Utiles.ADDS) + 1));
            if ((td.getInt(Utiles.ADDS) % Utiles.ADD_DURATION) == 0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        }
    }
}
