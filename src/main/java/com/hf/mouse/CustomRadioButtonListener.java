/*
 * Callback a child view uses to report a tap together with its position in its group.
 */
package com.hf.mouse;

import android.view.View;

public interface CustomRadioButtonListener {
    void onClickButton(View v, int position);
}
