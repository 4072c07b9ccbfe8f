/* Stand-in for the ad SDK, which is not served here: only the members that the app calls. No ad service answers. */
package com.advert.icongroup;

import java.util.List;

public class IconGroupManager {
    public void addIconGroup(IconViewGroup group) {
    }

    public void loadAdInfo(List<Object> adInfo) {
    }

    public void inflate() {
    }
}
