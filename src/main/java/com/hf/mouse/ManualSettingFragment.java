/*
 * Lets the user enter the desktop app's address and port, and reconnects on its own from saved
 * values. Both onAttach overloads cache the "setting" preferences, the application-level
 * ClientConnection, a font and two dialog builders, and onCreate depends on those fields being
 * set. onCreate builds a server dialog and a network dialog. When not yet connected it starts a
 * connection from the stored address and port, polls for about a second and opens RemoteController
 * on success. onResume shows one dialog while still unconnected, and the Connect button passes the
 * typed text to MainActivity.connectClicked.
 */
package com.hf.mouse;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class ManualSettingFragment extends Fragment {
    TextView text1;
    TextView text2;
    EditText textIpAddres;
    EditText textportNumber;
    Typeface textTypeface;
    SharedPreferences sharedread;
    public static final String IP_ADDRESS = "ip_address";
    public static final String PORT_NUMBER = "port_number" ;
    TextView button1;
    TextView button2;
    TextView porttext;
    TextView iptext;
    SharedPreferences.Editor editor;
    /**
     * The application object cast to ClientConnection. Its isConnected flag is shared with
     * RemoteController, which clears it on back.
     */
    ClientConnection conn;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        sharedread=context.getSharedPreferences("setting",Context.MODE_PRIVATE);
        editor=sharedread.edit();
        controllerIntent=new Intent(context,RemoteController.class);
        // The manifest's application class must be ClientConnection, or this cast throws
        // ClassCastException.
        conn=(ClientConnection)context.getApplicationContext();
        textTypeface=Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Medium.ttf");
        networkAlert=new AlertDialog.Builder(context);
        serverAlert=new AlertDialog.Builder(context);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        sharedread=context.getSharedPreferences("setting",Context.MODE_PRIVATE);
        editor=sharedread.edit();
        controllerIntent=new Intent(context,RemoteController.class);
        conn=(ClientConnection)context.getApplicationContext();
        textTypeface=Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Medium.ttf");
        networkAlert=new AlertDialog.Builder(context);
        serverAlert=new AlertDialog.Builder(context);

    }

    Intent controllerIntent;
    AlertDialog.Builder networkAlert;
    public AlertDialog networkdialog;
    AlertDialog.Builder serverAlert;
    public AlertDialog alertDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverAlert.setMessage("First start PC-App on your PC or check connection")
                .setTitle("Desktop App Not Connected")
                .setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        alertDialog=serverAlert.create();

        networkAlert.setTitle("Network Unreachable");
        networkAlert.setMessage("Your device is not connected to a network.");
        networkAlert.setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();

                    }
                });
        networkdialog = networkAlert.create();
        // Auto-connects only when the shared connection is down, using the last saved address and
        // port, or fixed defaults when none are stored.
        if(!conn.isConnected){
            if(sharedread!=null) conn.connectClientOn(sharedread.getString(IP_ADDRESS,"192.168.1.17"),sharedread.getInt(PORT_NUMBER,5444));
            // Checks isConnected four times, 250 ms apart, so it waits about one second at most.
            // On success at x=1, x becomes 6, the sleep still runs, x++ gives 7 and the loop ends,
            // so the controller opens once.
            for(int x=0;x<4;x++){
                if(conn.isConnected) {
                    editor.commit();
                    Log.d("connect", " isconnected  " + sharedread.getString(IP_ADDRESS, "192.168.1.33"));
                    Toast.makeText(getActivity(), "Connected with ", Toast.LENGTH_LONG).show();
                    startActivity(controllerIntent);

                    x=6;                    }

                try {
                    Thread.sleep(250);
                }catch (Exception e){}
            }
        }


    }

    @Override
    public void onResume() {
        // Still unconnected after onCreate: if MainActivity and the connection both report a
        // network, the desktop-app dialog shows, otherwise the network dialog does.
        if(!conn.isConnected){
            // The cast requires this fragment to be hosted by MainActivity.
            if(conn.networkAvail&&((MainActivity)getActivity()).isConnected() ){
               Log.d("alert", "alertdialog2");
                alertDialog.show();
            }else {Log.d("alert", "alertdialog2");
                networkdialog.show();
            }
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the form, applies the cached font, routes three views to clickListener and
        // fills both fields from the preferences.
        View view = inflater.inflate(R.layout.manual_fragment,container,false);
        final TextView text1 = (TextView) view.findViewById(R.id.text1);
        text1.setTypeface(textTypeface);
        final TextView text2 = (TextView) view.findViewById(R.id.text2);
        text2.setTypeface(textTypeface);
        view.findViewById(R.id.cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.basetext).setOnClickListener(clickListener);
        view.findViewById(R.id.connect).setOnClickListener(clickListener);
        textIpAddres = (EditText) view.findViewById(R.id.edit_ip_address);

         textIpAddres.setTypeface(textTypeface);
         textportNumber= (EditText) view.findViewById(R.id.edit_port_no);
        textportNumber.setTypeface(textTypeface);
        // Without preferences the fields stay empty and the labels keep the default font.
        if(sharedread!=null) {
           textIpAddres.setText( sharedread.getString(IP_ADDRESS, "192.168.1.17"));
           // The port is stored as an int, so it is turned into text by concatenation, e.g. 5444
           // becomes "5444".
           textportNumber.setText(""+sharedread.getInt(PORT_NUMBER,5444));

            final TextView text = (TextView) view.findViewById(R.id.text1);
            text.setTypeface(textTypeface);


            final TextView text3 = (TextView) view.findViewById(R.id.text2);
            button1 = (TextView) view.findViewById(R.id.button1);
            button2 = (TextView) view.findViewById(R.id.button2);
            text3.setTypeface(textTypeface);
            button1.setTypeface(textTypeface);
            button2.setTypeface(textTypeface);

            porttext=(TextView) view.findViewById(R.id.porttext);
            porttext.setTypeface(textTypeface);
            iptext=(TextView) view.findViewById(R.id.iptext);
            iptext.setTypeface(textTypeface);
        }
        return view;

    }
    /**
     * One listener shared by the connect, help and cancel views, chosen by view id.
     */
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.connect:

                    ((MainActivity)getActivity()).connectClicked(conn,textIpAddres.getText().toString(),textportNumber.getText().toString());
                    break;
                case R.id.basetext:

                    if(getActivity()!=null) {
                        startActivity(new Intent(getActivity(),Help.class));
                    }
                    break;
                case R.id.cancel:
                    NonSwipeableViewPager viewPager=((MainActivity)getActivity()).viewPager;
                    int item=viewPager.getCurrentItem();
                    Log.d("ChooseConnectFragment",""+item );
                    // Cancel only pages back when the pager is on item 1, animating to item 0. On
                    // any other page it does nothing.
                    if(item==1) {

                        viewPager.setCurrentItem(0,true);
                    }
                    break;
            }
        }
    };
}
