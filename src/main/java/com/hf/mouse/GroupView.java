/*
 * LinearLayout that makes its ToggleView children act as a single radio group. A child reports a
 * tap through onClickButton with its index, and the group records that index, id and view, then
 * unchecks every other child.
 */
package com.hf.mouse;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class GroupView extends LinearLayout implements CustomRadioButtonListener {
    int checkedPosition, checkedId;
    ToggleView checkedButton;

    public GroupView(Context context) {
        super(context);
    }

    public GroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClickButton(View v, int position) {
        setCheckedPosition(position);
        setCheckedId(v.getId());
        setCheckedButton((ToggleView) v);
        // Position must equal the child's index in this layout, and every child must be a
        // ToggleView or the cast throws. With three children and position 1, children 0 and 2 are
        // set unchecked and the tapped child is left as it is.
        for (int i = 0; i < getChildCount(); i++) {
            if (i != position) {
                Log.i("tag", "position " + i);
                ((ToggleView) getChildAt(i)).setChecked(false);
            }
        }
        invalidate();
    }

    protected int getCheckedPosition() {
        return checkedPosition;
    }

    protected void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    protected int getCheckedId() {
        return checkedId;
    }

    protected void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
    }

    protected ToggleView getCheckedButton() {
        return checkedButton;
    }

    protected void setCheckedButton(ToggleView checkedButton) {
        this.checkedButton = checkedButton;
    }

}
