/*
 * Launcher screen that hosts the two-page connect flow and turns a host and port into a live
 * connection. onCreate wires the pager adapter, a fading page transformer and a privacy link, and
 * registers the activity as ClientConnection's context for error toasts. connectClicked parses the
 * port, starts the connection and polls for the result. On success it saves the endpoint to the
 * private "setting" preferences and opens RemoteController; otherwise it shows one of
 * ManualSettingFragment's dialogs.
 */
package com.hf.mouse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends MainActivityWrapper {
    NonSwipeableViewPager viewPager;
    Intent controllerIntent;
    SharedPreferences sharedread;
    SharedPreferences.Editor editor;
    CustomFragmentPagerAdapter customFragmentPagerAdapter;
    public static final String IP_ADDRESS="ip_address",PORT_NUMBER="port_number";
    TextView hrfText;

    @SuppressLint("WorldWriteableFiles")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        sharedread = getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = sharedread.edit();
        hrfText = (TextView) findViewById(R.id.hrftext);
        hrfText.setClickable(true);
        hrfText.setMovementMethod(LinkMovementMethod.getInstance());
        String hrf = "<a href=http://www.privacy-policy.example/index.html>Privacy Policy<a>";
        hrfText.setText(Html.fromHtml(hrf));
        ((ClientConnection)getApplicationContext()).context = this;
        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewPager);

        customFragmentPagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(customFragmentPagerAdapter);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // |position| is 0 for the centred page and 1 for a neighbour one full width away,
                // so position 0.25 gives alpha |0.25 - 1| = 0.75.
                final float normalizedposition = Math.abs(Math.abs(position) - 1);
                page.setAlpha(normalizedposition);

            }
        });
        controllerIntent = new Intent(this, RemoteController.class);
    }
    void connectClicked(ClientConnection conn, String add,String p) {
        int port=0;
        try{
            // A blank or non-numeric port such as "80 80" stops here with a toast, before any
            // connection attempt.
            port=Integer.parseInt(p);
        }catch (NumberFormatException n){
            n.printStackTrace();
            Toast.makeText(this,"Port no. should contain digits only. ( No spaces allowed )",Toast.LENGTH_LONG).show();
            return;
        }

        conn.connectClientOn(add, port);
        // The connection test runs on another thread, so isConnected is polled up to four times,
        // 250 ms apart. Setting x to 6 ends the loop after the current pass. Only when the last
        // pass finds no connection is a dialog shown: the network one when the last send failed.
        for (int x = 0; x < 4; x++) {
            if (conn.isConnected) {
                // Parsing again cannot throw, because the same string already passed the check
                // above.
                editor.putInt(PORT_NUMBER,Integer.parseInt(p));
                editor.putString(IP_ADDRESS,add);
                editor.commit();
                Toast.makeText(this, "Connected ", Toast.LENGTH_LONG).show();
                startActivity(controllerIntent);
                x = 6;
            }
            try {
                // The sleep runs on the thread that called connectClicked, the UI thread for both
                // the click and the scan-result paths, so the four passes pause it for up to one
                // second in all.
                Thread.sleep(250);
            } catch (Exception e) {
            }
            if (x == 3 && !conn.isConnected && !conn.networkAvail) {
                customFragmentPagerAdapter.manualFragment.networkdialog.show();
            } else if (x == 3 && !conn.isConnected) {
                customFragmentPagerAdapter.manualFragment.alertDialog.show();

            }
        }
    }

    /**
     * Reports whether an active network exists and is connected; this is separate from
     * ClientConnection.isConnected, which tracks the server handshake.
     */
    public boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE);

        NetworkInfo net = cm.getActiveNetworkInfo();
        return net!=null && net.isAvailable() && net.isConnected();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

}
