/*
 * Image button with a checked flag that switches between two drawables and reports to the
 * RemoteController it lives in. The drawables and starting state come from ToggleViewImage
 * attributes. A tap always sets the state to checked, updates the image and calls checkChanged
 * with isclicked true. setChecked(boolean, View) reports with false and leaves the image
 * unchanged.
 */
package com.hf.mouse;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

public class ToggleView extends ImageButton implements View.OnClickListener{
    boolean isChecked;
    int checkedres;
    int uncheckedres;
    CheckChangedListener checkChangedListener;

    public boolean isChecked() {
        return isChecked;
    }
    public CheckChangedListener getCheckChangedListener() {
        return checkChangedListener;
    }
    public void setCheckChangedListener(CheckChangedListener checkChangedListener) {
        this.checkChangedListener = checkChangedListener;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    /**
     * Each constructor casts the context to RemoteController, so inflating this view in any other
     * context throws ClassCastException.
     */
    public ToggleView(Context context) {
        super(context);
        checkChangedListener=(RemoteController)context;
        setOnClickListener(this);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkChangedListener=(RemoteController)context;
        setOnClickListener(this);
        loadStateFromAttrs(attrs);
    }

    public ToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        checkChangedListener=(RemoteController)context;
        setOnClickListener(this);
        loadStateFromAttrs(attrs);
    }
    /**
     * Indexes 0, 1 and 2 follow the entry order of ToggleViewImage and supply the checked image,
     * the unchecked image and the initial state. Missing images fall back to the app icon. The
     * finally block recycles the array even if a lookup throws.
     */
    private void loadStateFromAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ToggleViewImage);
                checkedres=typedArray.getResourceId(0, R.mipmap.icon);
                uncheckedres=typedArray.getResourceId(1, R.mipmap.icon);
                // setChecked(boolean) does not call the listener, so the initial state is never
                // reported.
                setChecked(typedArray.getBoolean(2, false));
            } finally {
                if (typedArray != null)
                    typedArray.recycle();
            }
        }
    }

    /**
     * Changes only the flag, not the image, and reports the given view rather than this one.
     */
    public void setChecked(boolean isChecked,View view) {
        this.isChecked=isChecked;
        if (checkChangedListener != null)
            checkChangedListener.checkChanged(view, isChecked,false);
    }

    @Override
    public void onClick(View v) {
        Log.i("tag","onclick of view"+v);
        isChecked=true;
        setChecked(isChecked);
        if (checkChangedListener != null)
            checkChangedListener.checkChanged(v, isChecked,true);


    }
    /**
     * Keeps the flag and the shown drawable in step. A resource of 0, the value when no attributes
     * were read, sets no image.
     */
    public void setChecked(boolean b) {
        this.isChecked = b;
        if (b)
            setImageResource(checkedres);
        else
            setImageResource(uncheckedres);
    }
    protected void setCheckedres(int checkedres) {
        this.checkedres = checkedres;
    }

    protected void setUncheckedres(int uncheckedres) {
        this.uncheckedres = uncheckedres;
    }


}
