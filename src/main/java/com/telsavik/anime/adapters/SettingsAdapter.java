/*
 * Lists setting entries as an icon with a label, inflating earn_coin_item for each row and reading
 * from its own list. That list can be swapped with setSettingItems. Count, item lookup and row ids
 * all come from this list.
 */
package com.telsavik.anime.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsavik.anime.R;
import com.telsavik.anime.utils.TinyDB;

import java.util.List;

public class SettingsAdapter extends ArrayAdapter<SettingItem> {
    private Context context;
    private List<SettingItem> settingItems;
    private TinyDB td;
    MediaPlayer mp_click;

    public SettingsAdapter(Context context, List<SettingItem> objects) {
        // Layout id 0 is passed because getView inflates its own layout rather than relying on
        // ArrayAdapter's default.
        super(context, 0, objects);
        this.context = context;
        settingItems = objects;
        td = new TinyDB(context);
        mp_click = MediaPlayer.create(context, R.raw.click);
    }

    public List<SettingItem> getSettingItems() {
        return settingItems;
    }

    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged for rows to
     * update.
     */
    public void setSettingItems(List<SettingItem> settingItems) {
        this.settingItems = settingItems;
    }

    @Override
    public SettingItem getItem(int position) {
        return settingItems.get(position);
    }

    @Override
    public int getCount() {
        return settingItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Row id is the item's hashCode, so two equal items would report the same id.
        return settingItems.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ItemHolder itemHolder = new ItemHolder();

        // Inflates without a parent, so the root's layout parameters from XML are not applied. The
        // two child views are cached in an ItemHolder tag that recycled views read back.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.earn_coin_item, null);

            itemHolder.image = (ImageView) v.findViewById(R.id.imgCoin);
            itemHolder.text = (TextView) v.findViewById(R.id.txtCoin);

            v.setTag(itemHolder);
        } else itemHolder = (ItemHolder) v.getTag();

        SettingItem settingItem = settingItems.get(position);
        // getImage is passed as a drawable resource id, not a name.
        itemHolder.image.setImageResource(settingItem.getImage());
        itemHolder.text.setText(settingItem.getName());

        return v;
    }

    private static class ItemHolder {
        public ImageView image;
        public TextView text;
    }
}
