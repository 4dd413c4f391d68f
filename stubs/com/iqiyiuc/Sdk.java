// Stand-in for the sign-in and billing SDK (com.iqiyiuc), which cannot be had here: called members only.
package com.iqiyiuc;

import android.app.Activity;
import android.util.Log;

public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        Log.i("iqiyiuc", "init " + activity);
        Platform.getInstance().getInitNotifier().onSuccess();
    }

    /** Stands for the SDK's exit dialog, confirmed. */
    public void exit(Activity activity) {
        Log.i("iqiyiuc", "exit " + activity);
        Platform.getInstance().getExitNotifier().onSuccess();
    }
}
