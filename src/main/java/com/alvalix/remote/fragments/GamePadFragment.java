/*
 * Sends game-style key messages over the application's ClientConnection from a grid of buttons.
 * Most buttons send one message per click through a shared listener, either a letter such as
 * "KEY!!w" or a numbered command such as "KEY_N!!8". Two buttons use touch listeners instead.
 * gk_right starts a Runnable that repeats every 60 ms for as long as isTouch stays true, and
 * gk_cntrl sends a PRESS and a RELEASE around each touch. isTouch is the only state that the touch
 * listener and the Runnable share.
 */
package com.alvalix.remote.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hf.mouse.ClientConnection;
import com.hf.mouse.R;

public class GamePadFragment extends Fragment {
    public static final String GAME_PAD_FRAGMENT_TAG = "game_pad_fragment_tag";
    ClientConnection connection;
    /**
     * Same separator as the other screens, so "KEY" + delim + "w" becomes "KEY!!w".
     */
    String delim = "!!";
    /**
     * Set on ACTION_DOWN of gk_right and cleared on ACTION_UP or ACTION_CANCEL. repeatRightKey
     * stops reposting itself the first time it reads false.
     */
    boolean isTouch;
    /**
     * Created when the fragment is constructed, so repeatRightKey runs on the thread that built
     * the fragment, normally the UI thread.
     */
    Handler handler = new Handler();
    // repeats the right key while the button is held down
    Runnable repeatRightKey = new Runnable() {
        @Override
        public void run() {
            // Each pass reposts itself, so a held button sends one "KEY_N!!6" every 60 ms until
            // ACTION_UP or ACTION_CANCEL clears isTouch.
            if (isTouch) {
                connection.sendMessageToClient("KEY_N" + delim + "6");
                handler.postDelayed(repeatRightKey, 60);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.game_pad_fragment, container, false);
        // The application object must be a ClientConnection, or this cast throws
        // ClassCastException.
        connection = (ClientConnection) getActivity().getApplicationContext();
        final Button game_w_Up = (Button) view.findViewById(R.id.gk_w);
        final Button game_a_left = (Button) view.findViewById(R.id.gk_a);
        final Button game_s_down = (Button) view.findViewById(R.id.gk_s);
        final Button game_d_right = (Button) view.findViewById(R.id.gk_d);

        final Button game_left = (Button) view.findViewById(R.id.gk_left);
        final Button game_right = (Button) view.findViewById(R.id.gk_right);
        final Button game_up = (Button) view.findViewById(R.id.gk_up);
        final Button game_down = (Button) view.findViewById(R.id.gk_down);

        final Button game_cntrl = (Button) view.findViewById(R.id.gk_cntrl);
        final Button game_space = (Button) view.findViewById(R.id.gk_space);
        final Button game_backspace = (Button) view.findViewById(R.id.gk_backspace);
        final Button game_enter = (Button) view.findViewById(R.id.gk_enter);



        game_w_Up.setOnClickListener(clickListener);
        game_a_left.setOnClickListener(clickListener);
        game_s_down.setOnClickListener(clickListener);
        game_d_right.setOnClickListener(clickListener);
        game_left.setOnClickListener(clickListener);
        game_up.setOnClickListener(clickListener);
        game_down.setOnClickListener(clickListener);
        game_space.setOnClickListener(clickListener);
        game_backspace.setOnClickListener(clickListener);
        game_enter.setOnClickListener(clickListener);
        game_right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN :
                        isTouch = true;
                        Log.i("tag","touchdown " + isTouch);
                        // The first message goes out 60 ms after the touch, not at once. A tap
                        // released within 60 ms sends nothing, because isTouch is already false
                        // when the Runnable runs.
                        handler.postDelayed(repeatRightKey,60);
                        break;
                    case MotionEvent.ACTION_UP :
                    case MotionEvent.ACTION_CANCEL :
                        isTouch = false;
                        Log.i("tag","touchup " + isTouch);
                        break;
                }

                // Returning true consumes the whole gesture, so this button's messages come only
                // from the repeating Runnable, never from a click listener.
                return true;
            }
        });
        // Sends PRESS on down and RELEASE on up or cancel, so the modifier stays held on the remote
        // side while the finger is down. Returning false leaves normal touch handling in place.
        game_cntrl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN :
                        connection.sendMessageToClient("KEY_N" + delim + "26" + delim + "PRESS");
                        break;
                    case MotionEvent.ACTION_UP :
                    case MotionEvent.ACTION_CANCEL :
                        connection.sendMessageToClient("KEY_N" + delim + "26" + delim + "RELEASE");
                        break;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Letters are sent as "KEY" + delim + the character, and the space button sends "KEY!! " with
     * a single space. The other buttons send "KEY_N" + delim + a fixed number. Each button is
     * matched by its view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.gk_w:
                    connection.sendMessageToClient("KEY" + delim + "w");
                    break;

                case R.id.gk_a:
                    connection.sendMessageToClient("KEY" + delim + "a");
                    break;

                case R.id.gk_d:
                    connection.sendMessageToClient("KEY" + delim + "d");
                    break;

                case R.id.gk_s:
                    connection.sendMessageToClient("KEY" + delim + "s");
                    break;

                case R.id.gk_up:
                    connection.sendMessageToClient("KEY_N" + delim + "8");
                    break;

                case R.id.gk_left:
                    connection.sendMessageToClient("KEY_N" + delim + "4");
                    break;

                case R.id.gk_right:
                    connection.sendMessageToClient("KEY_N" + delim + "6");
                    break;

                case R.id.gk_down:
                    connection.sendMessageToClient("KEY_N" + delim + "2");
                    break;

                case R.id.gk_cntrl:
                    // Reached only through a click event; the touch listener above sends the PRESS
                    // and RELEASE forms of the same command.
                    connection.sendMessageToClient("KEY_N" + delim + "26");
                    break;

                case R.id.gk_space:
                    connection.sendMessageToClient("KEY" + delim + " ");
                    break;

                case R.id.gk_backspace:
                    connection.sendMessageToClient("KEY_N" + delim + "30");
                    break;

                case R.id.gk_enter:
                    connection.sendMessageToClient("KEY_N" + delim + "29");

                    break;


            }

        }


    };


}
