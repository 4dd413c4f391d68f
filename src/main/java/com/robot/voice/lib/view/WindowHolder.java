package com.robot.voice.lib.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts views over the activity's content.
 */
public class WindowHolder {
    private ViewGroup mContent;

    public void init(Activity activity) {
        mContent = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * @param params the view's layout, or null to fill the screen
     */
    public void addView(View view, ViewGroup.LayoutParams params) {
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mContent.addView(view, params);
        view.requestFocus();
    }

    public void removeView(View view) {
        mContent.removeView(view);
    }
}
