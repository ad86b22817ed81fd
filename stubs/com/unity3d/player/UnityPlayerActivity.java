/*
 * Stand-in for the Unity engine's player activity: no engine, only a plain full-screen view
 * standing for the Unity player.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView player = new TextView(this);
        player.setText("Unity");
        player.setTextColor(Color.WHITE);
        player.setBackgroundColor(Color.BLACK);
        player.setGravity(Gravity.CENTER);
        setContentView(player);
    }
}
