/* Stand-in for the Weex SDK: the engine's settings, built as App builds them; nothing here reads them. */
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

public class InitConfig {

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
