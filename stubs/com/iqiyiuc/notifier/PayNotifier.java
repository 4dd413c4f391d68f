// Stand-in for the sign-in and billing SDK (com.iqiyiuc), which cannot be had here: called members only.
package com.iqiyiuc.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String sign);

    void onFailed(String cpOrderID, String error, String status);

    void onCancel(String cpOrderID);
}
