// Stand-in for the unserved library AndroidVideoCache (com.danikula.videocache, not its source): a
// plain stand-in with the builder the app calls; getProxyUrl hands the URL back uncached.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public String getProxyUrl(String url) {
        return url;
    }

    public static class Builder {
        public Builder(Context context) {}

        public Builder maxCacheSize(long bytes) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
