/*
 * Adapter for the alphabetical brand list, backed by SortModel entries already ordered by section
 * letter. getView shows the letter header only on the first item of each section. It finds that
 * item by mapping the position to its letter's char code with getSectionForPosition, then back to
 * the first matching position with getPositionForSection. A row's image is loaded only when its
 * model has an img URL.
 */
package com.brinerel.weexsdk.component.choosecartype;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brinerel.weexsdk.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The A-Z brand list; the first brand of each letter shows the letter above it.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private final List<SortModel> list;
    private final Context mContext;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort, parent, false);
        }
        SortModel model = list.get(position);
        TextView catalog = (TextView) view.findViewById(R.id.catalog);
        // With letters A, A, B at positions 0–2: position 1 maps to section 65, whose first
        // position is 0, so its header is hidden. Position 2 maps to 66, whose first position is
        // 2, so its header is shown.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(model.getSortLetters());
        } else {
            catalog.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.title)).setText(model.getName());
        ImageView img = (ImageView) view.findViewById(R.id.img);
        if (!TextUtils.isEmpty(model.getImg())) {
            Picasso.with(mContext).load(model.getImg()).into(img);
        }
        return view;
    }

    /**
     * The letter of the brand at this position.
     */
    public int getSectionForPosition(int position) {
        // The section is the char code of the first sort letter, so "B" gives 66. An empty
        // sortLetters throws.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * The first position whose letter is this one, or -1.
     */
    public int getPositionForSection(int section) {
        // A linear scan, so each getView costs time proportional to the list size. The letter is
        // upper-cased before it is compared with the section code.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // Returns null, so sections are defined only by the two char-code lookups above.
        return null;
    }
}
