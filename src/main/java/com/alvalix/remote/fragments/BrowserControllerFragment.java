/*
 * Turns a browser-control screen into commands sent over the app's shared connection. Eight
 * buttons each send a fixed numbered command, and a search field mirrors its edits onto the remote
 * side. onAttach caches the connection, the screen width, a typeface and a bounce animation, which
 * onCreateView and the click listener then use. The text watcher turns each edit into either one
 * typed character or a run of deletes followed by the retyped tail, and onKey forwards Enter and,
 * while the field is empty, other key-downs. onPause raises ignoreTextChanges before clearing the
 * field so the clear is not mirrored, and onCreateView or the search button lowers it again.
 */
package com.alvalix.remote.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.advert.icongroup.IconGroup;
import com.advert.icongroup.IconGroupManager;
import com.advert.icongroup.IconView;
import com.advert.icongroup.IconViewGroup;
import com.hf.mouse.ClientConnection;
import com.wrapper.R;

/**
 * Outgoing messages are a tag and a payload joined by delim: "KEY" with typed text, "S_KEY" with
 * an Android key code, or "KEY_N" with a command number.
 */
public class BrowserControllerFragment extends Fragment implements View.OnKeyListener {

    public static final String BROWSER_FRAGMENT_TAG = "browser_fragment_tag";
    LinearLayout back, forward, search, refresh, home, bookmark, new_tab, open_tab;
    EditText editSearch;
    /**
     * Joins tag and payload in every message here, so "KEY" + delim + "a" becomes "KEY!!a".
     */
    static final String delim = "!!";
    /**
     * Set in onAttach from the default display, with buttonHeight as width / 8, so a display 1080
     * pixels wide gives 135.
     */
    int width, height, funWidth, buttonHeight;
    Animation anim;
    /**
     * True only while the watcher is sending its run of delete keys, and reset to false once the
     * run ends.
     */
    Boolean isSpecial = false;
    /**
     * While true the watcher mirrors nothing. onPause sets it before clearing the field, and
     * onCreateView and the search button clear it.
     */
    Boolean ignoreTextChanges = false;
    /**
     * The text that the current change replaces, kept by beforeTextChanged.
     */
    String replaced = "";
    InputMethodManager mgr;
    /**
     * The application object cast to ClientConnection. Every command this fragment sends goes
     * through it.
     */
    ClientConnection connection;
    TextView t1, t2, t3, t4, t5, t6, t7, t8;
    Typeface textTypeface;


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        connection = (ClientConnection) activity.getApplicationContext();
        width = ((Activity) activity).getWindowManager().getDefaultDisplay().getWidth();
        height = ((Activity) activity).getWindowManager().getDefaultDisplay().getHeight();
        // Only the width feeds buttonHeight. The height is stored but takes no part in it.
        buttonHeight = width / 8;

        textTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
        anim = AnimationUtils.loadAnimation(activity, com.hf.mouse.R.anim.bounce_anim);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        connection = (ClientConnection) activity.getApplicationContext();
        width = activity.getWindowManager().getDefaultDisplay().getWidth();
        height = activity.getWindowManager().getDefaultDisplay().getHeight();
        buttonHeight = width / 8;

        textTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
        anim = AnimationUtils.loadAnimation(activity, com.hf.mouse.R.anim.bounce_anim);
    }

    public static BrowserControllerFragment newInstance() {
        return new BrowserControllerFragment();
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //initializing and defining the buttons
        View view = inflater.inflate(com.hf.mouse.R.layout.browser_contol_fragment, container, false);
        ViewGroup iconGroup = (ViewGroup)view.findViewById(R.id.advert_icongroup);
        // The advert row is hidden here, and it is shown only if the advert load reports success.
        loadIconGroup(iconGroup);
        // Lowered here so that edits in the newly built field are mirrored, even after an earlier
        // onPause raised the flag.
        ignoreTextChanges = false;
        editSearch = (EditText) view.findViewById(com.hf.mouse.R.id.edit_search);
        back = (LinearLayout) view.findViewById(com.hf.mouse.R.id.back);
        forward = (LinearLayout) view.findViewById(com.hf.mouse.R.id.forward);
        home = (LinearLayout) view.findViewById(R.id.home);
        search = (LinearLayout) view.findViewById(com.hf.mouse.R.id.search);
        refresh = (LinearLayout) view.findViewById(com.hf.mouse.R.id.refresh);
        bookmark = (LinearLayout) view.findViewById(com.hf.mouse.R.id.bookmark);
        new_tab = (LinearLayout) view.findViewById(com.hf.mouse.R.id.new_tab);
        open_tab = (LinearLayout) view.findViewById(com.hf.mouse.R.id.open_tab);
        back.setOnClickListener(clickListener);

        //Labels of the buttons

        t1 = (TextView)view.findViewById(com.hf.mouse.R.id.t1);
        t2 = (TextView)view.findViewById(com.hf.mouse.R.id.t2);
        t3 = (TextView)view.findViewById(com.hf.mouse.R.id.t3);
        t4 = (TextView)view.findViewById(com.hf.mouse.R.id.t4);
        t5 = (TextView)view.findViewById(com.hf.mouse.R.id.t5);
        t6 = (TextView)view.findViewById(com.hf.mouse.R.id.t6);
        t7 = (TextView)view.findViewById(com.hf.mouse.R.id.t7);
        t8 = (TextView)view.findViewById(com.hf.mouse.R.id.t8);
        t1.setTypeface(textTypeface);
        t2.setTypeface(textTypeface);
        t3.setTypeface(textTypeface);
        t4.setTypeface(textTypeface);
        t5.setTypeface(textTypeface);
        t6.setTypeface(textTypeface);
        t7.setTypeface(textTypeface);
        t8.setTypeface(textTypeface);

        //Applying an onclicklistener to each of the button
        forward.setOnClickListener(clickListener);
        search.setOnClickListener(clickListener);
        home.setOnClickListener(clickListener);
        refresh.setOnClickListener(clickListener);
        bookmark.setOnClickListener(clickListener);
        new_tab.setOnClickListener(clickListener);
        open_tab.setOnClickListener(clickListener);

        // Sends key events to onKey below before the EditText acts on them.
        editSearch.setOnKeyListener(this);

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("beforeTextChanged", "seq: " + s + "    start: " + start + "  count: " + count);
                // Stores the count characters about to be replaced. onTextChanged compares them
                // with the new text at the same start to tell a plain append from an edit.
                replaced = s.subSequence(start, start + count).toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("onTextChanged", "seq: " + s + "|    start: " + start + "   before: " + before + "  count: " + count);
                if (!ignoreTextChanges) {
                    // a single character typed after the replaced text is sent directly;
                    // otherwise the text from start is deleted on the remote side and sent again
                    if ((count - before) == 1 && replaced.contentEquals(s.subSequence(start, start + before))) {
                        connection.sendMessageToClient("KEY" + delim + s.charAt(start + count - 1));
                    } else {
                        // Replacing "teh" with "the" gives start 0, before 3, count 3. That sends
                        // three deletes and then "KEY!!the". The old text ran to
                        // s.length() - count + before, so a change inside it deletes its tail too.
                        for (int i = 0; i < s.length() - count + before - start; i++) {
                            isSpecial = true;
                            connection.sendMessageToClient("S_KEY" + delim + KeyEvent.KEYCODE_DEL);
                            Log.d("onTextChanged", "Text to be sent: backspace " + i);
                        }
                        isSpecial = false;
                        // Deleting the last character leaves start equal to the length, so only
                        // the delete is sent. Deleting inside the text resends everything from
                        // start to the end, which the deletes above removed.
                        if (start < s.length()) {
                            // Deleting "b" from "abc" gives start 1, before 1, count 0 and s "ac".
                            // The loop runs 2 - 0 + 1 - 1 = 2 times, deleting "b" and "c"
                            // remotely, and then "KEY!!c" restores the tail.
                            connection.sendMessageToClient("KEY" + delim + s.subSequence(start, s.length()));
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Logging only. All mirroring is done in onTextChanged, where the start and counts
                // are still known.
                Log.d("afterTextChanged", "" + s);

            }
        });

        return view;
    }

    /**
     * Adds one IconViewGroup for each child of iconGroup, so every child must be a ViewGroup
     * holding an icongroup_iconview and an icongroup_name. It then hides the row and registers the
     * listener before calling load(). On success the IconGroupManager is filled from
     * IconGroup.getAdInfoList() and inflated before the row is made visible. On error the row
     * stays hidden.
     */
    void loadIconGroup(ViewGroup iconGroup){
        //////////// ICON GROUP ADVERT //////////////////
        IconGroup ic = IconGroup.getInstance(getActivity());
        final IconGroupManager igm = new IconGroupManager();
        ViewGroup temp;
        for(int i=0;i<iconGroup.getChildCount();i++) {
            Log.d("advert","IconGroup Child "+i);
            temp = ((ViewGroup) iconGroup.getChildAt(i));
            igm.addIconGroup(new IconViewGroup((IconView) temp.findViewById(R.id.icongroup_iconview),
                    (TextView) temp.findViewById(R.id.icongroup_name)));
        }
        iconGroup.setVisibility(View.GONE);
        ic.setListener(new IconGroup.AdListener() {
            @Override
            public void onLoaded() {
                Log.d("advert","icongrooup onLoaded");
                igm.loadAdInfo(IconGroup.getAdInfoList());
                igm.inflate();
                iconGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                iconGroup.setVisibility(View.GONE);
            }
        });
        ic.load();
    }
    @Override
    public void onPause() {
        super.onPause();
        ignoreTextChanges = true;
        editSearch.getText().clear();
    }

    /**
     * Enter is forwarded as a special key. While the field is empty, every key but Back is
     * consumed, and its key-down forwarded. Otherwise false lets the EditText handle the key
     * itself.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.d("key", "keykode is " + keyCode + " key is " + event.getKeyCode());

        // Puts the cursor at the end before each key, so that a key the EditText handles acts at
        // the end of the text the watcher mirrors.
        editSearch.setSelection(editSearch.getText().length());
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Only the key-down is sent, so each press of Enter gives one message even though
            // onKey sees both down and up. Unlike the empty-field branch below, this send does not
            // check isConnected.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                connection.sendMessageToClient("S_KEY" + delim + event.getKeyCode());
            }
        }
        if (keyCode != KeyEvent.KEYCODE_BACK && editSearch.getText().length() == 0) {

            // An empty field still consumes the key even when nothing is connected. Enter was
            // sent above.
            if (connection.isConnected && event.getAction() == KeyEvent.ACTION_DOWN && keyCode != KeyEvent.KEYCODE_ENTER) {
                connection.sendMessageToClient("S_KEY" + delim + event.getKeyCode());
            }
            return true;
        }

        return false;

    }

    /**
     * Each button bounces with the shared animation and sends "KEY_N" + delim + its own fixed
     * number. The buttons are told apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.hf.mouse.R.id.back:
                    back.startAnimation(anim);
                    connection.sendMessageToClient("KEY_N" + delim + 45);
                    break;

                case com.hf.mouse.R.id.forward:
                    forward.startAnimation(anim);
                    connection.sendMessageToClient("KEY_N" + delim + 47);
                    break;

                case com.hf.mouse.R.id.search:
                    search.startAnimation(anim);
                    // Lowers ignoreTextChanges, focuses the field and forces the soft keyboard
                    // open before sending the command, so the text typed next is mirrored.
                    ignoreTextChanges = false;
                    editSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                            0);
                    connection.sendMessageToClient("KEY_N" + delim + 48);
                    break;

                case R.id.home:
                    home.startAnimation(anim);
                    connection.sendMessageToClient("KEY_N" + delim + 46);
                    break;

                case com.hf.mouse.R.id.refresh:
                    refresh.startAnimation(anim);
                    connection.sendMessageToClient("KEY_N" + delim + 49);
                    break;

                case com.hf.mouse.R.id.bookmark:
                    bookmark.startAnimation(anim);
                    connection.sendMessageToClient("KEY_N" + delim + 50);
                    break;

                case com.hf.mouse.R.id.new_tab:
                    new_tab.startAnimation(anim);
                    connection.sendMessageToClient("KEY_N" + delim + 51);
                    break;

                case com.hf.mouse.R.id.open_tab:
                    open_tab.startAnimation(anim);
                    connection.sendMessageToClient("KEY_N" + delim + 52);
                    break;


            }
        }

    };


}
