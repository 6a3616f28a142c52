/*
 * Binds level rows for a list: each row shows the level title, a completed/total count, a
 * percentage with a matching progress bar, and a rounded thumbnail loaded through Picasso. The
 * adapter keeps its own displayed list, which drives the count, the item lookup and the row
 * binding. A level's own image is shown only when its id is within Utiles.UNLOCKED_LEVEL_UPTO, or
 * when the row just before it is at least 80% complete. Otherwise the locked drawable is shown.
 */
package com.telsavik.anime.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telsavik.anime.R;
import com.telsavik.anime.utils.RoundedTransformation;
import com.telsavik.anime.utils.Utiles;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LevelAdapter extends ArrayAdapter<LevelItem> {
    Context context;
    int layoutResourceId;
    /**
     * Both lists start as the same list passed to the constructor; setData later replaces only
     * mDisplayedValues.
     */
    ArrayList<LevelItem> mOriginalValues = new ArrayList<>();
    ArrayList<LevelItem> mDisplayedValues = new ArrayList<>();
    private LayoutInflater mInflater;


    public LevelAdapter(Context context, int layoutResourceId,
                        ArrayList<LevelItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mOriginalValues = data;
        this.mDisplayedValues = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Counts only the displayed list, so rows follow whatever setData last supplied.
        return mDisplayedValues != null ? mDisplayedValues.size() : 0;
    }

    @Override
    public LevelItem getItem(int i) {
        return mDisplayedValues.get(i);
    }

    /**
     * Swaps the list reference without notifying; callers must call notifyDataSetChanged
     * afterwards for the list to redraw.
     */
    public void setData(ArrayList<LevelItem> levelItems) {
        this.mDisplayedValues = levelItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final RecordHolder holder;

        // Inflates a row only when no recycled view is offered, and caches its child views in a
        // RecordHolder stored as the row tag so reused rows skip findViewById.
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
        LevelItem levelItem = mDisplayedValues.get(position);

        holder.txtTitle.setText(levelItem.getLevel());
        holder.txtOutOf.setText("Completed " + levelItem.getCompleted() + "/" + levelItem.getTotal_item());
        // Percent is completed times 100 over total; for example 16 of 20 gives 1600 / 20 = 80,
        // shown as "80%". Total must not be zero here.
        holder.txtComplete.setText((levelItem.getCompleted() * 100 / levelItem.getTotal_item()) + "%");
        // Primary and secondary progress are both set to the same percentage, so the bar shows a
        // single filled length.
        holder.customProgress.setProgress((int) (levelItem.getCompleted() * 100 / levelItem.getTotal_item()));
        holder.customProgress.setSecondaryProgress((int) (levelItem.getCompleted() * 100 / levelItem.getTotal_item()));

        final RecordHolder finalHolder = holder;

        // The locked drawable is the default and is replaced only when one of the unlock
        // conditions below holds.
        int imageId = R.drawable.locked;
        if (levelItem.getId() <= Utiles.UNLOCKED_LEVEL_UPTO) {
            // The item's image string is resolved as a drawable resource name in this package; an
            // unknown name yields 0.
            imageId = context.getResources().getIdentifier(levelItem.getImage(), "drawable", context.getPackageName());
        } else if (levelItem.getId() > Utiles.UNLOCKED_LEVEL_UPTO) {
            // Levels past the free range unlock from the previous row's progress: 16 of 20 gives
            // 80, which shows the image, while 15 of 20 gives 75, which keeps the lock.
            if ((mDisplayedValues.get(position - 1).getCompleted() * 100 / mDisplayedValues.get(position - 1).getTotal_item() >= 80)) {
                imageId = context.getResources().getIdentifier(levelItem.getImage(), "drawable", context.getPackageName());
            }
        }

        // A zero id falls back to no_results. The image is resized to a square of the
        // picasso_image_size integer and rounded using the picasso_image_radious integer.
        Picasso.with(context)
                .load(imageId != 0 ? imageId : R.drawable.no_results)
                .placeholder(R.drawable.loading)
                .error(R.drawable.no_results)
                .noFade()
                .resize(context.getResources().getInteger(R.integer.picasso_image_size),
                        context.getResources().getInteger(R.integer.picasso_image_size))
                .transform(new RoundedTransformation(context.getResources().getInteger(R.integer.picasso_image_radious), 0))
                .into(holder.team_image, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The loading spinner is hidden on both success and failure, so it never
                        // stays visible once Picasso finishes.
                        if (finalHolder.progressBar != null) {
                            finalHolder.progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError() {
                        if (finalHolder.progressBar != null) {
                            finalHolder.progressBar.setVisibility(View.GONE);
                        }
                    }

                });

        return row;

    }

    static class RecordHolder {
        ImageView team_image;
        TextView txtTitle, txtComplete, txtOutOf;
        ProgressBar progressBar, customProgress;
    }
}
