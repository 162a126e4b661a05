/*
 * Adapter behind a grid of brands, where each cell shows the brand's name and loads its img URL
 * with Picasso. Cells are recycled, so each getView call binds both the name and the image again.
 */
package com.brinerel.weexsdk.component.choosecartype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinerel.weexsdk.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The hot-brand grid: each cell the brand's image and name.
 */
public class CarGv extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list is stored, not copied, so changes to it show up after
     * notifyDataSetChanged.
     */
    private final List<Brand> list;

    public CarGv(Context context, List<Brand> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_cargv, parent, false);
        }
        Brand brand = list.get(position);
        ((TextView) view.findViewById(R.id.name)).setText(brand.name);
        // Loading into a recycled cell's ImageView makes Picasso cancel the earlier request for
        // that view.
        Picasso.with(context).load(brand.img).into((ImageView) view.findViewById(R.id.img));
        return view;
    }
}
