/* Stand-in for the share and sign-in SDK (vendor services, not to be had here): one platform. share keeps
 * the params and completes; authorize completes when an account has been put on its PlatformDb,
 * else reports an error. Both answer on the main looper. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The title URL is dropped here, while ShareSDK keeps it for platforms that show a link on
         * the title.
         */
        public void setTitleUrl(String titleUrl) {
        }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private ShareParams lastShared;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; in ShareSDK, passing true turns off signing in through the platform's own
     * client app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public ShareParams getLastShared() {
        return lastShared;
    }

    /**
     * Nothing is sent: onComplete follows on the main looper whenever a listener is set, while
     * ShareSDK hands the share to the platform, which can also end in onError or onCancel.
     */
    public void share(ShareParams params) {
        lastShared = params;
        final PlatformActionListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    public void authorize() {
        final PlatformActionListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (TextUtils.isEmpty(db.getUserId())) {
                    l.onError(Platform.this, ACTION_AUTHORIZING, new IllegalStateException("no account on " + name));
                } else {
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("id", db.getUserId());
                    l.onComplete(Platform.this, ACTION_AUTHORIZING, result);
                }
            }
        });
    }

    @Override
    public String toString() {
        return name;
    }
}
