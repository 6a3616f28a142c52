/*
 * Supplies grid cells that show each preview item's drawable, chosen by name, through Picasso. A
 * check-mark overlay appears for items already played. The grid's owner can push a cell height
 * with setItemHeight. That rebuilds the shared layout params applied to every image view and
 * redraws the grid. The column count is only stored here for callers to read back.
 */
package com.telsavik.anime.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telsavik.anime.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PreviewAdapter extends ArrayAdapter<PreviewItem> {
    Context context;
    int layoutResourceId;
    ArrayList<PreviewItem> previewItems = new ArrayList<>();

    /**
     * Zero until setItemHeight is called; while zero the image params stay MATCH_PARENT in both
     * directions.
     */
    private int mItemHeight = 0;
    private int mNumColumns = 0;
    /**
     * One params object is shared by every cell's image view and is replaced, not mutated, when
     * the height changes.
     */
    private RelativeLayout.LayoutParams mImageViewLayoutParams;

    public PreviewAdapter(Context context, int layoutResourceId,
                          ArrayList<PreviewItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.previewItems = data;

        mImageViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Replaces the backing list without notifying; the caller must call notifyDataSetChanged for
     * the grid to refresh.
     */
    public void setPreviewItems(ArrayList<PreviewItem> previewItems) {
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

    /**
     * Only stored for getNumColumns; nothing in this adapter uses it for layout.
     */
    public void setNumColumns(int numColumns) {
        mNumColumns = numColumns;
    }

    public int getNumColumns() {
        return mNumColumns;
    }

    /**
     * Returning early on an unchanged height avoids rebuilding the params and redrawing every
     * cell. For example, calling it twice with 240 redraws only once.
     */
    public void setItemHeight(int height) {
        if (height == mItemHeight) {
            return;
        }
        mItemHeight = height;
        mImageViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        // Redraw makes getView apply the new params to each visible image view.
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder = null;

        // New rows inflate the layout and keep their image, spinner and mark views in a holder set
        // as the tag; recycled rows read the holder back.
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
        PreviewItem picture = previewItems.get(position);

        // Applying the params on every bind makes recycled cells take the latest height even if
        // they were created before setItemHeight changed it.
        holder.imageItem.setLayoutParams(mImageViewLayoutParams);

        // Check the height matches our calculated column width
        if (holder.imageItem.getLayoutParams().height != mItemHeight) {
            holder.imageItem.setLayoutParams(mImageViewLayoutParams);
        }

        final RecordHolder finalHolder = holder;
        // The item's image string is taken as a drawable resource name; an unknown name yields 0,
        // which Picasso refuses, so the error drawable is loaded in its place.
        int imageId = context.getResources().getIdentifier(picture.getImage(), "drawable", context.getPackageName());

        //Picasso lib load image to the imageview
        Picasso.with(context).load(imageId != 0 ? imageId : R.drawable.no_results)
                .placeholder(R.drawable.loading)
                .error(R.drawable.no_results)
                .into(holder.imageItem, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Hides the spinner whether loading succeeded or failed.
                        if (finalHolder.loader != null) {
                            finalHolder.loader.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError() {
                        if (finalHolder.loader != null) {
                            finalHolder.loader.setVisibility(View.GONE);
                        }
                    }

                });
        // Both branches are set explicitly, because a recycled cell may still show the mark from
        // the item it held before.
        if (picture.isPlayed()) {
            holder.markLayout.setVisibility(View.VISIBLE);
        } else {
            holder.markLayout.setVisibility(View.GONE);
        }
        return row;
    }

    static class RecordHolder {
        ImageView imageItem;
        ProgressBar loader;
        RelativeLayout markLayout;
    }

}
