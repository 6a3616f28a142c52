/*
 * Adapter showing one drawable per preview item, looked up by name and loaded with Picasso, with a
 * mark layout visible on played items. setItemHeight swaps in new shared layout params and
 * notifies the adapter, so every row's image takes the new height on its next bind; setNumColumns
 * only stores a value for getNumColumns. Rows keep their child views in a RecordHolder set as the
 * view tag.
 */
package com.telsavik.celebrityquiz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telsavik.celebrityquiz.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Custom Preview Adapter
 */
public class PreviewAdapter extends ArrayAdapter<PreviewItem> {
    ArrayList<PreviewItem> previewItems = new ArrayList<>();
    int layoutResourceId;
    Context context;
    private RelativeLayout.LayoutParams mImageViewLayoutParams;
    private int mItemHeight = 0;
    private int mNumColumns = 0;

    public PreviewAdapter(Context context, int layoutResourceId, ArrayList<PreviewItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        previewItems = data;
        // MATCH_PARENT both ways until setItemHeight supplies a height.
        mImageViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    public void setPreviewItems(ArrayList<PreviewItem> previewItems) {
        // getCount and getView read this field, but the superclass keeps the constructor's list
        // and nothing is notified here.
        this.previewItems = previewItems;
    }

    @Override
    public int getCount() {
        return previewItems.size();
    }

    @Override
    public PreviewItem getItem(int position) {
        return previewItems.get(position);
    }

    public void setNumColumns(int numColumns) {
        this.mNumColumns = numColumns;
    }

    public int getNumColumns() {
        return mNumColumns;
    }

    public void setItemHeight(int height) {
        // An unchanged height returns early without rebinding rows; a first call with 0 therefore
        // keeps the MATCH_PARENT params.
        if (height == mItemHeight) {
            return;
        }
        mItemHeight = height;
        // A new params object, so rows keep the old height until they are bound again.
        mImageViewLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        RecordHolder holder;

        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new RecordHolder();

            holder.imageItem = (ImageView) row.findViewById(R.id.item_image);
            holder.loader = (ProgressBar) row.findViewById(R.id.progressBar);
            holder.markLayout = (RelativeLayout) row.findViewById(R.id.markLayout);

            row.setTag(holder);
        } else {

            holder = (RecordHolder) row.getTag();

        }
        PreviewItem item = previewItems.get(position);

        // All images share the one params object, so each bound row gets the height last given to
        // setItemHeight.
        holder.imageItem.setLayoutParams(mImageViewLayoutParams);
        if (holder.imageItem.getLayoutParams().height != mItemHeight) {
            holder.imageItem.setLayoutParams(mImageViewLayoutParams);
        }


        final RecordHolder finalHolder = holder;
        // getIdentifier returns 0 when no drawable has that name; Picasso refuses 0, so the error
        // drawable is loaded in its place.
        int resId = context.getResources().getIdentifier(item.getImage(), "drawable", context.getPackageName());

        // No resize or transformation is applied, unlike the level list.
        Picasso.with(context).load(resId != 0 ? resId : R.drawable.no_results)
                .placeholder(R.drawable.loading)
                .error(R.drawable.no_results)
                .into(holder.imageItem, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Success and failure both hide the loader; the null check covers layouts
                        // without a progressBar view.
                        if (finalHolder.loader != null)
                            finalHolder.loader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        if (finalHolder.loader != null)
                            finalHolder.loader.setVisibility(View.GONE);
                    }
                });

        // Both branches set visibility because a recycled row may still show the mark of an
        // earlier item.
        if (item.isPlayed()) {
            holder.markLayout.setVisibility(View.VISIBLE);
        } else {
            holder.markLayout.setVisibility(View.GONE);
        }
        return row;
    }

    /**
     * Child views found once per inflated row and reused when it is recycled.
     */
    static class RecordHolder {
        ImageView imageItem;
        ProgressBar loader;
        RelativeLayout markLayout;
    }
}
