// Stand-in for the sign-in and billing SDK (com.iqiyiuc), which cannot be had here: called members only.
// Billing always answers unpaid.
package com.iqiyiuc;

import android.app.Activity;
import android.util.Log;

import com.iqiyiuc.entity.GameRoleInfo;
import com.iqiyiuc.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.i("iqiyiuc", "pay " + orderInfo + " " + gameRoleInfo);
        Platform.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", "-1");
    }
}
