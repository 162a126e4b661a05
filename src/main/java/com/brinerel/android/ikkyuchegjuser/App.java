/*
 * Sets up the process once at startup: it stores the application context in a static field, starts
 * the Weex engine with a custom image adapter, binds the names Weex pages use to native module and
 * component classes, registers the device for cloud push with Xiaomi and Huawei auxiliary
 * channels, and initialises ShareSDK. The static context backs getContext and getVersionName,
 * which other code can call without holding an Application reference. A list of WXPageActivity
 * instances, filled through addActivity, lets exit finish every recorded page before it ends the
 * process.
 */
package com.brinerel.android.ikkyuchegjuser;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.brinerel.android.ikkyuchegjuser.component.JiuyuanWeizhi;
import com.brinerel.android.ikkyuchegjuser.component.MapCom;
import com.brinerel.android.ikkyuchegjuser.component.MapDriverComponent;
import com.brinerel.android.ikkyuchegjuser.component.MapPolyline;
import com.brinerel.android.ikkyuchegjuser.module.AlipayModule;
import com.brinerel.android.ikkyuchegjuser.module.CheckScoreModule;
import com.brinerel.android.ikkyuchegjuser.module.DatePickerModule;
import com.brinerel.android.ikkyuchegjuser.module.NaviModule;
import com.brinerel.android.ikkyuchegjuser.module.PaizhaoModule;
import com.brinerel.android.ikkyuchegjuser.module.ShareModule;
import com.brinerel.android.ikkyuchegjuser.module.SharePreModule;
import com.brinerel.android.ikkyuchegjuser.module.TimePickerModule;
import com.brinerel.android.ikkyuchegjuser.module.ToGasModule;
import com.brinerel.android.ikkyuchegjuser.module.UpLoadIconModule;
import com.brinerel.android.ikkyuchegjuser.module.UtilsModule;
import com.brinerel.android.ikkyuchegjuser.module.WeChatPayModule;
import com.brinerel.android.ikkyuchegjuser.module.thirdlogin.ThirdLoginModule;
import com.brinerel.weexsdk.adapter.WeexImageAdapter;
import com.brinerel.weexsdk.component.MapComponent;
import com.brinerel.weexsdk.component.SlideComponent;
import com.brinerel.weexsdk.component.amap.AMapComponent;
import com.brinerel.weexsdk.component.choosecartype.ChooseCarTypeComponent;
import com.brinerel.weexsdk.component.mapview.MapViewComponent;
import com.brinerel.weexsdk.component.selectsite.MapChooseComponent;
import com.brinerel.weexsdk.component.selectsite.SelectSiteComponent;
import com.brinerel.weexsdk.component.video.VideoComponent1;
import com.brinerel.weexsdk.module.AMapModule;
import com.brinerel.weexsdk.module.DateTimeWithOutDayModule;
import com.brinerel.weexsdk.module.DialogModule;
import com.brinerel.weexsdk.module.GeolocationModule;
import com.brinerel.weexsdk.module.NavigatorModule;
import com.brinerel.weexsdk.module.PictureModule;
import com.brinerel.weexsdk.module.location.LocationModule;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.util.LinkedList;
import java.util.List;

public class App extends Application{
    /**
     * Assigned in onCreate and null until then, so getContext returns null to any caller that runs
     * earlier.
     */
    private static Context context;
    private static final String TAG= App.class.getSimpleName();


    public static Context getContext() {
        return context;
    }

    @Override
  public void onCreate() {
    super.onCreate();
    LogHelper.e(TAG,"进入App");

    // Stored before any SDK initialisation, so code triggered by the initialisers below can
    // already reach getContext.
    context = getApplicationContext();

    initWeex();

    initCloudChannel(context);

    ShareSDK.initSDK(context);

  }

  private void initWeex() {
    InitConfig config = new InitConfig.Builder()
        .setImgAdapter(new WeexImageAdapter())
        .build();
    // The engine is initialised before any registration below, because the modules and components
    // are registered into this engine.
    WXSDKEngine.initialize(this, config);

    // All registrations share one try block, so a WXException from any call skips every
    // registration after it and leaves those names unbound.
    try {
      // The first argument is the name a Weex page uses to require the module; the class supplies
      // the native methods behind it.
      WXSDKEngine.registerModule("dialog",  DialogModule.class);
      WXSDKEngine.registerModule("picture", PictureModule.class);
      WXSDKEngine.registerModule("datetime",DateTimeWithOutDayModule.class);
      WXSDKEngine.registerModule("utils",UtilsModule.class);
      WXSDKEngine.registerModule("amap",AMapModule.class);
      WXSDKEngine.registerModule("paizhaocar",PaizhaoModule.class);
      WXSDKEngine.registerModule("share",ShareModule.class);
      //第三方登录
      WXSDKEngine.registerModule("login3",ThirdLoginModule.class);
      //取气
      WXSDKEngine.registerModule("togas",ToGasModule.class);
      //查询积分
      WXSDKEngine.registerModule("checkscore",CheckScoreModule.class);
      //头像上传
      WXSDKEngine.registerModule("upicon", UpLoadIconModule.class);
      //微信支付
      WXSDKEngine.registerModule("wxpay", WeChatPayModule.class);
      //支付宝支付
      WXSDKEngine.registerModule("alipay", AlipayModule.class);
      //导航
      WXSDKEngine.registerModule("navi", NaviModule.class);
      //关闭
      WXSDKEngine.registerModule("finish", NavigatorModule.class);
      //电话打电话
      WXSDKEngine.registerModule("dialanumber", com.brinerel.weexsdk.module.UtilsModule.class);
      //sharePre
      WXSDKEngine.registerModule("sharepref", SharePreModule.class);
      //地理位置
      WXSDKEngine.registerModule("getloc", LocationModule.class);
      //时间选择器
      WXSDKEngine.registerModule("shijianxuanzeqi", TimePickerModule.class);
      //日期选择器
      WXSDKEngine.registerModule("riqixuanzeqi", DatePickerModule.class);
      //获取地理位置
      WXSDKEngine.registerModule("geolocation", GeolocationModule.class);


      // Components bind a tag name in Weex markup to a native view class. The name "amap" is
      // registered here as a component and above as a module, each with its own class.
      WXSDKEngine.registerComponent("hvideo", VideoComponent1.class);

      //map
      WXSDKEngine.registerComponent("amap", MapComponent.class);
      // Tag names stand exactly as written: "slide" is bound to AMapComponent and "sliding" to
      // SlideComponent.
      WXSDKEngine.registerComponent("slide", AMapComponent.class);
      WXSDKEngine.registerComponent("sliding", SlideComponent.class);
      WXSDKEngine.registerComponent("maploc", MapCom.class);
      WXSDKEngine.registerComponent("mappoly", MapPolyline.class);
      WXSDKEngine.registerComponent("mapchoose1", MapChooseComponent.class);
      WXSDKEngine.registerComponent("mapchoose", SelectSiteComponent.class);
      WXSDKEngine.registerComponent("cartype", ChooseCarTypeComponent.class);
      WXSDKEngine.registerComponent("mapdriver", MapDriverComponent.class);
      WXSDKEngine.registerComponent("jiuyuanweizhi", JiuyuanWeizhi.class);
      WXSDKEngine.registerComponent("mapview", MapViewComponent.class);


    } catch (WXException e) {
      e.printStackTrace();
    }
  }


    public static String getVersionName(){
        // Fallback that is returned when the lookup fails. A successful lookup returns versionName
        // as it is, which can itself be null if the package declares none.
        String version="0.0";
        try {
            // If this runs before onCreate, getContext() is null. The NullPointerException that
            // follows is caught by the broad catch, so the method still returns "0.0".
            PackageManager packageManager =getContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version=packInfo.versionName;
        } catch (Exception e) {

        }
        return version;
    }

    private void initCloudChannel(Context applicationContext) {
        LogHelper.e(TAG,"开始初始化云推送");
        // The factory is initialised before the push service is fetched from it on the next line.
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setLogLevel(-1);
        String device= pushService.getDeviceId();
        LogHelper.e(TAG,"设备id"+device);
        // Registration reports back asynchronously. Both callbacks only log, so on failure the app
        // keeps running without push and nothing retries.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogHelper.e(TAG,"注册成功");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogHelper.e(TAG,"init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        // The Xiaomi and Huawei auxiliary channels are registered after the main push service.
        MiPushRegister.register(applicationContext, "MI_PUSH_APP_ID", "MI_PUSH_APP_KEY"); // 初始化小米辅助推送
        HuaWeiRegister.register(applicationContext); // 接入华为辅助推送
    }

    /**
     * An instance field, not a static one, so callers must reach it through the App object.
     * Each page removes itself when it is destroyed, so the list holds only live pages.
     */
    private List<WXPageActivity> mList = new LinkedList<>();

    // add Activity
    public void addActivity(WXPageActivity activity) {
        mList.add(activity);
    }

    public void removeActivity(WXPageActivity activity) {
        mList.remove(activity);
    }

    /**
     * Finishes each recorded activity in insertion order and skips null entries. System.exit(0)
     * sits in finally, so the process ends even if a finish call throws.
     */
    public void exit() {
        try {
            for (WXPageActivity activity : mList) {
                if (activity != null){
                    activity.finish();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
}
