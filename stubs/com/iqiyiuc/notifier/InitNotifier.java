// Stand-in for the sign-in and billing SDK (com.iqiyiuc), which cannot be had here: called members only.
package com.iqiyiuc.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String status);
}
