/*
 * Adapter for setting entries: each row is an earn_coin_item layout with a SettingItem's image and
 * name. Count, items and ids come from the adapter's own list field, and a TinyDB and a click
 * sound player are created at construction.
 */
package com.telsavik.celebrityquiz.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsavik.celebrityquiz.R;
import com.telsavik.celebrityquiz.utils.TinyDB;

import java.util.List;

/**
 * Custom Settings Adapter
 */
public class SettingsAdapter extends ArrayAdapter<SettingItem> {

    MediaPlayer mp_click;
    private Context context;
    private List<SettingItem> settingItems;
    private TinyDB td;

    public SettingsAdapter(Context context, List<SettingItem> objects) {
        // Resource id 0 goes to the superclass because getView inflates its own layout.
        super(context, 0, objects);
        this.context = context;
        this.settingItems = objects;
        td = new TinyDB(context);
        // MediaPlayer.create returns null when the sound cannot be prepared, so mp_click may be
        // null.
        mp_click = MediaPlayer.create(context, R.raw.click);
    }

    public List<SettingItem> getSettingItems() {
        return settingItems;
    }

    public void setSettingItems(List<SettingItem> settingItems) {
        // Only this field changes; the superclass keeps the original list and no notification is
        // sent.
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
        // Ids come from hashCode, so items with equal hashes share an id.
        return settingItems.get(position).hashCode();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ItemHolder holder = new ItemHolder();
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the root view's layout_ attributes are not applied.
            v = vi.inflate(R.layout.earn_coin_item, null);
            holder.image = (ImageView) v.findViewById(R.id.imgCoin);
            holder.text = (TextView) v.findViewById(R.id.txtCoin);
            v.setTag(holder);
        } else {
            holder = (ItemHolder) v.getTag();
        }

        final SettingItem p = settingItems.get(position);

        // getImage must be a drawable resource id, as setImageResource expects.
        holder.image.setImageResource(p.getImage());
        holder.text.setText(p.getName());
        return v;
    }

    private static class ItemHolder {
        public ImageView image;
        public TextView text;
    }
}
