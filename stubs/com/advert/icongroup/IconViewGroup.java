/* Stand-in for the ad SDK, which is not served here: only the members that the app calls. No ad service answers. */
package com.advert.icongroup;

import android.widget.TextView;

public class IconViewGroup {
    public IconViewGroup(IconView icon, TextView name) {
    }
}
