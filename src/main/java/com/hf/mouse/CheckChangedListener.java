/*
 * Callback that reports a view's new checked state and whether a user touch caused it.
 */
package com.hf.mouse;

import android.view.View;

public interface CheckChangedListener {
    void checkChanged(View view, boolean checked, boolean userTouch);
}
