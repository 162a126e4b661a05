/* Stand-in for the share and sign-in SDK (vendor services, not to be had here): the platform's name. */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
