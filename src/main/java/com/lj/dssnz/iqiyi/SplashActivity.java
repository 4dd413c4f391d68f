/*
 * Shows the splash on a white background and, when it stops, starts GameMainActivity and finishes
 * itself.
 */
package com.lj.dssnz.iqiyi;

import android.content.Intent;
import android.graphics.Color;

import com.iqiyiuc.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, GameMainActivity.class));
        finish();
    }
}
