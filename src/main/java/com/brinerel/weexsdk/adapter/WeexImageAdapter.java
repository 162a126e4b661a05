/*
 * Hands each non-empty URL to Picasso to load into the given view. A null view or an empty URL is
 * skipped and the view is left as it was.
 */
package com.brinerel.weexsdk.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/**
 * Loads a page's image URL into its view.
 */
public class WeexImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(String url, ImageView view) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(view.getContext()).load(url).into(view);
    }
}
