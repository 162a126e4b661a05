/*
 * Embeds a Hikvision camera player as a Weex component. It logs into a recorder and shows either
 * live preview or time-ranged playback of recordings on a SurfaceView, with slow, fast, pause,
 * seek and a full-screen hand-off. Weex props drive it in order: info parses the shop and its
 * video list, videotype logs in and starts preview or playback, and currentposition switches the
 * playback clip. The SDK's data callbacks all feed processRealData, which claims a PlayM4 decoder
 * port on the header packet and then pushes every later packet into the decoder and refreshes
 * progress. The handles mLoginState, mPlayPreviewState, mPlayBackState and mPlayerPort are shared
 * fields, with -1 meaning none, and most view changes made from callback threads are posted to
 * mHandler.
 */
package com.brinerel.weexsdk.component.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brinerel.weexsdk.BaseActivity;
import com.brinerel.weexsdk.R;
import com.brinerel.weexsdk.utils.LogHelper;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.hikvision.netsdk.PlaybackCallBack;
import com.hikvision.netsdk.RealPlayCallBack;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.MediaPlayer.PlayM4.Player;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the activity-result listener so that fullScreen can register this component with the
 * host BaseActivity and get the full-screen result in onActivityResult.
 */
public class VideoComponent1 extends WXComponent<View> implements PreferenceManager.OnActivityResultListener {
    private static final String TAG = VideoComponent1.class.getSimpleName();

    private ShopVideoBean mShopVideoBean;
    private ShopVideoBean.VideoBean mCurrentVideoBean;

    /**
     * Values of mVideoType, which the videotype prop sets. It stays -1 until then, and only these
     * two values start anything.
     */
    private static final int VIDEOTYPE_PREVIEWPLAY = 1;
    private static final int VIDEOTYPE_PLAYBACK = 2;

    /**
     * what codes handled in mHandler's switch. Their values only need to differ from one another.
     */
    private static final int MESSAGE_TYPE_CONTOLLER = 999999;
    private static final int MESSAGE_TYPE_PROGRESS = 9999998;
    private static final int MESSAGE_TYPE_CHANGE_AllTIME = 134134343;
    private static final int MESSAGE_TYPE_CHANGE_RUNTIME = 9999997;
    private static final int MESSAGE_TYPE_CHANGE_RATE = 98765413;
    public static final int MESSAGE_TYPE_PLAYBACK = 134343;


    // 控制器
    private LinearLayout mControllerLayout;

    // 进度条
    private ProgressBar mProgressBar;

    // 播放面板
    private SurfaceView mSurfaceView;

    // 视频控制
    private TextView mRunningTime;
    private TextView mTotalTime;
    private SeekBar mSeekBar;
    private ImageView mVideoSlow;
    private ImageView mVideoPlay;
    private ImageView mVideoQuick;
    private ImageView mVideoFullScreen;
    private TextView mQuickBtn;

    // 控制器窗口
    private PopupWindow mPopupWindow;
    private ImageView mQuickImage;
    private ImageView mSlowImage;

    private int mCurrentPosition = 0;
    /**
     * Preview handle from NET_DVR_RealPlay_V40. startPreviewPlay refuses while a playback handle
     * exists, and playBackVideo refuses while this is non-negative, so at most one of the two
     * streams is started at a time.
     */
    private int mPlayPreviewState = -1;//正在预览的

    private int mVideoType = -1;//1预览，2回放

    /**
     * Playback handle from NET_DVR_PlayBackByTime. Most click handling and showControllerLayout do
     * nothing while it is negative.
     */
    private int mPlayBackState = -1;//回放句柄

    /**
     * Decoder port claimed on the first header packet. While it is non-negative, further header
     * packets are ignored and the surface callbacks attach or detach the window.
     */
    private int mPlayerPort = -1;//播放视频的端口
    /**
     * Offset in ms from the clip start at which the current playback stream began. The decoder's
     * played time is added to it so the clock and seek bar show the position within the whole
     * clip. Starts from the clip's own start reset it to 0.
     */
    private long dummyPlayTime; // 拖拽播放时间在起始时间为0 中的位置

    /**
     * Speed step relative to normal. Each successful fast() adds 1 and each successful slow()
     * subtracts 1, and the rate label maps -4..4 to 1/16 X..16 X.
     */
    private int currentRate = 0;//快速播放的倍率
    /**
     * Last seek bar value (0..100) from onProgressChanged. It becomes the seek target and is
     * passed to the full-screen activity.
     */
    private int mCurrentProgress = 0;//当前进度


    /**
     * Whether the last progress change came from a drag. onStopTrackingTouch uses it to decide
     * whether to seek.
     */
    private boolean isFromUser;
    /**
     * Set by the position-polling thread once the SDK reports 100 percent.
     */
    private boolean isLoadingFinish = false;


    /**
     * User id from NET_DVR_Login_V30, or -1 when not logged in. playBackVideo refuses to start
     * while it is negative.
     */
    private int mLoginState = -1;
    /**
     * First device channel, read at login. Clip channels are added to it, so a start channel of 33
     * and a clip channel of 2 address channel 35.
     */
    private int mStartChan = -1;

    /**
     * Set once playback has started. Together with a non-negative playback handle it keeps the
     * inputData retry loop running.
     */
    private boolean isPlayback = false;
    private boolean isPlayerPlaying = false;
    /**
     * Cleared while the user holds the seek bar thumb, so decoder progress does not move the bar
     * under the finger.
     */
    private boolean isUpdateProgress = true;


    /**
     * Time of the last showControllerLayout call, used for its 3000 ms comparison.
     */
    private long mTimeMillis = 0;
    private long mPlayTime = 0;

    /**
     * Most recent position-polling thread. Each successful playback start replaces the reference
     * with a new thread.
     */
    private Thread thread;

    public VideoComponent1(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }


    /**
     * Bound to the main looper so that SDK callback threads and delayed tasks can change views by
     * posting a message. Each case handles one what code.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Delayed message from showControllerLayout. It hides the controller together with
                // any open speed popup.
                case MESSAGE_TYPE_CONTOLLER: {
                    mControllerLayout.setVisibility(View.INVISIBLE);
                    disMissPopUpWindow();
                    break;
                }
                // Sent for each packet the decoder accepts, so the loading spinner goes away once
                // data flows.
                case MESSAGE_TYPE_PROGRESS: {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    break;
                }
                // Delayed seek after returning from full screen. obj carries the start time that
                // onActivityResult built.
                case MESSAGE_TYPE_PLAYBACK: {
                    NET_DVR_TIME obj = (NET_DVR_TIME) msg.obj;
                    playBackVideo(mCurrentVideoBean, obj);
                    break;
                }
                // Clock text is dummyPlayTime plus the decoder's played ms, formatted as elapsed
                // HH:mm:ss. An offset of 60000 plus 5000 played shows 00:01:05.
                case MESSAGE_TYPE_CHANGE_RUNTIME: {
                    int playedTimeEx = Player.getInstance().getPlayedTimeEx(mPlayerPort);
                    long mCurrentTime = dummyPlayTime + playedTimeEx;
                    String dateTimeFromMillisecond = getDateTimeFromMillisecond(mCurrentTime);
                    LogHelper.e(TAG, "收到的播放时间为" + dateTimeFromMillisecond + "--" + msg.obj);
                    mRunningTime.setText(dateTimeFromMillisecond);
                    break;
                }
                case MESSAGE_TYPE_CHANGE_RATE: {
                    // arg1 == 1 comes from stopOrContinue and always shows 1 X, whatever
                    // currentRate holds.
                    if (msg.arg1 == 1) {
                        mQuickBtn.setText(1 + " X");
                        return;
                    }
                    // Each step halves or doubles the speed, so the label is 2 to the power
                    // currentRate. A value outside -4..4 leaves the label unchanged.
                    switch (currentRate) {
                        case -4: {
                            mQuickBtn.setText("1/16 X");
                            break;
                        }
                        case -3: {
                            mQuickBtn.setText("1/8 X");
                            break;
                        }
                        case -2: {
                            mQuickBtn.setText("1/4 X");
                            break;
                        }
                        case -1: {
                            mQuickBtn.setText("1/2 X");
                            break;
                        }
                        case 0: {
                            mQuickBtn.setText(1 + " X");
                            break;
                        }
                        case 1: {
                            mQuickBtn.setText(2 + " X");
                            break;
                        }
                        case 2: {
                            mQuickBtn.setText(4 + " X");
                            break;
                        }
                        case 3: {
                            mQuickBtn.setText(8 + " X");
                            break;
                        }
                        case 4: {
                            mQuickBtn.setText(16 + " X");
                            break;
                        }
                    }

                    break;
                }
            }
        }
    };


    /**
     * Keeps the decoder's drawing window in step with the surface's life. Before a port exists,
     * both creation and destruction return early.
     */
    private SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
            LogHelper.e(TAG, "****surfaceCreated*****");
            // The translucent pixel format is set on every creation, before the window is bound.
            mSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            LogHelper.e(TAG, "surfaceCreated---当前播放端口为:" + mPlayerPort);
            if (-1 == mPlayerPort) {
                return;
            }
            // Only a valid surface is handed to the decoder. An invalid one leaves the port
            // without a window until the next creation.
            if (true == holder.getSurface().isValid()) {
                if (false == Player.getInstance().setVideoWindow(mPlayerPort, 0, holder)) {
                    LogHelper.e(TAG, "Player setVideoWindow failed!");
                }
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            LogHelper.e(TAG, "****surfaceChanged*****");
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            LogHelper.e(TAG, "****surfaceDestroyed*****");
            LogHelper.e(TAG, "Player setVideoWindow release!" + mPlayerPort);
            if (-1 == mPlayerPort) {
                return;
            }
            if (true == holder.getSurface().isValid()) {
                // A null window detaches the decoder from the surface that is being destroyed.
                if (false == Player.getInstance().setVideoWindow(mPlayerPort, 0, null)) {
                    LogHelper.e(TAG, "Player setVideoWindow failed!");
                }
            }
        }
    };


    /**
     * Every tap is ignored until a playback handle exists, so in live preview the surface, speed,
     * pause and full-screen taps do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPlayBackState < 0) {
                return;
            }
            if (v == mVideoSlow) {
                // The spinner shows while the speed changes. The next accepted packet hides it
                // through MESSAGE_TYPE_PROGRESS.
                mProgressBar.setVisibility(View.VISIBLE);
                rollback();
                showControllerLayout();
            } else if (v == mVideoPlay) {
                stopOrContinue();
                showControllerLayout();
            } else if (v == mVideoQuick) {
                mProgressBar.setVisibility(View.VISIBLE);
                fastForward();
                showControllerLayout();
            } else if (v == mQuickBtn) {
            } else if (v == mVideoFullScreen) {
                fullScreen();
            } else if (v == mQuickImage) {
                boolean isFast = Player.getInstance().fast(mPlayerPort);
                LogHelper.e(TAG, "快速播放成功" + isFast);
                if (!isFast) {
                    Toast.makeText(getContext(), "已达到最快速度", Toast.LENGTH_SHORT).show();
                } else {
                    currentRate++;
                    Message obtainMessage = mHandler.obtainMessage(MESSAGE_TYPE_CHANGE_RATE);
                    mHandler.sendMessage(obtainMessage);
                }

                disMissPopUpWindow();
            } else if (v == mSlowImage) {
                boolean isSlow = Player.getInstance().slow(mPlayerPort);
                LogHelper.e(TAG, "慢速播放成功" + isSlow);
                if (!isSlow) {
                    Toast.makeText(getContext(), "已达到最慢速度", Toast.LENGTH_SHORT).show();
                } else {
                    currentRate--;
                    Message obtainMessage = mHandler.obtainMessage(MESSAGE_TYPE_CHANGE_RATE);
                    mHandler.sendMessage(obtainMessage);
                }

                disMissPopUpWindow();
            } else if (v == mSurfaceView) {
                showControllerLayout();
            }

        }
    };


    private void quickOrSlow() {
        showPopUpWindow(mQuickBtn);
    }

    /**
     * Argument for Player.pause, starting at 1. 1 pauses and 0 resumes, so 1 means playback is
     * running. It flips only when the call succeeds.
     */
    private int pause = 1;

    /**
     * Builds a new popup on every call and overwrites mPopupWindow, so disMissPopUpWindow closes
     * only the latest one. The popup is placed at the anchor's screen position, moved up by 200
     * px.
     */
    private void showPopUpWindow(TextView mQuickBtn) {
        LogHelper.e(TAG, "显示popupwindow");
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popupwindow, null);
        mQuickImage = (ImageView) mView.findViewById(R.id.quickImageId);
        mSlowImage = (ImageView) mView.findViewById(R.id.slowImageId);
        mQuickImage.setOnClickListener(mOnClickListener);
        mSlowImage.setOnClickListener(mOnClickListener);
        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(mView);
        // 设置透明背景
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置触摸关闭事件
        mPopupWindow.setOutsideTouchable(true);
        // 限制在屏幕范围内
        mPopupWindow.setClippingEnabled(true);
        // 显示popupwindow在按钮上方
        int[] location = new int[2];
        mQuickBtn.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(mQuickBtn, Gravity.NO_GRAVITY, location[0], location[1] - 200);
    }

    private void disMissPopUpWindow() {
        // The popup is created only on demand, so it may not exist yet when the controller hides.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The controller hides 3000 ms after the last show. A pending hide is cancelled when the
     * previous show was less than 3000 ms ago. An older pending message would have fired already
     * by then.
     */
    private void showControllerLayout() {
        if (mPlayBackState < 0) {
            return;
        }
        mControllerLayout.setVisibility(View.VISIBLE);
        long mCurrenttimeMillis = System.currentTimeMillis();
        if ((mCurrenttimeMillis - mTimeMillis) < 3000) {
            mHandler.removeMessages(MESSAGE_TYPE_CONTOLLER);
        }
        mTimeMillis = mCurrenttimeMillis;
        Message message = mHandler.obtainMessage(MESSAGE_TYPE_CONTOLLER);
        mHandler.sendMessageDelayed(message, 3000);
    }

    private void stopOrContinue() {
        // A successful toggle swaps the icon and sets the label to 1 X through arg1 = 1.
        // currentRate itself is left unchanged.
        boolean isPause = Player.getInstance().pause(mPlayerPort, pause);
        if (isPause) {
            //停止或播放
            if (pause == 0) {
                pause = 1;
                mVideoPlay.setImageResource(R.drawable.pause);
            } else {
                mVideoPlay.setImageResource(R.drawable.video_play);
                pause = 0;
            }
            Message obtainMessage = mHandler.obtainMessage(MESSAGE_TYPE_CHANGE_RATE);
            obtainMessage.arg1 = 1;
            mHandler.sendMessage(obtainMessage);
        }
    }

    private void rollback() {
        // A failed slow() means the minimum speed is reached. currentRate then stays put, so the
        // label keeps matching the decoder.
        boolean isSlow = Player.getInstance().slow(mPlayerPort);
        LogHelper.e(TAG, "慢速播放成功" + isSlow);
        if (!isSlow) {
            Toast.makeText(getContext(), "已达到最慢速度", Toast.LENGTH_SHORT).show();
        } else {
            currentRate--;
            Message obtainMessage = mHandler.obtainMessage(MESSAGE_TYPE_CHANGE_RATE);
            mHandler.sendMessage(obtainMessage);
        }
    }

    private void fastForward() {
        // A failed fast() means the maximum speed is reached, and currentRate is left unchanged.
        boolean isFast = Player.getInstance().fast(mPlayerPort);
        LogHelper.e(TAG, "快速播放成功" + isFast);
        if (!isFast) {
            Toast.makeText(getContext(), "已达到最快速度", Toast.LENGTH_SHORT).show();
        } else {
            currentRate++;
            Message obtainMessage = mHandler.obtainMessage(MESSAGE_TYPE_CHANGE_RATE);
            mHandler.sendMessage(obtainMessage);

        }

    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        LogHelper.e(TAG, "加载布局");
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_video_new, null);
        initializeLayout(mView);
        initeSdk();
        return mView;
    }

    /**
     * Views must be looked up before setViewDate attaches listeners to them.
     */
    private void initializeLayout(View view) {
        findView(view);
        setViewDate();
    }

    private void findView(View mView) {
        // SurfaceView
        mSurfaceView = (SurfaceView) mView.findViewById(R.id.surfaceViewId);

        // ProgressBar
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBarId);

        // 控制器
        mControllerLayout = (LinearLayout) mView.findViewById(R.id.controllerLayoutId);

        mSeekBar = (SeekBar) mView.findViewById(R.id.seekBarId);
        mRunningTime = (TextView) mView.findViewById(R.id.runningTimeId);
        mTotalTime = (TextView) mView.findViewById(R.id.totalTimeId);

        mVideoSlow = (ImageView) mView.findViewById(R.id.videoSlowId);
        mVideoPlay = (ImageView) mView.findViewById(R.id.videoPlayId);
        mVideoQuick = (ImageView) mView.findViewById(R.id.videoQuickId);
        mVideoFullScreen = (ImageView) mView.findViewById(R.id.videoFullScreenId);
        mQuickBtn = (TextView) mView.findViewById(R.id.quickBtnId);
    }

    private void setViewDate() {
        // The surface callback binds the decoder window whenever the surface is created, even if
        // that happens after streaming began.
        mSurfaceView.getHolder().addCallback(mSurfaceHolderCallback);
        mSurfaceView.setOnClickListener(mOnClickListener);

        mVideoSlow.setOnClickListener(mOnClickListener);
        mVideoPlay.setOnClickListener(mOnClickListener);
        mVideoQuick.setOnClickListener(mOnClickListener);
        mVideoFullScreen.setOnClickListener(mOnClickListener);

        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mQuickBtn.setOnClickListener(mOnClickListener);


        mProgressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * Initialises the network SDK. On success it also enables the SDK's file logging with the
     * given arguments, and it returns false if initialisation fails.
     */
    private boolean initeSdk() {
        if (!HCNetSDK.getInstance().NET_DVR_Init()) {
            LogHelper.e(TAG, "HCNetSDK初始化失败");
            return false;
        } else {
            HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, "/yxLog/", true);
            LogHelper.e(TAG, "HCNetSDK初始化成功");
        }
        return true;
    }


    @WXComponentProp(name = "info")
    public void setDataByWeex(String info) {
        LogHelper.e(TAG, "info接收到的数据为" + info);
        if (!TextUtils.isEmpty(info) && info.length() > 2) {
            try {
                JSONObject mJSONObject = new JSONObject(info);
                mShopVideoBean = ShopVideoBean.createByJson(mJSONObject);
                LogHelper.e(TAG, "mVideoBea为" + JSON.toJSONString(mShopVideoBean));
            } catch (JSONException e) {
                LogHelper.e(TAG, "info的数据解析出错");
            }
        }
    }


    @WXComponentProp(name = "currentposition")
    public void currentposition(int type) {
        LogHelper.e(TAG, "currentposition接收到的数据为:" + type);
        if (mShopVideoBean != null && type < mShopVideoBean.getVideoLists().size() && mVideoType == VIDEOTYPE_PLAYBACK) {
            mCurrentVideoBean = mShopVideoBean.getVideoLists().get(type);
            mProgressBar.setVisibility(View.VISIBLE);
            stopPreviewPlay();
            LogHelper.e(TAG, "开始播放回放列表" + type);
            mCurrentProgress = 0;
            dummyPlayTime = 0;
            playBackVideo(mCurrentVideoBean, null);
            mTotalTime.setText(getDateTimeFromMillisecond(mCurrentVideoBean.getDurationTime()));
        }
    }

    @WXComponentProp(name = "videotype")
    public void onTypeange(int type) {
        LogHelper.e(TAG, "videotype接收到的数据为:" + type);
        if (mShopVideoBean != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            mVideoType = type;
            dummyPlayTime = 0;
            if (mLoginState < 0) {
                LogHelper.e(TAG, "开始登陆...");
                loginDevice(mShopVideoBean.getShopUrl(), mShopVideoBean.getShopRort(), mShopVideoBean.getShopUserName(), mShopVideoBean.getShopPassword());
            }
            stopPreviewPlay();
            switch (mVideoType) {
                case VIDEOTYPE_PREVIEWPLAY: {//实时预览
                    LogHelper.e(TAG, "实时预览...");
                    // A clip chosen earlier is kept across mode changes. Otherwise the first entry
                    // is used, which needs a non-empty list.
                    mCurrentVideoBean = mCurrentVideoBean == null ? mShopVideoBean.getVideoLists().get(0) : mCurrentVideoBean;
                    startPreviewPlay(mCurrentVideoBean.getChannel());
                    break;
                }
                case VIDEOTYPE_PLAYBACK: {
                    // Like preview, playback starts on the first list entry if no clip was chosen.
                    mCurrentVideoBean = mCurrentVideoBean == null ? mShopVideoBean.getVideoLists().get(0) : mCurrentVideoBean;
                    if (mCurrentPosition >= 0 && mCurrentPosition <= mShopVideoBean.getVideoLists().size()) {
                        playBackVideo(mCurrentVideoBean, null);
                    } else {
                        LogHelper.e(TAG, " 数组越界");
                    }
                    break;
                }
            }
        }
    }

    /**
     * 回放视频
     */
    private void playBackVideo(ShopVideoBean.VideoBean mShopVideoBean, NET_DVR_TIME startTime) {
        // Starts time-ranged playback on the clip's channel. startTime replaces the clip's start
        // for seeks, while the end is always the clip's end. It refuses without a login or while
        // playback or preview runs. On success it registers the data callback, sends the start
        // command and launches a thread that polls the position every second.
        try {
            LogHelper.e(TAG, "进入playBackVideo");
            if (mLoginState < 0) {
                LogHelper.e(TAG, "播放回放需先登录");
                return;
            }
            // A second start while a handle exists is ignored. Callers run stopPreviewPlay, which
            // also stops playback, before calling this.
            if (mPlayBackState >= 0) {
                return;
            }
            if (mPlayPreviewState >= 0) {
                LogHelper.e(TAG, "正在预览需先停止");
                return;
            }
            PlaybackCallBack fPlaybackCallBack = new MyPlaybackCallBack();
            if (fPlaybackCallBack == null) {
                LogHelper.e(TAG, "初始化录像数据回调函数失败" + "  failed!");
                return;
            }
            NET_DVR_TIME net_dvr_start_time = null;
            if (startTime != null) {
                net_dvr_start_time = startTime;
            } else {
                net_dvr_start_time = new NET_DVR_TIME();
                net_dvr_start_time.dwYear = mShopVideoBean.getStartYear();
                net_dvr_start_time.dwMonth = mShopVideoBean.getStartMonth();
                net_dvr_start_time.dwDay = mShopVideoBean.getStartDay();
                net_dvr_start_time.dwHour = mShopVideoBean.getStartHour();
                net_dvr_start_time.dwMinute = mShopVideoBean.getStartMinute();
                net_dvr_start_time.dwSecond = mShopVideoBean.getStartSecond();
            }

            NET_DVR_TIME net_dvr_end_time = new NET_DVR_TIME();
            net_dvr_end_time.dwYear = mShopVideoBean.getEndYear();
            net_dvr_end_time.dwMonth = mShopVideoBean.getEndMonth();
            net_dvr_end_time.dwDay = mShopVideoBean.getEndDay();
            net_dvr_end_time.dwHour = mShopVideoBean.getEndHour();
            net_dvr_end_time.dwMinute = mShopVideoBean.getEndMinute();
            net_dvr_end_time.dwSecond = mShopVideoBean.getEndSecond();

            LogHelper.e(TAG, "开始时间" + JSON.toJSONString(net_dvr_start_time) + "结束时间" + JSON.toJSONString(net_dvr_end_time));


            LogHelper.e(TAG, "播放的参数1为:" + "mLoginState=" + mLoginState + "摄像头号" + String.valueOf(mStartChan + mShopVideoBean.getChannel()) + "startTime=" + net_dvr_start_time.ToString() + "endTime" + net_dvr_end_time.ToString());

            // The device channel is mStartChan plus the clip channel, the same as in preview.
            mPlayBackState = HCNetSDK.getInstance().NET_DVR_PlayBackByTime(mLoginState, mStartChan + mShopVideoBean.getChannel(), net_dvr_start_time, net_dvr_end_time);
            if (mPlayBackState >= 0) {
                // If registering the callback or the start command fails, the handle stays in
                // mPlayBackState, so the next stop still releases it.
                if (!HCNetSDK.getInstance().NET_DVR_SetPlayDataCallBack(mPlayBackState, fPlaybackCallBack)) {
                    LogHelper.e(TAG, "设置录像数据回调" + " failed!");
                    return;
                }

                if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(mPlayBackState, HCNetSDK.NET_DVR_PLAYSTART, null, 0, null)) {
                    LogHelper.e(TAG, "控制录像回放的状态" + " failed!");
                    return;
                }
                isPlayback = true;
                // Reads mPlayBackState anew on each pass, so a later stop or restart changes which
                // handle it queries. It exits when the position is negative or reaches 100, and
                // only 100 marks isLoadingFinish.
                thread = new Thread() {
                    @Override
                    public void run() {
                        LogHelper.e(TAG, "进入线程");
                        int nProgress = -1;
                        while (true) {
                            nProgress = HCNetSDK.getInstance().NET_DVR_GetPlayBackPos(mPlayBackState);
                            LogHelper.e(TAG, "获取播放流进度为:" + nProgress + "-----" + HCNetSDK.getInstance().NET_DVR_GetLastError());
                            if (nProgress < 0 || nProgress >= 100) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                        if (nProgress == 100) {
                            isLoadingFinish = true;
                        }
                    }
                };
                thread.start();
            } else {
                LogHelper.e(TAG, "播放视频失败 NET_DVR_PlayBackByTime failed, error code: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
            }

        } catch (Exception e) {
            LogHelper.e(TAG,"播放回放异常: " + e.toString());
        }
    }

    /**
     * General stop used before any new start. It ends the preview and then, through
     * stopSinglePlayer, the playback stream and decoder. A missing preview is only logged, and the
     * stop call and reset still run.
     */
    private void stopPreviewPlay() {
        if (mPlayPreviewState < 0) {
            LogHelper.e(TAG, "未预览");
        }
        //停止预览
        if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(mPlayPreviewState)) {
            LogHelper.e(TAG, "停止预览失败" + " StopRealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
        mPlayPreviewState = -1;
        stopSinglePlayer();
    }

    /**
     * Stop, close and free run in that order and stop at the first failure. The port is reset to
     * -1 only when all three succeed, so a later call can retry on the same port; the playback
     * handle is reset on every stop, so the next playback can start.
     */
    private void stopSinglePlayer() {
        if (!HCNetSDK.getInstance().NET_DVR_StopPlayBack(mPlayBackState)) {
            LogHelper.e(TAG, "停止读取播放数据失败" + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
        mPlayBackState = -1;
        Player.getInstance().stopSound();
        if (!Player.getInstance().stop(mPlayerPort)) {
            LogHelper.e(TAG, "停止播放失败" + HCNetSDK.getInstance().NET_DVR_GetLastError());
        } else if (!Player.getInstance().closeStream(mPlayerPort)) {
            LogHelper.e(TAG, "关闭流失败" + HCNetSDK.getInstance().NET_DVR_GetLastError());
        } else if (!Player.getInstance().freePort(mPlayerPort)) {
            LogHelper.e(TAG, "释放播放端口失败" + mPlayerPort + HCNetSDK.getInstance().NET_DVR_GetLastError());
        } else {
            mPlayerPort = -1;
            LogHelper.e(TAG, "停止播放成功");
        }

    }


    private void startPreviewPlay(int channel) {
        // Preview and playback share one decoder port, so preview will not start over a running
        // playback.
        if (mPlayBackState >= 0) {
            LogHelper.e(TAG, "正在播放回放,先停止");
            return;
        }
        RealPlayCallBack fRealDataCallBack = new MyRealPlayCallBack();
        if (fRealDataCallBack == null) {
            LogHelper.e(TAG, "预览回调 is failed!");
            return;
        }
        LogHelper.e(TAG, "预览的摄像头为:" + String.valueOf(mStartChan + channel));
        NET_DVR_PREVIEWINFO previewInfo = new NET_DVR_PREVIEWINFO();
        // Uses the same channel arithmetic as playback. Frames arrive through MyRealPlayCallBack,
        // and a negative result leaves mPlayPreviewState at -1.
        previewInfo.lChannel = mStartChan + channel;
        previewInfo.dwStreamType = 0;
        previewInfo.bBlocked = 1;
        mPlayPreviewState = HCNetSDK.getInstance()
                .NET_DVR_RealPlay_V40(mLoginState, previewInfo, fRealDataCallBack);
        if (mPlayPreviewState < 0) {
            LogHelper.e(TAG, "预览失败" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return;
        } else {
            LogHelper.e(TAG, "预览成功");
        }

    }


    private boolean loginDevice(String shopUrl, int shopRort, String shopUserName, String shopPassword) {
        // Logs in only once: while mLoginState is non-negative it returns true without contacting
        // the device. After a fresh login it registers the exception callback, and a failure there
        // returns false but keeps the login id.
        if (mLoginState < 0) {
            mLoginState = isLoginDevice(shopUrl, shopRort, shopUserName, shopPassword);
            if (mLoginState < 0) {
                LogHelper.e(TAG, " 登陆失败...");
                return false;
            } else {
                LogHelper.e(TAG, " 登陆成功:" + mLoginState);
                ExceptionCallBack fExceptionCallBack = new MyExceptionCallBack();
                if (fExceptionCallBack == null) {
                    LogHelper.e(TAG, "异常回调对象初始化失败" + "ExceptionCallBack object is failed!");
                    return false;
                }
                if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(fExceptionCallBack)) {
                    LogHelper.e(TAG, "设置异常回调失败" + "NET_DVR_SetExceptionCallBack is failed!");
                    return false;
                }
            }
        } else {
            LogHelper.e(TAG, "已登录...");
        }
        return true;
    }

    /**
     * 登录海康
     */
    private int isLoginDevice(String sDvrIp, int iDvrPort, String sUserName, String sPassword) {
        // Returns the SDK user id or -1, and sets mStartChan from the device info. It uses the
        // analogue start channel when analogue channels exist, otherwise the digital one when IP
        // channels exist, and with neither it keeps the previous value.
        LogHelper.e(TAG, "登录的参数为:sDvrIp=" + sDvrIp + "--iDvrPort=" + iDvrPort + "--sUserName=" + sUserName + "--sPassword=******");
        int iLogID = -1;
        NET_DVR_DEVICEINFO_V30 mNet_dvr_deviceinfo_v30 = new NET_DVR_DEVICEINFO_V30();
        if (null == mNet_dvr_deviceinfo_v30) {
            LogHelper.e(TAG, "海康获取设备信息失败");
            return iLogID;
        }
        iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(sDvrIp, iDvrPort, sUserName, sPassword, mNet_dvr_deviceinfo_v30);
        if (iLogID < 0) {
            LogHelper.e(TAG, "海康登录失败,错位码为:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return -1;
        } else {
            //获取IP资源
            if (mNet_dvr_deviceinfo_v30.byChanNum > 0) {//模拟
                mStartChan = mNet_dvr_deviceinfo_v30.byStartChan;
            } else if (mNet_dvr_deviceinfo_v30.byIPChanNum > 0) {//ip
                mStartChan = mNet_dvr_deviceinfo_v30.byStartDChan;
            }
            LogHelper.e(TAG, "海康登陆成功--模拟通道起始通道号=" + mStartChan);
        }
        return iLogID;
    }

    /**
     * Live-data callback on an SDK thread. Every packet goes to processRealData in realtime stream
     * mode.
     */
    private class MyRealPlayCallBack implements RealPlayCallBack {

        @Override
        public void fRealDataCallBack(int iRealHandle, int iDataType,
                                      byte[] pDataBuffer, int iDataSize) {
            processRealData(iDataType, pDataBuffer, iDataSize, Player.STREAM_REALTIME);
            LogHelper.e(TAG, "fRealDataCallBack--iPlaybackHandle" + "=" + iRealHandle + "--iDataType=" + iDataType + "--iDataSize=" + iDataSize);
        }

    }

    /**
     * Playback-data callback. It takes the same path as live data, but in file stream mode.
     */
    private class MyPlaybackCallBack implements PlaybackCallBack {

        public void fPlayDataCallBack(int iPlaybackHandle, int iDataType, byte[] pDataBuffer, int iDataSize) {
            LogHelper.i(TAG, "PlaybackCallBack--iPlaybackHandle" + "=" + iPlaybackHandle + "--iDataType=" + iDataType + "--iDataSize=" + iDataSize);
            processRealData(iDataType, pDataBuffer, iDataSize, Player.STREAM_FILE);
        }
    }

    /**
     * Device exceptions are only logged, and no handle is reset here.
     */
    private class MyExceptionCallBack implements ExceptionCallBack {

        @Override
        public void fExceptionCallBack(int iType, int iUserID, int iHandle) {
            LogHelper.e(TAG, "异常回调,iType=" + iType + "--iUserID=" + iUserID + "--iHandle" + JSON.toJSONString(iHandle));
        }

    }

    /**
     * Shared sink for preview and playback data, called on SDK threads. A header packet claims a
     * port, sets the stream mode, opens the stream with the header bytes and starts drawing on the
     * surface. Any other packet is fed to the decoder. A header that arrives while a port is held
     * is dropped, so a new stream needs stopSinglePlayer to free the port first.
     */
    public void processRealData(int iDataType, byte[] pDataBuffer, int iDataSize, int iStreamMode) {
        if (HCNetSDK.NET_DVR_SYSHEAD == iDataType) {// 头数据
            if (mPlayerPort >= 0) {
                LogHelper.e(TAG, "播放端口被占用");
                return;
            }

            mPlayerPort = Player.getInstance().getPort();//获取播放端口
            if (mPlayerPort == -1) {
                LogHelper.e(TAG, "获取播放端口失败: " + Player.getInstance().getLastError(mPlayerPort));
                return;
            }
            // A zero-size header claims a port but opens nothing, and later data packets then go
            // to an unopened port.
            if (iDataSize > 0) {
                if (!Player.getInstance().setStreamOpenMode(mPlayerPort, iStreamMode)) {
                    LogHelper.e(TAG, "设置流播放模式  failed");
                    return;
                }
                if (!Player.getInstance().openStream(mPlayerPort, pDataBuffer, iDataSize, 1024 * 1024)) {
                    LogHelper.e(TAG, "打开流 failed");
                    return;
                }
                isPlayerPlaying = Player.getInstance().play(mPlayerPort, mSurfaceView.getHolder());
                if (!isPlayerPlaying) {
                    LogHelper.e(TAG, "播放失败" + Player.getInstance().getLastError(mPlayerPort));
                    return;
                }
            }
        } else {
            // 解码显示数据
            if (!Player.getInstance().inputData(mPlayerPort, pDataBuffer, iDataSize)) {
                LogHelper.e(TAG, "inputData failed with: " + Player.getInstance().getLastError(mPlayerPort));
                // A rejected packet is retried every 10 ms, at most 4000 times (about 40 s), while
                // a playback handle exists and isPlayback is set. The SDK thread is blocked
                // meanwhile. During preview mPlayBackState is -1, so a rejected packet is dropped
                // at once.
                for (int i = 0; i < 4000 && mPlayBackState >= 0 && isPlayback; i++) {
                    if (Player.getInstance().inputData(mPlayerPort, pDataBuffer, iDataSize)) {
                        LogHelper.e(TAG, "已经输入数据" + mVideoType);
                        updateProgress();
                        break;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mHandler.sendEmptyMessage(MESSAGE_TYPE_PROGRESS);
                updateProgress();
            }
        }

    }

    private void updateProgress() {
        // Runs only in playback mode and not while the thumb is held. Progress is (offset +
        // played) / duration rounded to two decimals, times 100: 30000 + 15000 over 90000 ms gives
        // 0.50, so 50. A zero duration makes div throw. The seek bar is set from the calling
        // thread, and the clock is updated by message.
        if (mVideoType == VIDEOTYPE_PLAYBACK) {
            if (isUpdateProgress) {
                long mTotalTime = mCurrentVideoBean.getDurationTime();
                int playedTimeEx = Player.getInstance().getPlayedTimeEx(mPlayerPort);
                long mCurrentTime = dummyPlayTime + playedTimeEx;
                LogHelper.e(TAG, "当前播放时间为" + mCurrentTime);
                double v = div(mCurrentTime, mTotalTime, 2);
                int progress = (int) Math.round(v * 100);
                LogHelper.e(TAG, "更新进度条" + progress);
                mSeekBar.setProgress(progress);
                UpdatePlayBackTime();
            }
        }
    }


    private void UpdatePlayBackTime() {
        // The clock TextView is changed on the main thread, which handles
        // MESSAGE_TYPE_CHANGE_RUNTIME.
        Message obtainMessage = mHandler.obtainMessage(MESSAGE_TYPE_CHANGE_RUNTIME);
        mHandler.sendMessage(obtainMessage);
    }

    /**
     * Divides with BigDecimal, rounding half up to scale decimals: div(1, 3, 2) gives 0.33 and
     * div(2, 3, 2) gives 0.67. A negative scale is rejected, and a zero divisor throws
     * ArithmeticException.
     */
    public double div(long v1, long v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mCurrentProgress = progress;
            isFromUser = fromUser;
            LogHelper.e(TAG, "****onProgressChanged**** 进度为:" + progress + "是否为用户拖动" + fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LogHelper.e(TAG, "****onStartTrackingTouch****");
            isUpdateProgress = false;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogHelper.e(TAG, "****onStopTrackingTouch****");
            // Only a drag released by the user restarts playback. Programmatic progress changes
            // never seek, and any touch switches progress updates back on.
            if (isFromUser) {
                long mTotalTime = mCurrentVideoBean.getDurationTime();
                // The offset is progress percent of the duration: 40 of 600000 ms gives 240000.
                // The long cast keeps the product out of int range. Adding getStart gives the
                // epoch time that createByTime splits up.
                dummyPlayTime = (long) mCurrentProgress * mTotalTime / 100L;
                NET_DVR_TIME net_dvr_time = createByTime(dummyPlayTime + mCurrentVideoBean.getStart());
                LogHelper.e(TAG, "停止播放---开始时间为:" + JSON.toJSONString(net_dvr_time) + "总时间为" + mTotalTime);
                // Stopping first frees the handle and port, so playBackVideo and the new header
                // packet are accepted.
                stopPreviewPlay();
                playBackVideo(mCurrentVideoBean, net_dvr_time);
            }
            isUpdateProgress = true;
        }
    };

    /**
     * Splits epoch ms into the SDK's time fields in the default time zone. The month needs +1
     * because Calendar months count from 0.
     */
    private NET_DVR_TIME createByTime(long mTime) {
        NET_DVR_TIME net_dvr_time = new NET_DVR_TIME();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(mTime);
        net_dvr_time.dwYear = mCalendar.get(Calendar.YEAR);
        net_dvr_time.dwMonth = mCalendar.get(Calendar.MONTH) + 1;
        net_dvr_time.dwDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        net_dvr_time.dwHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        net_dvr_time.dwMinute = mCalendar.get(Calendar.MINUTE);
        net_dvr_time.dwSecond = mCalendar.get(Calendar.SECOND);
        return net_dvr_time;
    }

    /**
     * Formats a duration as HH:mm:ss by treating it as a UTC instant, so 3725000 ms gives 01:02:05
     * and the hours wrap after 24. A null argument fails on unboxing.
     */
    public String getDateTimeFromMillisecond(Long millisecond) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        Date curDate = new Date(millisecond);
        return formatter.format(curDate);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Pausing the activity pauses playback only if it is running; a user's pause stays.
        if (pause == 1) {
            // stopOrContinue flips pause to 0 on success, so a second pause event does not resume
            // playback.
            stopOrContinue();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        stopPreviewPlay();
        HCNetSDK.getInstance().NET_DVR_Logout_V30(mLoginState);
        cleanup();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        Log.e(TAG, "resume");
    }


    /**
     * Frees whichever port is held and marks none. After a successful stopSinglePlayer the port is
     * already -1.
     */
    public void cleanup() {
        // Close down the player...
        Player.getInstance().freePort(mPlayerPort);
        mPlayerPort = -1;
    }

    private void fullScreen() {
        // Stops local streams, then opens FullVideoActivity with the clip, the shop data as JSON
        // and the current progress. The host context must be a BaseActivity, which forwards the
        // result back here.
        stopPreviewPlay();
        Intent mIntent = new Intent(getContext(), FullVideoActivity.class);
        mIntent.putExtra(FullVideoActivity.TYPE_VIDEOBEAN, JSON.toJSONString(mCurrentVideoBean));
        mIntent.putExtra(FullVideoActivity.TYPE_SHOPVIDEOBEAN, JSON.toJSONString(mShopVideoBean));
        mIntent.putExtra(FullVideoActivity.TYPE_CURRENTPROGRESS, mCurrentProgress);
        BaseActivity mBaseActivity = (BaseActivity) mInstance.getContext();
        mBaseActivity.setOnActivityResultListener(this);
        mBaseActivity.startActivityForResult(mIntent, 120);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.e(TAG, "requestCode=" + requestCode + "--resultCode=" + resultCode + "--data=" + JSON.toJSONString(data));
        if (resultCode == 120) {
            mProgressBar.setVisibility(View.VISIBLE);
            boolean isConnect = loginDevice(mShopVideoBean.getShopUrl(), mShopVideoBean.getShopRort(), mShopVideoBean.getShopUserName(), mShopVideoBean.getShopPassword());
            if (isConnect) {
                int progress = data.getIntExtra(FullVideoActivity.TYPE_CURRENTPROGRESS, 0);//进度
                long durationTime = mCurrentVideoBean.getDurationTime();//总时间
                long start = mCurrentVideoBean.getStart();//开始时间
                dummyPlayTime = (long) progress * durationTime / 100L;
                long playTime = dummyPlayTime + start;
                LogHelper.e(TAG, "progress=" + progress + "--durationTime=" + durationTime + "--start=" + start + "--playTime=" + playTime);
                LogHelper.e(TAG, "持续时间:" + mCurrentVideoBean.getDurationTime());
                NET_DVR_TIME net_dvr_time = createByTime(playTime);
                LogHelper.e(TAG, "收到的时间为" + playTime + "--" + JSON.toJSONString(net_dvr_time));
                Message mMessage = mHandler.obtainMessage(MESSAGE_TYPE_PLAYBACK);
                mMessage.obj = net_dvr_time;
                mHandler.sendMessageDelayed(mMessage, 3000);
            }
        }
        return false;
    }
}
