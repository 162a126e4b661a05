/* Stand-in for the share and sign-in SDK (vendor services, not to be had here): the platform's name. */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
