/* Stand-in for the share and sign-in SDK (vendor services, not to be had here): the platform's name. */
package cn.sharesdk.alipay.moments;

public class AlipayMoments {
    public static final String NAME = "AlipayMoments";
}
