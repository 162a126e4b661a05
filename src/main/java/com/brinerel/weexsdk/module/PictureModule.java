package com.brinerel.weexsdk.module;

import com.taobao.weex.common.WXModule;

/**
 * Bound to its name in App; pages call none of its members.
 */
public class PictureModule extends WXModule {
}
