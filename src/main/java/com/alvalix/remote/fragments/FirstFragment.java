/*
 * Shows a start menu of four choices and hands each choice to the host activity as a tab index,
 * hiding itself first. onAttach loads a light typeface and casts the host to RemoteListener.
 * onCreateView inflates the layout, wires the four choices to one shared listener and applies the
 * typeface to the labels. The inflated view is kept in a field because the click listener hides
 * it.
 */
package com.alvalix.remote.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.mouse.R;
import com.hf.mouse.RemoteListener;
import com.hf.mouse.ToggleView;

public class FirstFragment extends Fragment {
    public static final String FIRST_FRAGMENT_TAG = "first_fragment_tag";
    View view;
    RelativeLayout mouseLB,browser,shortcut,keyboard;
    Typeface textTypeface;
    RemoteListener remoteListener;
    TextView  mouse_tex, window_text,browser_text,kb_text,text1,mtext,wtext,btext,ktext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        textTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
        remoteListener = (RemoteListener)activity;
        Log.d("FirstFragment","Context " + activity + "    listener "+remoteListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        textTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        remoteListener = (RemoteListener)context;
        Log.d("FirstFragment","Context " + context + "    listener "+remoteListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the view field so the click listener can hide this whole menu after a choice.
        view = inflater.inflate(R.layout.first_options_fragment, container, false);
        view.setVisibility(View.VISIBLE);
        mouseLB = (RelativeLayout) view.findViewById(R.id.mouse_lb);
        mouseLB.setOnClickListener(onclick);
        browser = (RelativeLayout) view.findViewById(R.id.browser_lb);
        browser.setOnClickListener(onclick);
        shortcut = (RelativeLayout) view.findViewById(R.id.shortcut_lb);
        shortcut.setOnClickListener(onclick);
        keyboard = (RelativeLayout) view.findViewById(R.id.keyboard_lb);
        keyboard.setOnClickListener(onclick);
        text1 = (TextView) view.findViewById(R.id.header);
        mtext = (TextView) view.findViewById(R.id.mtext);
        btext = (TextView) view.findViewById(R.id.btext);
        wtext = (TextView) view.findViewById(R.id.wtext);
        ktext = (TextView) view.findViewById(R.id.ktext);
        mouse_tex = (TextView) view.findViewById(R.id.mouse_text);
        window_text = (TextView) view.findViewById(R.id.windoiw_text);
        browser_text = (TextView) view.findViewById(R.id.browser_text);
        kb_text = (TextView) view.findViewById(R.id.kb_text);
        // The typeface must already be loaded by onAttach here, because it is applied to every
        // label below.
        Log.d("set1","set1 is  "+text1+" "+textTypeface);
        text1.setTypeface(textTypeface);
        mtext.setTypeface(textTypeface);
        wtext.setTypeface(textTypeface);
        mouse_tex.setTypeface(textTypeface);
        window_text.setTypeface(textTypeface);
        browser_text.setTypeface(textTypeface);
        btext.setTypeface(textTypeface);
        kb_text.setTypeface(textTypeface);
        ktext.setTypeface(textTypeface);

        return view;
    }
    /**
     * mouse_lb maps to tab 0, keyboard_lb to 1, shortcut_lb to 2 and browser_lb to 3. Each case
     * hides the menu before calling setTab, and a click from any other id does nothing.
     */
    View.OnClickListener onclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.mouse_lb:
                    view.setVisibility(View.GONE);
                    remoteListener.setTab(0);
                    break;
                case R.id.browser_lb:
                    view.setVisibility(View.GONE);
                    remoteListener.setTab(3);
                    break;
                case R.id.shortcut_lb:
                    view.setVisibility(View.GONE);
                    remoteListener.setTab(2);
                    break;
                case R.id.keyboard_lb:
                    view.setVisibility(View.GONE);
                    remoteListener.setTab(1);
                    break;
            }
        }
    };
    /**
     * Passes a click on to toggleView through performClick. The v argument is not read.
     */
    public void relativeOnClick(View v,ToggleView toggleView){
        toggleView.performClick();
    }
}
