/*
 * Lets a component ask its host to show a given pager page.
 */
package com.hf.mouse;

public interface RemoteListener {
    void setTab(int position);

}
