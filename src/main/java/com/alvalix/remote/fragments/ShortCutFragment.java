/*
 * Shows a grid of PC shortcuts and sends each as a "KEY_N!!<code>" message through the
 * application's ClientConnection. onAttach must run first, since it supplies the connection, the
 * bounce animation and the label font used by onCreateView and the click listener. onCreateView
 * binds eight labels and eight tappable layouts to one listener. That listener animates the tapped
 * layout, sends its code, and asks for confirmation before shut-down. clickOnShortCut sends the
 * same codes with no animation or dialog. loadIconGroup keeps the ad icon group hidden until its
 * data has loaded.
 */
package com.alvalix.remote.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.advert.icongroup.IconGroup;
import com.advert.icongroup.IconGroupManager;
import com.advert.icongroup.IconView;
import com.advert.icongroup.IconViewGroup;
import com.hf.mouse.ClientConnection;
import com.hf.mouse.R;

public class ShortCutFragment extends Fragment {

	/**
	 * Both overloads do the same setup; anim and textTypeface must be set before onCreateView uses
	 * them.
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		connection = (ClientConnection) context.getApplicationContext();
		
		anim = AnimationUtils.loadAnimation(context, R.anim.bounce_anim);
		textTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");

		this.context = context;
	}

	@Override
	public void onAttach(Activity context)
	{
		super.onAttach(context);
		connection = (ClientConnection) context.getApplicationContext();
		
		anim = AnimationUtils.loadAnimation(context, R.anim.bounce_anim);
		textTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");

		this.context = context;
	}

	TextView showDesktopLabel;
	TextView closeWindowLabel;
	TextView copyLabel;
	TextView pasteLabel;
	TextView selectAllLabel;
	TextView undoLabel;
	TextView standByLabel;
	TextView shutDownLabel;

	LinearLayout showDesktopLayout;
	LinearLayout closeWindowLayout;
	LinearLayout copyLayout;
	LinearLayout pasteLayout;
	LinearLayout selectAllLayout;
	LinearLayout undoLayout;
	LinearLayout standByLayout;
	LinearLayout shutDownLayout;

	/**
	 * Rebuilt on each shut-down tap, because the dialog is created fresh every time.
	 */
	AlertDialog.Builder shutDownAlert;
	ClientConnection connection;

	Animation anim;	
	Typeface textTypeface;

	private Context  context;


	public static final String  SHORT_CUT_FRAGMENT_TAG= "short_cut_fragment_tag";
	/**
	 * Field separator for the messages, the same "!!" as the mouse fragment.
	 */
	public static final String delim="!!";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.shortcutfragment, container,false);

		// The icon group container comes from the com.wrapper resources, not this app's R.
		loadIconGroup((ViewGroup)view.findViewById(com.wrapper.R.id.advert_icongroup));

		getActivity().getWindowManager().getDefaultDisplay().getWidth();

		showDesktopLabel = (TextView)view.findViewById(R.id.t1);
		closeWindowLabel = (TextView)view.findViewById(R.id.t2);
		copyLabel = (TextView)view.findViewById(R.id.t3);
		pasteLabel = (TextView)view.findViewById(R.id.t4);
		selectAllLabel = (TextView)view.findViewById(R.id.t5);
		undoLabel = (TextView)view.findViewById(R.id.t6);
		standByLabel = (TextView)view.findViewById(R.id.t7);
		shutDownLabel = (TextView)view.findViewById(R.id.t8);

		// All eight labels share the one font loaded in onAttach.
		showDesktopLabel.setTypeface(textTypeface);
		closeWindowLabel.setTypeface(textTypeface);
		copyLabel.setTypeface(textTypeface);
		pasteLabel.setTypeface(textTypeface);
		selectAllLabel.setTypeface(textTypeface);
		undoLabel.setTypeface(textTypeface);
		standByLabel.setTypeface(textTypeface);
		shutDownLabel.setTypeface(textTypeface);

		showDesktopLayout = (LinearLayout)view.findViewById(R.id.show_desktop);
		// Every shortcut layout uses the same listener, which dispatches on the view id.
		showDesktopLayout.setOnClickListener(onClick);
		
		closeWindowLayout = (LinearLayout)view.findViewById(R.id.close_window);
		closeWindowLayout.setOnClickListener(onClick);

		copyLayout = (LinearLayout)view.findViewById(R.id.copy);
		copyLayout.setOnClickListener(onClick);

		pasteLayout = (LinearLayout)view.findViewById(R.id.paste);
		pasteLayout.setOnClickListener(onClick);

		selectAllLayout = (LinearLayout)view.findViewById(R.id.select_all);
		selectAllLayout.setOnClickListener(onClick);

		undoLayout = (LinearLayout)view.findViewById(R.id.undo);
		undoLayout.setOnClickListener(onClick);

		standByLayout = (LinearLayout)view.findViewById(R.id.stand_by);
		standByLayout.setOnClickListener(onClick);

		shutDownLayout = (LinearLayout)view.findViewById(R.id.shut_down);
		shutDownLayout.setOnClickListener(onClick);

		return view;
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
			// Each case bounces its layout before sending; codes 37 to 42 carry two trailing
			// "diff" fields, while stand-by (43) and shut-down (44) send the code alone.
			switch (v.getId()) {

			case R.id.show_desktop:
				Log.d("paste", "paste is  desktop clicked.. "+anim+" "+pasteLayout);
				showDesktopLayout.startAnimation(anim);	
				connection.sendMessageToClient("KEY_N"+delim+"37"+delim+"diff"+delim+"diff");

				break;

			case R.id.close_window:
				closeWindowLayout.startAnimation(anim);
				connection.sendMessageToClient("KEY_N"+delim+"38"+delim+"diff"+delim+"diff");
				break;

			case R.id.copy:
				copyLayout.startAnimation(anim);
				connection.sendMessageToClient("KEY_N"+delim+"39"+delim+"diff"+delim+"diff");
				break;

			case R.id.paste:
				Log.d("paste", "paste is animated  clicked.. "+anim+" "+pasteLayout);
				pasteLayout.startAnimation(anim);
				connection.sendMessageToClient("KEY_N"+delim+"40"+delim+"diff"+delim+"diff");
				break;

			case R.id.select_all: 
				selectAllLayout.startAnimation(anim);
				connection.sendMessageToClient("KEY_N"+delim+"41"+delim+"diff"+delim+"diff");
				break;

			case R.id.undo:
				undoLayout.startAnimation(anim);
				connection.sendMessageToClient("KEY_N"+delim+"42"+delim+"diff"+delim+"diff");
				break;

			case R.id.stand_by:
				standByLayout.startAnimation(anim);
				connection.sendMessageToClient("KEY_N"+delim+"43");
				break;

			case R.id.shut_down:
				shutDownLayout.startAnimation(anim);


				// Shut-down is not sent at once. The dialog cannot be cancelled by tapping outside
				// or Back, and only "Yes" sends code 44.
				shutDownAlert = new AlertDialog.Builder(context);
				shutDownAlert.setMessage("Do you really want to shut down?")
				.setTitle("Shut Down!")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						connection.sendMessageToClient("KEY_N"+delim+"44");
						dialog.cancel();
					}
				})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = shutDownAlert.create();
				alertDialog.show();
				break;
			default:
				break;
			}

		}
	};
	
	/**
	 * Sends the same codes as the listener but without animation, and shut-down goes out
	 * immediately with no confirmation.
	 */
	public void clickOnShortCut(View v)
	{
		switch (v.getId()) {

		case R.id.show_desktop:
			Log.d("paste", "paste is show desktop clicked.. "+anim+" "+pasteLayout);
			connection.sendMessageToClient("KEY_N"+delim+"37"+delim+"diff"+delim+"diff");

			break;

		case R.id.close_window:
			connection.sendMessageToClient("KEY_N"+delim+"38"+delim+"diff"+delim+"diff");
			break;

		case R.id.copy:
			connection.sendMessageToClient("KEY_N"+delim+"39"+delim+"diff"+delim+"diff");
			break;

		case R.id.paste:
			Log.d("paste", "paste is clicked.. "+anim+" "+pasteLayout);
			connection.sendMessageToClient("KEY_N"+delim+"40"+delim+"diff"+delim+"diff");
			break;

		case R.id.select_all: 
			connection.sendMessageToClient("KEY_N"+delim+"41"+delim+"diff"+delim+"diff");
			break;

		case R.id.undo:
			connection.sendMessageToClient("KEY_N"+delim+"42"+delim+"diff"+delim+"diff");
			break;

		case R.id.stand_by:
			connection.sendMessageToClient("KEY_N"+delim+"43");
			break;

		case R.id.shut_down:
			connection.sendMessageToClient("KEY_N"+delim+"44");
			break;
		default:
			break;
		}
	}

	/**
	 * Each child of grp must be a ViewGroup holding an IconView and a name TextView with the
	 * icongroup ids. The pairs are registered with the manager in child order.
	 */
	void loadIconGroup(final ViewGroup grp){


		com.advert.icongroup.IconGroup ic = com.advert.icongroup.IconGroup.getInstance(getActivity());

		final IconGroupManager igm= new IconGroupManager();

		for(int i=0;i<grp.getChildCount();i++){
			Log.d("advert","IconGroup Child "+i);
			ViewGroup temp =	   (ViewGroup)grp.getChildAt(i);

			igm.addIconGroup(new IconViewGroup((IconView)temp.findViewById(com.wrapper.R.id.icongroup_iconview),
					(TextView)temp.findViewById(com.wrapper.R.id.icongroup_name)));

		}

		// Hidden until the ads arrive, so an empty or failed group never shows.
		grp.setVisibility(View.GONE);

		ic.setListener(new com.advert.icongroup.IconGroup.AdListener() {

			@Override
			public void onLoaded() {

				Log.d("advert","icongrooup onLoaded");
				// Fills the registered icon views from the loaded ad list, then reveals the group.
				igm.loadAdInfo(com.advert.icongroup.IconGroup.getAdInfoList());
				igm.inflate();

				grp.setVisibility(View.VISIBLE);

			}

			@Override
			public void onError() {
				grp.setVisibility(View.GONE);

			}
		});

		// Called after setListener so the callbacks are in place before loading begins.
		ic.load();
	}


}
