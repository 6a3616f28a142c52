/*
 * Lists one level's questions as an image grid. newInstance packs the level id and title into
 * arguments, onCreate reads them back, and onCreateView builds the grid around an adapter sharing
 * previewItems. Each onResume reloads that list from Realm in place, copying every question into a
 * PreviewItem before the Realm closes. A tap hands the ids, position and count to GameFragment
 * through switchFragment, which adds it to the back stack, so Back shows this grid again and
 * refreshes its marks.
 */
package com.telsavik.celebrityquiz.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.telsavik.celebrityquiz.R;
import com.telsavik.celebrityquiz.adapters.PreviewAdapter;
import com.telsavik.celebrityquiz.adapters.PreviewItem;
import com.telsavik.celebrityquiz.realm.RealmHelper;
import com.telsavik.celebrityquiz.realm.model.LevelRealm;
import com.telsavik.celebrityquiz.realm.model.QuestionRealm;
import com.telsavik.celebrityquiz.utils.Utiles;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Shows the questions of one level as a grid of images, played ones marked; a tap opens that
 * question in GameFragment.
 */
public class PreviewFragment extends ParentFragment {

    private long level_id;
    private String title;

    private TextView tv_no_result;
    private GridView gridView;
    private PreviewAdapter previewAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place, never replaced.
     */
    private ArrayList<PreviewItem> previewItems = new ArrayList<>();

    /**
     * Cell width and gap in pixels, used to work out how many columns fit across the grid.
     */
    private int mPhotoSize, mPhotoSpacing;

    public static PreviewFragment newInstance(long level_id, String title) {
        PreviewFragment previewFragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("level_id", level_id);
        bundle.putString("title", title);
        previewFragment.setArguments(bundle);
        return previewFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was made through newInstance.
        level_id = getArguments().getLong("level_id");
        title = getArguments().getString("title");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_grid_view, container, false);
        mPhotoSize = Utiles.getScreenWidth(getActivity(), 5);
        mPhotoSpacing = getResources().getDimensionPixelSize(R.dimen.photo_spacing);

        ((TextView) view.findViewById(R.id.txtLevel)).setText(title);
        tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        gridView = (GridView) view.findViewById(R.id.gridView);
        previewAdapter = new PreviewAdapter(getActivity(), R.layout.preview_item, previewItems);
        gridView.setAdapter(previewAdapter);

        // The grid has no width before layout, so the columns are sized once it has one.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener runs on every layout pass; sizing happens only while the adapter
                // reports no columns.
                if (previewAdapter.getNumColumns() == 0) {
                    // Integer division: a 1080 px grid with 200 px photos and 16 px spacing fits
                    // 1080 / 216 = 5 columns, each 1080 / 5 - 16 = 200 px tall. A width smaller
                    // than one cell gives 0 columns and is skipped, which also avoids dividing by
                    // zero.
                    int numColumns = gridView.getWidth() / (mPhotoSize + mPhotoSpacing);
                    if (numColumns > 0) {
                        previewAdapter.setNumColumns(numColumns);
                        previewAdapter.setItemHeight(gridView.getWidth() / numColumns - mPhotoSpacing);
                    }
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the tapped cell's level id and question id together with its position i
                // and the total count of cells.
                switchFragment(GameFragment.newInstance(previewAdapter.getItem(i).getLevel_id(), previewAdapter.getItem(i).getId(),
                        i, previewAdapter.getCount()));
            }
        });
        return view;
    }

    /* Reloaded on every resume, so questions solved in the game show their mark on return */
    @Override
    public void onResume() {
        super.onResume();
        initializeData();
    }

    private void initializeData() {
        // A fresh Realm for each load, closed in finally even when the query throws.
        Realm realm = RealmHelper.getRealmInstance();
        try {
            // findFirst returns null for an unknown level; the list then stays empty and the
            // no-result text shows.
            LevelRealm levelRealm = realm.where(LevelRealm.class).equalTo("id", level_id).findFirst();
            // Clearing first keeps a reload from adding the same cells twice.
            previewItems.clear();
            if (levelRealm != null) {
                for (QuestionRealm questionRealm : levelRealm.getQuestionRealms()) {
                    PreviewItem previewItem = new PreviewItem();
                    previewItem.setId(questionRealm.getQuestion_id());
                    previewItem.setLevel_id(questionRealm.getLevel_id());
                    previewItem.setImage(questionRealm.getQuestion());
                    previewItem.setPlayed(questionRealm.isPlayed());
                    previewItems.add(previewItem);
                }
            }
            // Notifying even for an empty list makes the grid drop cells from the last load.
            previewAdapter.notifyDataSetChanged();
            tv_no_result.setVisibility(previewItems.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }
}
