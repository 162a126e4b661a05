/* Stand-in for the share and sign-in SDK (vendor services, not to be had here): the account a platform
 * has signed in; a run puts one on it with put. */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getToken() {
        return values.get("token");
    }
}
