/* Stand-in for the ad SDK, which is not served here: only the members that the app calls. No ad service answers. */
package com.advert.icongroup;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class IconGroup {
    public interface AdListener {
        void onLoaded();

        void onError();
    }

    AdListener listener;

    public static IconGroup getInstance(Context context) {
        return new IconGroup();
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** No ad service is reached here: every load reports an error. */
    public void load() {
        if (listener != null) listener.onError();
    }

    public static List<Object> getAdInfoList() {
        return Collections.emptyList();
    }
}
