package com.hf.mouse;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Tells how to connect to the PC program.
 */
public class Help extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
    }
}
