/*
 * Weex component hosting a SlideBar, which is driven as a SeekBar. When released it snaps back to
 * zero, and it fires the "slid" and then "move" events to the template only when released strictly
 * between the two ends.
 */
package com.brinerel.weexsdk.component;

import android.content.Context;
import android.widget.SeekBar;

import com.brinerel.weexsdk.views.SlideBar;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class SlideComponent extends WXComponent<SlideBar> implements SeekBar.OnSeekBarChangeListener {
    
    private SlideBar slideBar;
    
    
    public SlideComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }
    
    @Override
    protected SlideBar initComponentHostView(Context context) {
        slideBar = new SlideBar(context);
        // The component listens to its own bar. Of the three callbacks, only stop-tracking does
        // anything.
        slideBar.setOnSeekBarChangeListener(this);
        return slideBar;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
    
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    
    }
    
    /**
     * 松手后滑块回到起始位置
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is read before the reset, because setProgress(0) would overwrite it. A release
        // at exactly 100 or 0 fires nothing, while a release at 40 fires both events.
        int progress = seekBar.getProgress();
        seekBar.setProgress(0);
        if (progress == 100) {
        } else if (progress == 0) {
        } else {
            getInstance().fireEvent(getRef(), "slid");
            getInstance().fireEvent(getRef(), "move");
        }
    }
}
