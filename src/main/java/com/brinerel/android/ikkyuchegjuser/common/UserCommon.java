/*
 * Shared string constants: two page script URLs built by joining one root with a relative path,
 * those relative paths on their own, an app id, and preferences names.
 */
package com.brinerel.android.ikkyuchegjuser.common;

public interface UserCommon {
    String USER_ROOT_URL = "https://www.appserver.example/weex/prd/";
    String FORMAL_URL = USER_ROOT_URL + "dist/user/index.js";
    String FORMAL_MESSAGE_URL = USER_ROOT_URL + "dist/user/home/message.js";
    /**
     * These relative paths repeat the ones joined to the root above, so changing a script path
     * means changing both.
     */
    String Sub_Index_Url = "dist/user/index.js";
    String Sub_Message_Url = "dist/user/home/message.js";
    String WECAHT_APPID = "YOUR_WECHAT_APP_ID";
    String SharedPreferences_Name = "Guide";
    String SharedPreferences_number = "number";
    String SharedPreferences_versionName = "versionName";
}
