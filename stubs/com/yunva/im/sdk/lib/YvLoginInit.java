// Stand-in for the voice SDK's login holder, which cannot be had here: called members only.
package com.yunva.im.sdk.lib;

import android.content.Context;

public class YvLoginInit {
    public static Context context;
}
