/*
 * Shows the remote screen. The fragment gives its ImageView to the shared ClientConnection as
 * liveScreenView and then sends MSG_CAP to request a capture.
 */
package com.alvalix.remote.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hf.mouse.ClientConnection;
import com.hf.mouse.R;

public class LiveScreenFragment extends Fragment {
	public static final String LIVE_SCREEN_FRAGMENT_TAG = "live_screen_fragment_tag";
	public static final String MSG_CAP = "capture!!screen";
	ClientConnection connection;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_screen_fragment, container, false);
		connection = (ClientConnection) getActivity().getApplicationContext();
		ImageView iv = (ImageView) view.findViewById(R.id.live_screen_view);
		connection.liveScreenView = iv;
		// The view is registered on the connection before the request is sent, so it is already in
		// place when the request goes out.
		connection.sendMessageToClient(MSG_CAP);
		
		return view;
	};
 
}
