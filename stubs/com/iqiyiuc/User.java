// Stand-in for the sign-in and billing SDK (com.iqiyiuc), which cannot be had here: called members only.
package com.iqiyiuc;

import android.app.Activity;
import android.util.Log;

import com.iqiyiuc.entity.GameRoleInfo;
import com.iqiyiuc.entity.UserInfo;

public class User {
    private static final User instance = new User();

    private UserInfo account;
    private GameRoleInfo gameRoleInfo;
    private boolean createRole;

    public static User getInstance() {
        return instance;
    }

    /** The account that the SDK's login UI signs in; a run sets it, null for none. */
    public void signIn(UserInfo account) {
        this.account = account;
    }

    public void login(Activity activity) {
        if (account == null) {
            Platform.getInstance().getLoginNotifier().onFailed("no account signed in", "-1");
        } else {
            Platform.getInstance().getLoginNotifier().onSuccess(account);
        }
    }

    public void logout(Activity activity) {
        Platform.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean createRole) {
        this.gameRoleInfo = gameRoleInfo;
        this.createRole = createRole;
        Log.i("iqiyiuc", "setGameRoleInfo " + gameRoleInfo + " create=" + createRole);
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isCreateRole() {
        return createRole;
    }
}
