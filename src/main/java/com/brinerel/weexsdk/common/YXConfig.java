/*
 * Shared configuration constants, all implicitly public static final: a logging flag, the server
 * API base URL, three environment tags with matching page base URLs, the chosen environment, and
 * image storage hosts.
 */
package com.brinerel.weexsdk.common;

public interface YXConfig {
    boolean isShowLog = false;
    String SERVER_API_URL = "http://www.carrepair.example:9080/yxapi/";  //自己服务器接口
    String TYPE_PRD = "type_prd";   //正式环境
    String TYPE_SIT = "type_sit";   //测试环境
    String TYPE_DEV = "type_dev";   //本地环境
    String PRD_URL = "http://www.carrepair.example/weex/prd/";
    String SIT_URL = "http://www.carrepair.example/weex/sit/";
    String DEV_URL = "http://192.168.43.218:8080/";
    String ROOT_URL = "http://www.carrepair.example/weex/prd/";
  /**
   * Set to the production tag, and ROOT_URL holds the same address as PRD_URL.
   */
  String enveriment =TYPE_PRD;
    
    String OSS_SIT_URL ="http://pic.carrepair.example";
    String OSS_IMAGE_URL ="http://oss.carrepair.example";
    String OSS_PRD_URL ="http://oss.carrepair.example";
    
    
}
