/* Stand-in for the share and sign-in SDK (vendor services, not to be had here): the platform's name. */
package cn.sharesdk.alipay.friends;

public class Alipay {
    public static final String NAME = "Alipay";
}
