// Stands in for ShareSDK's Platform (sharing service, not served by Maven Central): a plain stand-in that logs what would be shared.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;

    private final String name;

    protected Platform(Context context, String name) {
        this.name = name;
    }

    /**
     * Only logs here and reports no result, while ShareSDK's own share hands the content to the
     * platform.
     */
    public void share(ShareParams sp) {
        Log.i("ShareSDK", name + " share type " + sp.shareType + ": " + sp.title + " / " + sp.text + " / " + sp.url + " / " + sp.imageUrl);
    }

    public static class ShareParams {
        int shareType;
        String title, text, url, imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
