package com.brinerel.weexsdk.views;

import android.content.Context;
import android.widget.SeekBar;

/**
 * The slide bar SlideComponent hosts: a SeekBar from 0 to 100.
 */
public class SlideBar extends SeekBar {

    public SlideBar(Context context) {
        super(context);
        setMax(100);
    }
}
