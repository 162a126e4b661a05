/* Stand-in for the share and sign-in SDK (vendor services, not to be had here): the platform's name. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
