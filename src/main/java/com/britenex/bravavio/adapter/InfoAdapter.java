/*
 * Lists the stool type catalog, one row per image in a StoolTypes instance, showing the image, the
 * matching type color and the type description. getView inflates a new row or recycles an old one,
 * keeping its views in an InfoViewHolder on the row's tag, and fills it by position.
 */
package com.britenex.bravavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavio.ui.R;
import com.britenex.bravavio.data.StoolTypeResources;
import com.britenex.bravavio.data.StoolTypes;

/**
 * Rows come from a StoolTypes catalog; getView indexes typeDescriptions and
 * StoolTypeResources.typeColors by the same position, so both must be at least as long as
 * stoolImages.
 */
public class InfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private StoolTypes catalog;

    public InfoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        catalog = new StoolTypes(context);
    }

    @Override
    public int getCount() {
        int count = catalog.stoolImages.length;
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are both just the row position, so a caller gets the type index back from
        // either.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InfoViewHolder holder;
        View rowView = convertView;

        // Only a new row view needs inflating and view lookup; a recycled one reuses the holder
        // stored on its tag.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.inc_info_detail, parent, false);
            holder = new InfoViewHolder();
            holder.icon = (ImageView) rowView.findViewById(R.id.iv_01);
            holder.colorBar = (TextView) rowView.findViewById(R.id.tv_01);
            holder.subtitle = (TextView) rowView.findViewById(R.id.tv_02);
            rowView.setTag(holder);
        } else {
            holder = (InfoViewHolder) rowView.getTag();
        }

        // Line breaks in a description become spaces so it reads as one run of text in the
        // subtitle, for example "a\nb" shows as "a b".
        String desc = catalog.typeDescriptions[position].replace("\n", " ");
        holder.icon.setImageResource(catalog.stoolImages[position]);
        holder.colorBar.setBackgroundColor(StoolTypeResources.typeColors[position]);
        holder.subtitle.setText(desc);

        return rowView;
    }

}
