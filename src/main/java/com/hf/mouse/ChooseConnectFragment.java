/*
 * Offers two ways to reach the PC server: a manual entry page and a QR code scan. Tapping the
 * manual row moves the host activity's pager from page 0 to page 1. Tapping the QR row starts the
 * scanner activity with request code 1, and onActivityResult splits the returned "ip" extra on a
 * colon into host and port before handing both to MainActivity.connectClicked. A help label opens
 * the Help activity. Both onAttach overloads load the same Roboto Medium typeface, which
 * onCreateView then applies to four labels.
 */
package com.hf.mouse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalix.remote.qrcoder.CodeScanner;

public class ChooseConnectFragment extends Fragment {
    Typeface textTypeface;
    TextView button2, button1, text1, text2;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.manual:
                    // The cast requires the host activity to be MainActivity, whose
                    // package-visible pager field is read directly.
                    NonSwipeableViewPager viewPager = ((MainActivity) getActivity()).viewPager;
                    int currentPosition = viewPager.getCurrentItem();
                    Log.d("ChooseConnectFragment", "" + currentPosition);
                    // Moves forward only from the first page, so a second tap while page 1 is
                    // showing does nothing.
                    if (currentPosition == 0) {
                        viewPager.setCurrentItem(1, true);
                    }
                    break;
                case R.id.qr:
                    Intent scanner = new Intent(getActivity(), CodeScanner.class);
                    // Request code 1 is the value onActivityResult checks for; a scan started with
                    // any other code would have its result ignored.
                    startActivityForResult(scanner, 1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        textTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
    }

    /**
     * Loads the same font as the Context overload, so whichever of the two the framework calls,
     * textTypeface is set before onCreateView uses it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        textTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_connect_layout, container, false);
        LinearLayout manual = (LinearLayout) view.findViewById(R.id.manual);
        LinearLayout qr = (LinearLayout) view.findViewById(R.id.qr);
        button1 = (TextView) view.findViewById(R.id.button1);
        button2 = (TextView) view.findViewById(R.id.button2);
        button1.setTypeface(textTypeface);
        button2.setTypeface(textTypeface);
        // These locals shadow the text1 and text2 fields, so the fields themselves are never
        // assigned.
        TextView text1 = (TextView) view.findViewById(R.id.text1);
        text1.setTypeface(textTypeface);
        TextView text2 = (TextView) view.findViewById(R.id.text2);
        text2.setTypeface(textTypeface);
        view.findViewById(R.id.basetext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click can arrive after the fragment is detached, when getActivity returns
                // null and no Intent can be built.
                if (getActivity() != null){
                    Intent helpIntent = new Intent(getActivity(), Help.class);
                    startActivity(helpIntent);}
            }
        });

        manual.setOnClickListener(clickListener);
        qr.setOnClickListener(clickListener);


        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MainActivity", "onActivityResult " + data);
        if (requestCode == 1 && data != null && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("ip");
            String[] address = result.split(":");
            if (address != null && address.length == 2) {
                // getApplicationContext is cast to ClientConnection, so the app must run with that
                // Application class.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).connectClicked((ClientConnection) getActivity().getApplicationContext(), address[0], address[1]);
                }
            }
        }
    }
}
