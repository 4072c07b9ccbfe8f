/* Stand-in for the ad SDK, which is not served here: only the members that the app calls. No ad service answers. */
package com.advert.icongroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IconView extends ImageView {
    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
