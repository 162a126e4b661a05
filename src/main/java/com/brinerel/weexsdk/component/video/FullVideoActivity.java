/*
 * Plays a recorded time range from a network video device full screen, with a seek bar, speed
 * controls and pause. onCreate reads the shop and video beans from the intent as JSON, starts
 * HCNetSDK and binds the views. onResume logs in and, after 3 seconds, asks the main-thread
 * handler to start timed playback at the received progress. Playback data comes back through
 * MyPlaybackCallBack into processRealData, which opens a Player port on the stream header, decodes
 * into the SurfaceView and pushes progress and time updates through mHandler. The handles
 * mLoginState, mPlayBackState and mPlayerPort are shared across these steps, with -1 meaning none;
 * seeking stops playback and starts it again from a new time.
 */
package com.brinerel.weexsdk.component.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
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
import com.brinerel.weexsdk.R;
import com.brinerel.weexsdk.utils.LogHelper;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.hikvision.netsdk.PlaybackCallBack;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.MediaPlayer.PlayM4.Player;

public class FullVideoActivity extends AppCompatActivity {
    /**
     * Handler message that starts playback; its obj carries the NET_DVR_TIME to start from, and
     * may be null to start at the video bean's own start fields.
     */
    public static final int MESSAGE_TYPE_PLAYBACK = 134343;
    /**
     * Intent extra holding the current video bean as a JSON string; read in initData.
     */
    public static final String TYPE_VIDEOBEAN = "type_videobean";
    /**
     * Intent extra holding the shop bean, which supplies the login address, port and credentials,
     * as a JSON string.
     */
    public static final String TYPE_SHOPVIDEOBEAN = "type_shopvideobean";
    /**
     * Progress percent, 0 to 100, passed both ways: it is read on start and returned in the result
     * by fullScreen.
     */
    public static final String TYPE_CURRENTPROGRESS = "type_currentprogress";

    /**
     * 播放器的相关控制
     */
    private SurfaceView mSurfaceView;//播放surfaceview
    private ProgressBar mProgressBar;//加载进度条
    private LinearLayout mControllerLayout; //播放器控制条的根布局
    private SeekBar mSeekBar; //播放的进度条
    private TextView mRunningTime; //播放时间
    private TextView mTotalTime; //总时长
    private ImageView mVideoSlow; //慢退
    private ImageView mVideoPlay; //播放/暂停
    private ImageView mVideoQuick; //快进
    private ImageView mVideoFullScreen; //全屏播放
    private TextView mQuickBtn; //快进按钮（1.0/2.0）
    /**
     * Handler message that hides the controller bar and the speed popup; showControllerLayout
     * posts it 3 seconds ahead.
     */
    public static final int MESSAGE_TYPE_CONTOLLER = 999999;
    /**
     * Handler message that refreshes the speed label from currentRate; when arg1 is 1 the label is
     * reset to "1 X" instead.
     */
    public static final int MESSAGE_TYPE_CHANGE_RATE = 98765413;
    private PopupWindow mPopupWindow; //用于显示快进/快退的窗口
    private ImageView mQuickImage; //快进
    private ImageView mSlowImage; //慢退

    public static final String TYPE_LOGINSTATE = "type_loginstate"; //登陆传递状态值
    public static final String TYPE_CHANEL = "type_chanel"; //摄像头通道号


    /**
     * Set by NET_DVR_PlayBackByTime; playBackVideo starts nothing while it is non-negative, and
     * stopSinglePlayer resets it on every stop.
     */
    private int mPlayBackState = -1;// 播放的状态：-1:失败 >=0:成功 相当句柄
    /**
     * Set only in loginDevice; once non-negative it is kept, so every later onResume reuses the
     * same login.
     */
    private int mLoginState = -1;  //登陆状态 -1:失败 >=0:成功 相当句柄
    /**
     * First channel number reported by the device at login; playback uses it plus the video bean's
     * channel.
     */
    private int mStartChan; //起始播放通道
    public static final String TAG = FullVideoActivity.class.getSimpleName();
    //判断是否加载完毕
    private boolean isLoadingFinish = false;
    /**
     * Offset in milliseconds from the video start at which the current stream begins. The Player
     * counts played time from the start of its own stream, so this is added back to get the
     * position within the whole video.
     */
    private long dummyPlayTime;  //点击进度条时，所拖动到的进度时间
    /**
     * Also written by every seek bar change, including calls to setProgress from updateProgress.
     */
    private int mCurrentProgress; //当前拖动到的进度 单位% 0-100
    /**
     * Handler message sent for each decoded data buffer; it hides the loading spinner and, only
     * the first time, shows the controller bar.
     */
    public static final int MESSAGE_TYPE_PROGRESS = 9999998;
    /**
     * Last fromUser flag seen in onProgressChanged; onStopTrackingTouch restarts playback only
     * when it is true.
     */
    private boolean isFromUser;
    /**
     * False while a finger is on the seek bar, so updateProgress does not move the thumb under the
     * user's drag.
     */
    private boolean isUpdateProgress = true;  //是否更新进度

    /**
     * Handler message that recomputes the running-time label from the player's played time plus
     * dummyPlayTime.
     */
    public static final int MESSAGE_TYPE_CHANGE_RUNTIME = 9999997;
    /**
     * Passed to NET_DVR_StopRealPlay in stopPreviewPlay and set back to -1 there after each call.
     */
    private int mPlayPreviewState = -1; //预览播放状态

    /**
     * Decoder port from Player.getPort; -1 means no port. It decides whether the surface callbacks
     * rebind the window and whether a stream header opens a new stream.
     */
    private int mPlayerPort = -1;
    public static final int MESSAGE_TYPE_CHANGE_AllTIME = 134134343;
    /**
     * Value passed to Player.pause; it starts at 1 and flips between 1 and 0 after each successful
     * call.
     */
    private int pause = 1;

    /**
     * 第一次显示控制条隐藏
     */
    private boolean isTheFirst = true;
    /**
     * Time of the last showControllerLayout call, used to tell repeated taps within 3 seconds
     * apart.
     */
    private long mTimeMillis;
    /**
     * Parsed from the intent; its start, duration, end fields and channel drive every playback
     * request.
     */
    private ShopVideoBean.VideoBean mCurrentVideoBean;
    /**
     * Parsed from the intent; supplies the device address, port, user name and password for login.
     */
    private ShopVideoBean mShopVideoBean;

    /**
     * The order matters: initData must run before initView, because initView reads
     * mCurrentVideoBean to fill the total-time label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_video);
        initData();

        initeSdk();
        initView();
    }


    /**
     * 初始化海康sdk
     *
     * @return true 初始化成功 false 初始化失败
     */
    private boolean initeSdk() {
        // NET_DVR_Init must succeed before any other HCNetSDK call; on failure only a log line is
        // written.
        if (!HCNetSDK.getInstance().NET_DVR_Init()) {
            LogHelper.e(TAG, "HCNetSDK初始化失败");
            return false;
        } else {
            HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, "/yxLog/", true);
            LogHelper.e(TAG, "HCNetSDK初始化成功");
            return true;
        }
    }

    /**
     * 初始化控件  注册监听
     */
    private void initView() {
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceViewId);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBarId);
        mControllerLayout = (LinearLayout) findViewById(R.id.controllerLayoutId);
        mSeekBar = (SeekBar) findViewById(R.id.seekBarId);
        mRunningTime = (TextView) findViewById(R.id.runningTimeId);
        mTotalTime = (TextView) findViewById(R.id.totalTimeId);
        mVideoSlow = (ImageView) findViewById(R.id.videoSlowId);
        mVideoPlay = (ImageView) findViewById(R.id.videoPlayId);
        mVideoQuick = (ImageView) findViewById(R.id.videoQuickId);
        mVideoFullScreen = (ImageView) findViewById(R.id.videoFullScreenId);
        mQuickBtn = (TextView) findViewById(R.id.quickBtnId);

        // The surface callback rebinds or detaches the decoder window when the surface is created
        // or destroyed.
        mSurfaceView.getHolder().addCallback(mSurfaceHolderCallback);

        /*注册监听*/
        mSurfaceView.setOnClickListener(mOnClickListener);
        mVideoSlow.setOnClickListener(mOnClickListener);
        mVideoPlay.setOnClickListener(mOnClickListener);
        mVideoQuick.setOnClickListener(mOnClickListener);
        mVideoFullScreen.setOnClickListener(mOnClickListener);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mQuickBtn.setOnClickListener(mOnClickListener);
        // Shows the full duration as HH:mm:ss; for example 3725000 ms is shown as 01:02:05.
        mTotalTime.setText(getDateTimeFromMillisecond(mCurrentVideoBean.getDurationTime()));

    }

    private void initData() {
        Intent intent = getIntent();
        String videoBeanStr = intent.getStringExtra(TYPE_VIDEOBEAN);
        String shopVideoBeanStr = intent.getStringExtra(TYPE_SHOPVIDEOBEAN);
        if (TextUtils.isEmpty(videoBeanStr) || TextUtils.isEmpty(shopVideoBeanStr)) {
            finish();
        }
        mShopVideoBean = JSON.parseObject(shopVideoBeanStr, ShopVideoBean.class);
        mCurrentVideoBean = JSON.parseObject(videoBeanStr, ShopVideoBean.VideoBean.class);
        mCurrentProgress = intent.getIntExtra(TYPE_CURRENTPROGRESS, 0);
        // Multiplies before dividing so whole-percent values keep their precision in long
        // arithmetic; for example 25 percent of 600000 ms gives 150000 ms.
        dummyPlayTime = mCurrentProgress *mCurrentVideoBean.getDurationTime()/100;
    }


    /**
     * Turns epoch milliseconds into device time fields in the phone's default time zone;
     * milliseconds are dropped.
     */
    private NET_DVR_TIME createByTime(long start) {
        NET_DVR_TIME net_dvr_time = new NET_DVR_TIME();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        net_dvr_time.dwYear = calendar.get(Calendar.YEAR);
        // Calendar months run from 0, while the device time uses 1 to 12.
        net_dvr_time.dwMonth = calendar.get(Calendar.MONTH) + 1;
        net_dvr_time.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
        net_dvr_time.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
        net_dvr_time.dwMinute = calendar.get(Calendar.MINUTE);
        net_dvr_time.dwSecond = calendar.get(Calendar.SECOND);
        return net_dvr_time;
    }

    /**
     * Runs on every resume, including after onPause has stopped playback, so playback is started
     * again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The spinner stays visible until the first data buffer sends MESSAGE_TYPE_PROGRESS.
        mProgressBar.setVisibility(View.VISIBLE);
        //登陆并点击视频播放
        boolean isConnect = loginDevice(mShopVideoBean.getShopUrl(), mShopVideoBean.getShopRort(), mShopVideoBean.getShopUserName(), mShopVideoBean.getShopPassword());
        //登陆成功播放视频
        if (isConnect) {
            // Absolute start time is the video start plus the same percent of its duration; for
            // example start T, duration 600000 and 50 percent give T + 300000.
            long playTime = mCurrentVideoBean.getDurationTime() * mCurrentProgress / 100 + mCurrentVideoBean.getStart();
            LogHelper.e(TAG, "持续时间:" + mCurrentVideoBean.getDurationTime());
            NET_DVR_TIME net_dvr_time = createByTime(playTime);
            LogHelper.e(TAG, "收到的时间为" + playTime + "--" + JSON.toJSONString(net_dvr_time));

            Message message = mHandler.obtainMessage(MESSAGE_TYPE_PLAYBACK);
            message.obj = net_dvr_time;
            // Playback starts 3 seconds after login, on the main looper, through playBackVideo.
            mHandler.sendMessageDelayed(message, 3000);
        }
    }


    /**
     * 登陆海康设备
     *
     * @param sDvrIp     设备ip地址
     * @param iDvrPort   设备端口号
     * @param sUserName  登陆用户名称
     * @param sPassword  登陆密码
     * @return false 登陆失败 true 登陆成功
     */
    private boolean loginDevice(String sDvrIp, int iDvrPort, String sUserName, String
            sPassword) {
        // A fresh login happens only when no handle is held; otherwise the current one is reused.
        if (mLoginState < 0) {
            mLoginState = isLoginDevice(sDvrIp, iDvrPort, sUserName, sPassword);
            if (mLoginState < 0) {
                LogHelper.e(TAG, " 登陆失败");
                return false;
            }
            LogHelper.e(TAG, " 登陆状态值为:" + mLoginState);

            // The exception callback only logs the type, user id and handle it receives.
            ExceptionCallBack mExceptionCallBack = new MyExceptionCallBack();
            if (mExceptionCallBack == null) {
                LogHelper.e(TAG, "异常回调初始化失败ExceptionCallBack object is failed!");
                return false;
            }
            if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(mExceptionCallBack)) {
                LogHelper.e(TAG, "NET_DVR_SetExceptionCallBack is failed!");
                return false;
            }
            LogHelper.e(TAG, "登陆成功");
        } else {
            LogHelper.e(TAG, "已登录");
        }
        return true;
    }

    /**
     * @param sDvrIp     设备ip地址
     * @param iDvrPort   设备端口号
     * @param sUserName  登陆用户名称
     * @param sPassword  登陆密码
     * @return -1 登陆失败 >=0 登陆成功
     */
    private int isLoginDevice(String sDvrIp, int iDvrPort, String sUserName, String
            sPassword) {
        int iLogID = -1;// 该次登陆的相关信息
        LogHelper.e(TAG, "登录的参数为:" + "sDvrIp=" + sDvrIp + "--iDvrPort=" + iDvrPort + "--sUserName=" + sUserName);
        NET_DVR_DEVICEINFO_V30 mNet_dvr_deviceinfo_v30 = new NET_DVR_DEVICEINFO_V30();
        if (null == mNet_dvr_deviceinfo_v30) {
            LogHelper.e(TAG, "海康获取设备信息失败");
            return iLogID;
        }
        // On success the SDK fills the device info structure, which gives the channel counts and
        // starting numbers read below.
        iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(sDvrIp, iDvrPort, sUserName, sPassword, mNet_dvr_deviceinfo_v30);
        if (iLogID < 0) {
            LogHelper.e(TAG, "海康登录失败,错位码为:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return -1;
        } else {
            //有模拟通道时用模拟通道起始号，否则用数字通道起始号
            if (mNet_dvr_deviceinfo_v30.byChanNum > 0) {
                mStartChan = mNet_dvr_deviceinfo_v30.byStartChan;
            } else if (mNet_dvr_deviceinfo_v30.byIPChanNum > 0) {
                mStartChan = mNet_dvr_deviceinfo_v30.byStartDChan;
            }
            LogHelper.e(TAG, "海康登陆成功--模拟通道起始通道号=" + mStartChan);
        }
        return iLogID;
    }


    /**
     * 按时间回放视频
     *
     * @param mVideoBean   回放的视频
     * @param net_dvr_time 回放开始时间，为null时使用视频的开始时间
     */
    private void playBackVideo(ShopVideoBean.VideoBean mVideoBean, NET_DVR_TIME net_dvr_time) {
        try {
            LogHelper.e(TAG, "进入playBackVideo");
            // Does nothing while a playback handle is held, so a seek must stop playback first, as
            // onStopTrackingTouch does.
            if (mPlayBackState < 0) {
                // 初始化录像数据回调函数
                PlaybackCallBack fPlaybackCallBack = new MyPlaybackCallBack();
                if (null == fPlaybackCallBack) {
                    LogHelper.e(TAG, "初始化录像数据回调函数失败  failed!");
                } else {
                    // A null start time falls back to the start fields stored in the video bean.
                    NET_DVR_TIME struStartTime = net_dvr_time;
                    if (null == net_dvr_time) {
                        // 开始时间(小时 分钟 秒用来截取某个时间段中播放 时间格式为24时间)
                        struStartTime = new NET_DVR_TIME();
                        struStartTime.dwYear = mVideoBean.getStartYear();
                        struStartTime.dwMonth = mVideoBean.getStartMonth();
                        struStartTime.dwDay = mVideoBean.getStartDay();
                        struStartTime.dwHour = mVideoBean.getStartHour();
                        struStartTime.dwMinute = mVideoBean.getStartMinute();
                        struStartTime.dwSecond = mVideoBean.getStartSecond();
                    }

                    // 结束时间(小时 分钟 秒用来截取某个时间段中播放)
                    NET_DVR_TIME struStopTime = new NET_DVR_TIME();
                    struStopTime.dwYear = mVideoBean.getEndYear();
                    struStopTime.dwMonth = mVideoBean.getEndMonth();
                    struStopTime.dwDay = mVideoBean.getEndDay();
                    struStopTime.dwHour = mVideoBean.getEndHour();
                    struStopTime.dwMinute = mVideoBean.getEndMinute();
                    struStopTime.dwSecond = mVideoBean.getEndSecond();
                    LogHelper.e(TAG, "开始时间" + JSON.toJSONString(struStartTime) + "结束时间" + JSON.toJSONString(struStopTime) + "登录状态" + mLoginState +
                            "摄像头编号" + (mStartChan + mVideoBean.getChannel()));
                    // Channel is the device's first channel plus the bean's channel; for example a
                    // first channel of 1 and a bean channel of 2 give channel 3.
                    mPlayBackState = HCNetSDK.getInstance().NET_DVR_PlayBackByTime(mLoginState, mStartChan + mVideoBean.getChannel(), struStartTime,
                            struStopTime);


                    LogHelper.e(TAG, "播放的状态为:" + mPlayBackState);
                    if (mPlayBackState >= 0) {
                        // The data callback is set before PLAYSTART so the first buffers,
                        // including the stream header, reach processRealData.
                        if (!HCNetSDK.getInstance().NET_DVR_SetPlayDataCallBack(mPlayBackState, fPlaybackCallBack)) {
                            LogHelper.e(TAG, "设置录像数据回调 failed!");
                        } else if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl_V40(mPlayBackState, HCNetSDK.NET_DVR_PLAYSTART, null, 0, null)) {
                            LogHelper.e(TAG, "控制录像回放的状态 failed!");
                        } else {
                            // Enables the inputData retry loop in processRealData.
                            isPlayback = true;
                            // Polls the playback position once a second on its own thread and ends
                            // when the position is negative or at least 100; at exactly 100 it
                            // marks loading as finished.
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    LogHelper.e(TAG, "进入线程");

                                    while (true) {
                                        int nProgress = HCNetSDK.getInstance().NET_DVR_GetPlayBackPos(mPlayBackState);
                                        if (nProgress < 0 || nProgress >= 100) {
                                            if (nProgress == 100) {
                                                isLoadingFinish = true;
                                            }
                                            break;
                                        }
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };

                            thread.start();
                        }
                    } else {
                        LogHelper.e(TAG, "播放视频失败 NET_DVR_PlayBackByTime failed, error code: " + HCNetSDK.getInstance().NET_DVR_GetLastError());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during setup is only logged, and the handles keep whatever values they
            // had reached.
            LogHelper.e(TAG, "播放回放异常: " + e.toString());
        }
    }


    /**
     * 回放数据回调的函数
     */
    private class MyPlaybackCallBack implements PlaybackCallBack {
        @Override
        public void fPlayDataCallBack(int iPlaybackHandle, int iDataType, byte[] pDataBuffer, int iDataSize) {
            LogHelper.e(TAG, "PlaybackCallBack" + "--iPlaybackHandle=" + iPlaybackHandle + "--iDataType=" + iDataType + "--iDataSize=" + iDataSize);
            // Forwards every buffer in file stream mode, which processRealData passes on to
            // setStreamOpenMode.
            processRealData(iDataType, pDataBuffer, iDataSize, Player.STREAM_FILE);
        }
    }

    /**
     * 设备异常的回调函数
     */
    private class MyExceptionCallBack implements ExceptionCallBack {
        @Override
        public void fExceptionCallBack(int iType, int iUserID, int iHandle) {
            // Only logs; it does not stop playback or log out.
            LogHelper.e(TAG, "异常回调,iType=" + iType + "  iUserID=" + iUserID + "  iHandle" + iHandle);
        }
    }

    /**
     * 跳转到回放界面
     *
     * @param callBack     回调界面
     * @param shopVideoBean 店铺视频信息
     * @param videoBeanStr 正在播放的视频
     * @param mCurrentProgress 播放的进度 百分比 单位%
     */
    public static void start(Activity callBack, String shopVideoBean, String videoBeanStr,int mCurrentProgress) {
        // Launches this screen with request code 120; fullScreen answers with result code 120 and
        // the progress extra.
        Intent intent = new Intent(callBack, FullVideoActivity.class);
        intent.putExtra(TYPE_VIDEOBEAN, videoBeanStr);
        intent.putExtra(TYPE_SHOPVIDEOBEAN,shopVideoBean);
        intent.putExtra(TYPE_CURRENTPROGRESS, mCurrentProgress);
        callBack.startActivityForResult(intent, 120);

    }

    /**
     * 用于监听surfaceview的销毁
     */
    private SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            LogHelper.e(TAG, "****surfaceCreated*****");
            // Sets a translucent pixel format on the holder each time the surface is created.
            mSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            LogHelper.e(TAG, "surfaceCreated---当前播放端口为:" + mPlayerPort);
            // Only when a decoder port already exists, for example when the surface is created
            // again while a stream is open, is the new surface attached to it.
            if (-1 != mPlayerPort) {
                Surface surface = surfaceHolder.getSurface();
                boolean valid = surface.isValid();
                if (true == valid) {
                    if (!Player.getInstance().setVideoWindow(mPlayerPort, 1, surfaceHolder)) //使用新的surface 来播放回调数据
                    {
                        LogHelper.e(TAG, "Player setVideoWindow failed!");
                    }
                }
            }
        }


        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            LogHelper.e(TAG, "****surfaceChanged*****");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            LogHelper.e(TAG, "****surfaceDestroyed*****");
            LogHelper.e(TAG, "Player setVideoWindow release!" + mPlayerPort);
            if (-1 != mPlayerPort) {
                Surface surface = surfaceHolder.getSurface();
                boolean valid = surface.isValid();
                if (true == valid) {
                    // Detaches the decoder from the surface being destroyed by passing a null
                    // holder.
                    if (!Player.getInstance().setVideoWindow(mPlayerPort, 0, null)) {//使用null，停止回调数据
                        LogHelper.e(TAG, "Player setVideoWindow failed!");
                    }
                }
            }
        }
    };

    /**
     * 停止预览播放
     */
    private void stopPreviewPlay() {
        // Only logs here; the stop call below still runs with the current value.
        if (mPlayPreviewState < 0) {
            LogHelper.e(TAG,"未预览");
        }
        boolean isStop = HCNetSDK.getInstance().NET_DVR_StopRealPlay(mPlayPreviewState);
        if (!isStop) {
            LogHelper.e(TAG, "停止预览失败 StopRealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
        mPlayPreviewState = -1;
        // Stopping always continues into stopSinglePlayer, which stops the timed playback and the
        // decoder.
        stopSinglePlayer();
    }


    /**
     * The release steps are chained: closeStream runs only if stop succeeded, and freePort only if
     * closeStream succeeded. The port is reset only when all three succeed; otherwise it keeps its
     * value. The playback handle is reset on every stop, so the next playback can start.
     */
    private void stopSinglePlayer() {
        if (!HCNetSDK.getInstance().NET_DVR_StopPlayBack(mPlayBackState)) {
            LogHelper.e(TAG, "停止读取播放数据失败" + HCNetSDK.getInstance().NET_DVR_GetLastError());
        }
        mPlayBackState = -1;
        // Sound is stopped before the port is stopped and freed.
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

    /**
     * 全屏播放
     */
    private void fullScreen() {
        // Returns the current progress percent to the caller with result code 120 and closes; the
        // click handler stops playback before calling this.
        Intent mIntent = new Intent();
        mIntent.putExtra(TYPE_CURRENTPROGRESS, mCurrentProgress);
        setResult(120, mIntent);
        finish();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks of every kind, including the surface tap that shows the controller, are
            // ignored until a playback handle exists.
            if (mPlayBackState >= 0) {
                if (view == mVideoSlow) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    rollback();
                    showControllerLayout();
                } else if (view == mVideoPlay) {
                    //停止或继续
                    stopOrContinue();
                    showControllerLayout();
                } else if (view == mVideoQuick) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    fastForward();
                    showControllerLayout();
                    //立即更新一次当前播放时间
                    UpdatePlayBackTime();
                } else if (view == mQuickBtn) {
                    //速率按钮点击不做处理
                } else if (view == mVideoFullScreen) {
                    stopPreviewPlay();
                    fullScreen();
                } else if (view == mQuickImage) {
                    //开始快进
                    boolean isFast = Player.getInstance().fast(mPlayerPort);
                    LogHelper.e(TAG, "快速播放成功" + isFast);
                    if (!isFast) {
                        Toast.makeText(FullVideoActivity.this, "已达到最快速度", Toast.LENGTH_SHORT).show();
                    } else {
                        // currentRate counts speed steps from normal; it moves only after the
                        // player accepts the change, so it stays in line with the player.
                        currentRate += 1;
                        Message message = mHandler.obtainMessage(MESSAGE_TYPE_CHANGE_RATE);
                        mHandler.sendMessage(message);
                    }
                    // Closes the speed popup after either choice.
                    disMissPopUpWindow();
                } else if (view == mSlowImage) {
                    boolean isSlow = Player.getInstance().slow(mPlayerPort);
                    LogHelper.e(TAG, "慢速播放成功" + isSlow);
                    if (!isSlow) {
                        Toast.makeText(FullVideoActivity.this, "已达到最慢速度", Toast.LENGTH_SHORT).show();
                    } else {
                        currentRate -= 1;
                        Message message = mHandler.obtainMessage(MESSAGE_TYPE_CHANGE_RATE);
                        mHandler.sendMessage(message);
                    }
                    disMissPopUpWindow();
                } else if (view == mSurfaceView) {
                    //显示播放器控制条
                    showControllerLayout();
                }
            }
        }
    };


    /**
     * 滚动条改变监听
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            mCurrentProgress = i;
            isFromUser = fromUser;
            LogHelper.e(TAG, "****onProgressChanged**** 进度为:" + i + "是否为用户拖动" + fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LogHelper.e(TAG, "****onStartTrackingTouch****");
            // Stops automatic thumb updates while the user is dragging.
            isUpdateProgress = false;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogHelper.e(TAG, "****onStopTrackingTouch****");
            // Only a user drag restarts playback; isUpdateProgress is switched back on after any
            // touch.
            if (isFromUser) {
                long durationTime = mCurrentVideoBean.getDurationTime();
                // For example, dropping the thumb at 40 on a 600000 ms video sets the offset to
                // 240000 ms and starts the device at video start plus 240000 ms.
                dummyPlayTime = mCurrentProgress * durationTime / 100;
                NET_DVR_TIME net_dvr_time = createByTime(dummyPlayTime + mCurrentVideoBean.getStart());
                LogHelper.e(TAG, "停止播放---开始时间为:" + JSON.toJSONString(net_dvr_time) + "总时间为" + durationTime);
                // Must stop first, because playBackVideo does nothing while mPlayBackState is
                // non-negative.
                stopPreviewPlay();
                playBackVideo(mCurrentVideoBean, net_dvr_time);
            }
            isUpdateProgress = true;
        }
    };


    /**
     * 显示控制条
     */
    private void showControllerLayout() {
        // Shows the controller bar and schedules it to hide again 3 seconds later.
        LogHelper.e(TAG, "显示控制条" + mPlayBackState);
        mControllerLayout.setVisibility(View.VISIBLE);
        //两次显示间隔小于3秒时，取消之前的隐藏消息，重新计时
        long mCurrenttimeMillis = System.currentTimeMillis();
        LogHelper.e(TAG, "当前时间为:" + mCurrenttimeMillis);
        // A tap within 3 seconds of the last one cancels the pending hide; for example taps at 0 s
        // and 2.5 s hide the bar at 5.5 s rather than at 3 s.
        if (mCurrenttimeMillis - mTimeMillis < 3000) {
            LogHelper.e(TAG, "隐藏");
            mHandler.removeMessages(MESSAGE_TYPE_CONTOLLER);
        }
        mTimeMillis = mCurrenttimeMillis;
        Message message = mHandler.obtainMessage(MESSAGE_TYPE_CONTOLLER);
        mHandler.sendMessageDelayed(message, 3000);

    }


    /**
     * Bound to the main looper so that work sent from SDK callbacks and timers touches the views
     * on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_TYPE_CONTOLLER:  //发送信息隐藏该控制条
                    mControllerLayout.setVisibility(View.INVISIBLE);
                    //隐藏popupwindow
                    disMissPopUpWindow();
                    break;
                case MESSAGE_TYPE_PLAYBACK: //播放回放视频
                    NET_DVR_TIME net_dvr_time = (NET_DVR_TIME) msg.obj;
                    playBackVideo(mCurrentVideoBean, net_dvr_time);
                    break;
                case MESSAGE_TYPE_CHANGE_RATE: //改变速率
                    // stopOrContinue sends arg1 1 after each successful pause toggle, which shows
                    // "1 X" whatever currentRate holds.
                    if (msg.arg1 == 1) {
                        mQuickBtn.setText("1 X");
                    } else {
                        // Steps -4 to 4 map to 1/16 X up to 16 X; any other value leaves the label
                        // as it is.
                        switch (currentRate) {
                            case -4:
                                mQuickBtn.setText("1/16 X");
                                break;
                            case -3:
                                mQuickBtn.setText("1/8 X");
                                break;
                            case -2:
                                mQuickBtn.setText("1/4 X");
                                break;
                            case -1:
                                mQuickBtn.setText("1/2 X");
                                break;
                            case 0:
                                mQuickBtn.setText("1 X");
                                break;
                            case 1:
                                mQuickBtn.setText("2 X");
                                break;
                            case 2:
                                mQuickBtn.setText("4 X");
                                break;
                            case 3:
                                mQuickBtn.setText("8 X");
                                break;
                            case 4:
                                mQuickBtn.setText("16 X");
                                break;
                        }
                    }
                    break;
                case MESSAGE_TYPE_PROGRESS: //隐藏进度框 首次显示控制条
                    mProgressBar.setVisibility(View.INVISIBLE);
                    // The first buffer shows the controller once, then isTheFirst stays false.
                    if (isTheFirst) {
                        showControllerLayout();
                        isTheFirst = isTheFirst ? false : true;
                    }
                    break;
                case MESSAGE_TYPE_CHANGE_RUNTIME: //更改当前播放时间
                    // For example 12000 ms played in the current stream plus a 240000 ms offset
                    // gives 252000 ms, shown as 00:04:12.
                    long playedTimeEx = Player.getInstance().getPlayedTimeEx(mPlayerPort) + dummyPlayTime;
                    String time = getDateTimeFromMillisecond(playedTimeEx);
                    LogHelper.e(TAG, "收到的播放时间为" + time + "--" + msg.obj);
                    mRunningTime.setText(time);
                    break;
            }
        }
    };
    /**
     * Set true once playback control starts; while true, processRealData keeps retrying failed
     * inputData calls.
     */
    private boolean isPlayback;

    //更新播放进度
    public void processRealData(int iDataType, byte[] pDataBuffer, int iDataSize, int iStreamMode) {
        // A system header buffer opens a new decoder stream; every other data type is fed to the
        // open stream.
        if (HCNetSDK.NET_DVR_SYSHEAD == iDataType) {
            // A header that arrives while a port is held is ignored, so the stream already open
            // keeps decoding.
            if (mPlayerPort >= 0) {
                LogHelper.e(TAG, "播放端口被占用");

            } else {
                // On failure the method returns and mPlayerPort stays -1, so later data buffers go
                // to port -1.
                mPlayerPort = Player.getInstance().getPort();
                if (mPlayerPort == -1) {
                    LogHelper.e(TAG, "获取播放端口失败: " + Player.getInstance().getLastError(mPlayerPort));
                    return;
                }
                // The stream is opened only from a non-empty header, with a 1024 * 1024 byte
                // stream buffer.
                if (iDataSize > 0) {
                    if (!Player.getInstance().setStreamOpenMode(mPlayerPort, iStreamMode))  // set stream mode
                    {
                        LogHelper.e(TAG, "设置流播放模式  failed");
                        return;
                    }
                    if (!Player.getInstance().openStream(mPlayerPort, pDataBuffer, iDataSize, 1024 * 1024)) //open stream
                    {
                        LogHelper.e(TAG, "打开流 failed");
                        return;
                    }
                    //设置播放的surface
                    boolean isPlayerPlaying = Player.getInstance().play(mPlayerPort, mSurfaceView.getHolder());
                    LogHelper.e(TAG, "是否正在播放:" + isPlayerPlaying + mPlayerPort);
                    if (!isPlayerPlaying) {
                        LogHelper.e(TAG, "播放失败" + Player.getInstance().getLastError(mPlayerPort));
                    }
                }
            }
        } else {
            // When the decoder refuses data it retries every 10 ms, up to 4000 times or about 40
            // seconds, while playback is active, blocking the thread that delivered the buffer.
            if (!Player.getInstance().inputData(mPlayerPort, pDataBuffer, iDataSize)) {
                LogHelper.e(TAG, "inputData failed with: " + Player.getInstance().getLastError(mPlayerPort));
                for (int i = 0; i < 4000 && mPlayBackState >= 0 && isPlayback; i++) {
                    if (Player.getInstance().inputData(mPlayerPort, pDataBuffer, iDataSize)) {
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
                //更新进度条
                mHandler.sendEmptyMessage(MESSAGE_TYPE_PROGRESS);
                // The thumb and time update once per accepted buffer.
                updateProgress();
            }
        }
    }

    /**
     * 将毫秒数转换为时:分:秒的格式
     *
     * @return 时间
     */
    public String getDateTimeFromMillisecond(Long time) {
        SimpleDateFormat simpleDateFormat;
        String result = "";
        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        // Formatting in GMT treats the value as elapsed time rather than a clock time; for example
        // 3725000 ms gives 01:02:05. Values of 24 hours or more wrap around.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        Date date = new Date(time);
        result = simpleDateFormat.format(date);
        return result;
    }

    /**
     * 更新进度条
     */
    private void updateProgress() {
        // Skipped while the user is dragging the thumb.
        if (isUpdateProgress) {
            long durationTime = mCurrentVideoBean.getDurationTime();
            long playedTimeEx = Player.getInstance().getPlayedTimeEx(mPlayerPort) + dummyPlayTime;
            LogHelper.e(TAG, "当前播放时间为" + playedTimeEx);
            // Rounds played over duration to two decimals, then scales; for example 252000 over
            // 600000 gives 0.42 and progress 42. A duration of 0 makes BigDecimal.divide throw
            // ArithmeticException.
            int progress = (int) Math.round(div(playedTimeEx, durationTime, 2) * 100);
            LogHelper.e(TAG, "更新进度条" + progress);
            mSeekBar.setProgress(progress);
            UpdatePlayBackTime();
        }
    }

    /**
     * 更新当前播放时间
     */
    private void UpdatePlayBackTime() {
        // Sent through the handler so the label is updated on the main thread even when this is
        // called from a data callback.
        Message message1 = mHandler.obtainMessage(MESSAGE_TYPE_CHANGE_RUNTIME);
        mHandler.sendMessage(message1);
    }


    /**
     * Each pause cancels a playback start still pending and releases playback and the decoder
     * port but keeps the login, which onResume then reuses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeMessages(MESSAGE_TYPE_PLAYBACK);
        stopPreviewPlay();
        cleanup();
    }

    /**
     * The login this screen made ends with it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HCNetSDK.getInstance().NET_DVR_Logout_V30(mLoginState);
    }

    /**
     * 释放播放端口
     */

    public void cleanup() {
        // Frees whatever port is held and clears mPlayerPort, so the next stream header gets a new
        // port.
        Player.getInstance().freePort(mPlayerPort);
        mPlayerPort = -1;


    }


    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public double div(long v1, long v2, int scale) {
        // A negative scale is rejected before any division.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // Rounds half up at the given scale; for example 1 over 3 at scale 2 gives 0.33, and 2
        // over 3 gives 0.67.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 快进/慢退
     */
    private void quickOrSlow() {
        // Opens the speed popup anchored on the rate button.
        showPopUpWindow(mQuickBtn);
    }

    /**
     * 在速率按钮上方显示快进/慢退窗口
     *
     * @param view 速率按钮
     */
    private void showPopUpWindow(TextView view) {
        LogHelper.e(TAG, "显示popupwindow");
        // The layout and the popup are built again on each call, so mQuickImage and mSlowImage
        // point at the newest views, which the click handler compares by identity.
        View shareView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        mQuickImage = (ImageView) shareView.findViewById(R.id.quickImageId);
        mSlowImage = (ImageView) shareView.findViewById(R.id.slowImageId);
        mQuickImage.setOnClickListener(mOnClickListener);
        mSlowImage.setOnClickListener(mOnClickListener);
        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(shareView);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside the popup dismisses it, on top of the controller hide timer.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setClippingEnabled(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Places the popup at the button's top-left corner on screen, moved 200 pixels up.
        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - 200);
    }


    /**
     * 快速播放
     */
    private void fastForward() {
        //开始快进
        boolean isFast = Player.getInstance().fast(mPlayerPort);
        // A false result means the player refused to go faster; then the rate and label stay
        // unchanged.
        LogHelper.e(TAG, "快速播放成功" + isFast);
        if (!isFast) {
            Toast.makeText(this, "已达到最快速度", Toast.LENGTH_SHORT).show();
        } else {
            currentRate += 1;
            Message message = mHandler.obtainMessage(MESSAGE_TYPE_CHANGE_RATE);
            mHandler.sendMessage(message);
        }
    }

    /**
     * 暂停或开始
     */
    private void stopOrContinue() {
        // Sends the current pause value; only when the player accepts it do the value, the icon
        // and the speed label change.
        boolean isPause = Player.getInstance().pause(mPlayerPort, pause);
        if (isPause) {
            // After a successful call with 0 the value becomes 1 and the pause icon is shown;
            // after 1 it becomes 0 and the play icon is shown.
            if (pause == 0) {
                pause = 1;
                mVideoPlay.setImageResource(R.drawable.pause);
            } else {
                pause = 0;
                mVideoPlay.setImageResource(R.drawable.video_play);
            }
            Message message = mHandler.obtainMessage(MESSAGE_TYPE_CHANGE_RATE);
            message.arg1 = 1;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 慢退
     */
    private void rollback() {
        // Lowers the player speed by one step; on failure only a toast is shown and currentRate
        // stays unchanged.
        boolean isSlow = Player.getInstance().slow(mPlayerPort);
        LogHelper.e(TAG, "慢速播放成功" + isSlow);
        if (!isSlow) {
            Toast.makeText(FullVideoActivity.this, "已达到最慢速度", Toast.LENGTH_SHORT).show();
        } else {
            currentRate -= 1;
            Message message = mHandler.obtainMessage(MESSAGE_TYPE_CHANGE_RATE);
            mHandler.sendMessage(message);
        }
    }

    /**
     * 隐藏可移动的窗口
     */
    private void disMissPopUpWindow() {
        // The popup exists only after showPopUpWindow has run, but the controller hide message
        // calls this in any case.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Speed step relative to normal, 0 at start; changed only by successful fast and slow calls,
     * and shown by the rate-change handler.
     */
    private int currentRate = 0;


}
