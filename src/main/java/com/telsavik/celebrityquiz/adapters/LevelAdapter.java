/*
 * Adapter for the level list: each row shows a level's title, completion text, percentage and
 * progress bar, plus an image loaded through Picasso. Child views are found once per inflated row
 * and kept in a RecordHolder set as the row's tag. A level above Utiles.UNLOCKED_LEVEL_UPTO shows
 * its own image only once the row above it is at least 80% done, so the displayed list must be
 * ordered by level. setData changes only the displayed list.
 */
package com.telsavik.celebrityquiz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telsavik.celebrityquiz.R;
import com.telsavik.celebrityquiz.utils.RoundedTransformation;
import com.telsavik.celebrityquiz.utils.Utiles;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Custom Level Adapter
 */
public class LevelAdapter extends ArrayAdapter<LevelItem> {
    private LayoutInflater mInflater;
    Context context;
    int layoutResourceId;
    ArrayList<LevelItem> mOriginalValues = new ArrayList<>();
    ArrayList<LevelItem> mDisplayedValues = new ArrayList<>();

    public LevelAdapter(Context context, int layoutResourceId, ArrayList<LevelItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mOriginalValues = data;
        // data, mOriginalValues and mDisplayedValues all refer to one list object.
        this.mDisplayedValues = data;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null displayed list counts as empty.
        return mDisplayedValues != null ? mDisplayedValues.size() : 0;
    }

    @Override
    public LevelItem getItem(int position) {
        return mDisplayedValues.get(position);
    }

    public void setData(ArrayList<LevelItem> data) {
        // The superclass and mOriginalValues keep the old list, and nothing here notifies the
        // view, so callers must trigger a redraw.
        mDisplayedValues = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder;
        // Views are looked up only for a newly inflated row; a recycled row brings its holder in
        // the tag.
        if (row == null) {
            row = mInflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.txt_name);
            holder.team_image = (ImageView) row.findViewById(R.id.team_image);
            holder.txtComplete = (TextView) row.findViewById(R.id.completed);
            holder.txtOutOf = (TextView) row.findViewById(R.id.outof);
            holder.progressBar = (ProgressBar) row.findViewById(R.id.progressBar);
            holder.customProgress = (ProgressBar) row.findViewById(R.id.customProgress);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }
        LevelItem item = mDisplayedValues.get(position);

        holder.txtTitle.setText(item.getLevel());
        holder.txtOutOf.setText("Completed " + item.getCompleted() + "/" + item.getTotal_item());
        // With integer counts, multiplying before dividing keeps the result: 7 of 9 gives 700 / 9
        // = 77%, where 7 / 9 * 100 would give 0.
        holder.txtComplete.setText(item.getCompleted() * 100 / item.getTotal_item() + "%");
        holder.customProgress.setProgress((int) (item.getCompleted() * 100 / item.getTotal_item()));
        // Secondary progress gets the same value, so both layers end at the same point.
        holder.customProgress.setSecondaryProgress((int) (item.getCompleted() * 100 / item.getTotal_item()));
        // A final reference for the anonymous callback to capture.
        final RecordHolder finalHolder = holder;

        // Shows the locked image unless the level is among the free ones or the previous row is at
        // least 80% complete. A missing drawable name gives 0, and the error drawable stands in.
        int resId = R.drawable.locked;

        // a level beyond the free ones unlocks once the previous level is at least 80% complete
        if (item.getId() <= Utiles.UNLOCKED_LEVEL_UPTO) {
            resId = context.getResources().getIdentifier(item.getImage(), "drawable", context.getPackageName());
        } else if (item.getId() > Utiles.UNLOCKED_LEVEL_UPTO) {
            // The row above is read by position, so the first row must be a free level, since
            // get(-1) throws. Example: 8 of 10 above gives 80 and unlocks, while 7 of 10 stays
            // locked.
            if ((mDisplayedValues.get(position - 1).getCompleted() * 100 / mDisplayedValues.get(position - 1).getTotal_item()) >= 80) {
                resId = context.getResources().getIdentifier(item.getImage(), "drawable", context.getPackageName());
            }
        }

        // The placeholder shows until loading ends, noFade drops the fade-in, and the image is
        // resized to a square of picasso_image_size before the rounding transformation.
        Picasso.with(context).load(resId != 0 ? resId : R.drawable.no_results)
                .placeholder(R.drawable.loading)
                .error(R.drawable.no_results)
                .noFade()
                .resize(
                        context.getResources().getInteger(R.integer.picasso_image_size),
                        context.getResources().getInteger(R.integer.picasso_image_size))
                .transform(new RoundedTransformation(
                        context.getResources().getInteger(R.integer.picasso_image_radious),
                        0))
                .into(holder.team_image, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Success and failure both hide the row's spinner; the null check covers
                        // layouts without a progressBar view.
                        if (finalHolder.progressBar != null)
                            finalHolder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        if (finalHolder.progressBar != null)
                            finalHolder.progressBar.setVisibility(View.GONE);
                    }
                });

        return row;
    }

    /**
     * Child views of one row, filled at inflation and reused while the row is recycled.
     */
    static class RecordHolder {
        TextView txtTitle;
        TextView txtComplete;
        TextView txtOutOf;
        ImageView team_image;
        ProgressBar progressBar;
        ProgressBar customProgress;
    }
}
