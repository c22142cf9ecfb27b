/*
 * Activity holding a stream path, a text field and two click handlers that take a View; onCreate
 * only runs the superclass setup and sets no layout.
 */
package com.minovik.ivs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class VideoViewDemo extends Activity {
    private String path = "rtmp://192.168.1.125:52481/live/000_0_0_in";
    private EditText mEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void startPlay(View view) {

    }

    public void openVideo(View view) {

    }
}
