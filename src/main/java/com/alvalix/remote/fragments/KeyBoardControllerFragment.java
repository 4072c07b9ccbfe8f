/*
 * Turns taps on on-screen keys and typing in a text field into text messages sent through the
 * app's shared ClientConnection. The click listener maps each button to a "KEY_N" message with a
 * numeric code, and the modifier toggles add PRESS or RELEASE. onKey sends "S_KEY" with the
 * Android key code for each key-down in the text field, and the TextWatcher sends typed characters
 * as "KEY". onKey and the TextWatcher share the isSpecial flag so that a key already sent by onKey
 * is not sent again as text. onAttach must run before any listener fires, because it sets the
 * connection they all use.
 */
package com.alvalix.remote.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.hf.mouse.ClientConnection;
import com.wrapper.R;

/**
 * Every message is a set of fields joined by delim, for example "KEY_N!!4" for the left arrow or
 * "KEY_N!!24!!PRESS" for shift.
 */
public class KeyBoardControllerFragment extends Fragment implements View.OnKeyListener {
	public static final String KEYBOARD_FRAGMENT_TAG = "keyboard_fragment_tag";
	ClientConnection connection;
	InputMethodManager mgr;
	static final String delim = "!!";
	int width, height;
	int buttonHeight;
	int funWidth;
	boolean isSpecial;

	public void onAttach(Activity context) {
		super.onAttach(context);
		// The cast requires the application object to be a ClientConnection; any other Application
		// subclass throws ClassCastException here.
		connection = (ClientConnection) context.getApplicationContext();
		width = context.getWindowManager().getDefaultDisplay().getWidth();
		height = context.getWindowManager().getDefaultDisplay().getHeight();
		// Integer division, so a display 720 pixels wide gives a button height of 90.
		buttonHeight = width / 8;
		Log.i("size", "width " + width + " height " + height);
	}

	public void onAttach(Context context) {
		super.onAttach(context);
		connection = (ClientConnection) context.getApplicationContext();
		// This overload casts the Context to Activity, so attaching to a host context that is not
		// an Activity throws ClassCastException.
		width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		buttonHeight = width / 8;
		Log.i("size", "width " + width + " height " + height);
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(com.hf.mouse.R.layout.keyboard_fragment, container, false);

		// arrow buttons
		ImageButton al = (ImageButton) view.findViewById(com.hf.mouse.R.id.arrow_left);
		ImageButton ar = (ImageButton) view.findViewById(com.hf.mouse.R.id.arrow_right);
		ImageButton au = (ImageButton) view.findViewById(com.hf.mouse.R.id.arrow_up);
		ImageButton ad = (ImageButton) view.findViewById(com.hf.mouse.R.id.arrow_down);
		Button pageUp = (Button) view.findViewById(com.hf.mouse.R.id.page_up);
		Button pageDown = (Button) view.findViewById(com.hf.mouse.R.id.page_down);
		Button home = (Button) view.findViewById(R.id.home);
		Button end = (Button) view.findViewById(R.id.end);
		Button insert = (Button) view.findViewById(com.hf.mouse.R.id.insert);
		Button escape = (Button) view.findViewById(com.hf.mouse.R.id.esc);
		Button tab = (Button) view.findViewById(com.hf.mouse.R.id.tab);
		Button shift = (Button) view.findViewById(com.hf.mouse.R.id.shift);
		ImageButton enter = (ImageButton) view.findViewById(com.hf.mouse.R.id.enter);
		Button cntrl = (Button) view.findViewById(com.hf.mouse.R.id.cntrl);
		Button alt = (Button) view.findViewById(com.hf.mouse.R.id.alt);
		Button start = (Button) view.findViewById(com.hf.mouse.R.id.start);
		Button backSpace = (Button) view.findViewById(com.hf.mouse.R.id.back_space);
		Button delete = (Button) view.findViewById(com.hf.mouse.R.id.delete);
		Button space = (Button) view.findViewById(com.hf.mouse.R.id.space);
		Button f_1 = (Button) view.findViewById(com.hf.mouse.R.id.f1);
		Button f_2 = (Button) view.findViewById(com.hf.mouse.R.id.f2);
		Button f_3 = (Button) view.findViewById(com.hf.mouse.R.id.f3);
		Button f_4 = (Button) view.findViewById(com.hf.mouse.R.id.f4);
		Button f_5 = (Button) view.findViewById(com.hf.mouse.R.id.f5);
		Button f_6 = (Button) view.findViewById(com.hf.mouse.R.id.f6);
		Button f_7 = (Button) view.findViewById(com.hf.mouse.R.id.f7);
		Button f_8 = (Button) view.findViewById(com.hf.mouse.R.id.f8);
		Button f_9 = (Button) view.findViewById(com.hf.mouse.R.id.f9);
		Button f_10 = (Button) view.findViewById(com.hf.mouse.R.id.f10);
		Button f_11 = (Button) view.findViewById(com.hf.mouse.R.id.f11);
		Button f_12 = (Button) view.findViewById(com.hf.mouse.R.id.f12);
		
		EditText keyboardText = (EditText) view.findViewById(com.hf.mouse.R.id.keyboard_text);
		al.setOnClickListener(clickListener);
		ar.setOnClickListener(clickListener);
		ad.setOnClickListener(clickListener);
		au.setOnClickListener(clickListener);
		pageUp.setOnClickListener(clickListener);
		pageDown.setOnClickListener(clickListener);
		home.setOnClickListener(clickListener);
		end.setOnClickListener(clickListener);
		insert.setOnClickListener(clickListener);
		escape.setOnClickListener(clickListener);
		tab.setOnClickListener(clickListener);
		shift.setOnClickListener(clickListener);
		enter.setOnClickListener(clickListener);
		alt.setOnClickListener(clickListener);
		start.setOnClickListener(clickListener);
		cntrl.setOnClickListener(clickListener);
		backSpace.setOnClickListener(clickListener);
		delete.setOnClickListener(clickListener);
		space.setOnClickListener(clickListener);
		f_1.setOnClickListener(clickListener);
		f_2.setOnClickListener(clickListener);
		f_3.setOnClickListener(clickListener);
		f_4.setOnClickListener(clickListener);
		f_5.setOnClickListener(clickListener);
		f_6.setOnClickListener(clickListener);
		f_7.setOnClickListener(clickListener);
		f_8.setOnClickListener(clickListener);
		f_9.setOnClickListener(clickListener);
		f_10.setOnClickListener(clickListener);
		f_11.setOnClickListener(clickListener);
		f_12.setOnClickListener(clickListener);

		keyboardText.setOnKeyListener(this);
		mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboardText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				Log.d("seachScreen", "after s " + s);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.d("seachScreen", "beforeTextChanged");
			}

			// Sends only the first character past the replaced text, so a paste or autocomplete
			// that inserts several characters reaches the remote as one key. A change that adds
			// no characters, such as a deletion, sends nothing.
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// text changes caused by a key already sent from onKey are skipped once
				if (!isSpecial && count > before) {
					Log.d("seachScreen", "onTextChanged s " + s + " start " + start);
					try {
						// charAt(start + before) skips the replaced span. Typing "a" after "hello"
						// gives start 5, before 0 and count 1, so index 5, which is 'a', is sent.
						// Autocomplete turning "hel" into "hello" gives start 0, before 3 and
						// count 5, so index 3, which is 'l', is sent.
						char c = s.charAt(start + before);
						connection.sendMessageToClient("KEY" + delim + c);
						Log.d("seachScreen", "on s " + s + " c " + s);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Cleared after every change, so a key from onKey suppresses at most one text
				// change.
				isSpecial = false;
			}
		});

		return view;
	}

	// the numbers are the remote side's key codes, not Android key codes
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The switch has no default, so a view id not listed here sends nothing.
			switch (v.getId()) {
			case com.hf.mouse.R.id.arrow_left:
				connection.sendMessageToClient("KEY_N" + delim + 4);
				break;
			case com.hf.mouse.R.id.arrow_up:
				connection.sendMessageToClient("KEY_N" + delim + 8);
				break;
			case com.hf.mouse.R.id.arrow_down:
				connection.sendMessageToClient("KEY_N" + delim + 2);
				break;
			case com.hf.mouse.R.id.arrow_right:
				connection.sendMessageToClient("KEY_N" + delim + 6);
				break;
			case com.hf.mouse.R.id.page_up:
				connection.sendMessageToClient("KEY_N" + delim + 9);
				break;
			case com.hf.mouse.R.id.page_down:
				connection.sendMessageToClient("KEY_N" + delim + 3);
				break;
			case R.id.home:
				connection.sendMessageToClient("KEY_N" + delim + 7);
				break;
			case R.id.end:
				connection.sendMessageToClient("KEY_N" + delim + 1);
				break;
			case com.hf.mouse.R.id.insert:
				connection.sendMessageToClient("KEY_N" + delim + 0);
				break;
			case com.hf.mouse.R.id.esc:
				connection.sendMessageToClient("KEY_N" + delim + 23);
				break;
			case com.hf.mouse.R.id.tab:
				connection.sendMessageToClient("KEY_N" + delim + 28);
				break;
			case com.hf.mouse.R.id.shift:
				// The shift view is cast to ToggleButton, and its checked state after the click
				// decides the message. A first tap sends "KEY_N!!24!!PRESS" and the next tap sends
				// "KEY_N!!24!!RELEASE", so the remote holds shift down between taps.
				if (((ToggleButton) v).isChecked()) {
					connection.sendMessageToClient(
							"KEY_N" + delim + 24 + delim + "PRESS");
				} else {
					connection.sendMessageToClient(
							"KEY_N" + delim + 24 + delim + "RELEASE");
				}
				break;
			case com.hf.mouse.R.id.enter:
				connection.sendMessageToClient("KEY_N" + delim + 29);
				break;
			case com.hf.mouse.R.id.alt:
				// Alt uses the same PRESS and RELEASE toggle scheme as shift, with code 25.
				if (((ToggleButton) v).isChecked()) {
					connection.sendMessageToClient(
							"KEY_N" + delim + 25 + delim + "PRESS");
				} else {
					connection.sendMessageToClient(
							"KEY_N" + delim + 25 + delim + "RELEASE");
				}
				break;
			case com.hf.mouse.R.id.start:
				connection.sendMessageToClient("KEY_N" + delim + 27);
				break;
			case com.hf.mouse.R.id.cntrl:
				// Control uses the same toggle scheme as shift, with code 26.
				if (((ToggleButton) v).isChecked()) {
					connection.sendMessageToClient(
							"KEY_N" + delim + 26 + delim + "PRESS");
				} else {
					connection.sendMessageToClient(
							"KEY_N" + delim + 26 + delim + "RELEASE");
				}
				break;

			case com.hf.mouse.R.id.back_space:
				// Backspace, delete and space are sent as "KEY_N" codes from their buttons.
				// Deleting characters in the text field itself sends no "KEY" message, because
				// onTextChanged only sends when count > before.
				connection.sendMessageToClient("KEY_N" + delim + 30);
				break;

			case com.hf.mouse.R.id.delete:
				connection.sendMessageToClient("KEY_N" + delim + 5);
				break;

			case com.hf.mouse.R.id.space:
				connection.sendMessageToClient("KEY_N" + delim + 31);
				break;

			case com.hf.mouse.R.id.f1:
				connection.sendMessageToClient("KEY_N" + delim + 11);
				break;
			case com.hf.mouse.R.id.f2:
				connection.sendMessageToClient("KEY_N" + delim + 12);
				break;
			case com.hf.mouse.R.id.f3:
				connection.sendMessageToClient("KEY_N" + delim + 13);
				break;
			case com.hf.mouse.R.id.f4:
				connection.sendMessageToClient("KEY_N" + delim + 14);
				break;
			case com.hf.mouse.R.id.f5:
				connection.sendMessageToClient("KEY_N" + delim + 15);
				break;
			case com.hf.mouse.R.id.f6:
				connection.sendMessageToClient("KEY_N" + delim + 16);
				break;
			case com.hf.mouse.R.id.f7:
				connection.sendMessageToClient("KEY_N" + delim + 17);
				break;
			case com.hf.mouse.R.id.f8:
				connection.sendMessageToClient("KEY_N" + delim + 18);
				break;
			case com.hf.mouse.R.id.f9:
				connection.sendMessageToClient("KEY_N" + delim + 19);
				break;
			case com.hf.mouse.R.id.f10:
				connection.sendMessageToClient("KEY_N" + delim + 20);
				break;
			case com.hf.mouse.R.id.f11:
				connection.sendMessageToClient("KEY_N" + delim + 21);
				break;
			case com.hf.mouse.R.id.f12:
				connection.sendMessageToClient("KEY_N" + delim + 22);
				break;

			}
		}
	};
	
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		};

	
	
	public boolean onKey(View v, int keyCode, KeyEvent e) {
		Log.d("key", "keykode is " + keyCode + " key is " + keyCode);
		// a key-down of any key but left shift makes its text change be ignored; its key-up
		// clears that again, in case the key changed no text
		if(keyCode != KeyEvent.KEYCODE_SHIFT_LEFT)
		isSpecial = e.getAction() == KeyEvent.ACTION_DOWN;
		// isSpecial is updated above even when the connection is down, so text changes stay
		// suppressed the same way whether or not anything is sent.
		if (connection.isConnected) {
			if (e.getAction() == KeyEvent.ACTION_DOWN) {
				// This message carries the Android key code from the event. The KEY_N codes in
				// clickListener are a separate numbering.
				connection.sendMessageToClient("S_KEY" + delim + e.getKeyCode());
				Log.d("key", "keykode is " + keyCode + " key is " + e.getKeyCode());
			}
		}
		// Returning false lets the EditText handle the key as well, so its text still changes.
		// That text change is the one isSpecial then suppresses.
		return false;
	}
}
