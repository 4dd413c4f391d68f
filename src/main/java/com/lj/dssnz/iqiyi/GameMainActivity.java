package com.lj.dssnz.iqiyi;

import android.os.Bundle;

import com.iqiyiuc.Sdk;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity's player activity. It hands itself to the bridge, which registers the SDK's notifiers,
 * and then starts the SDK, whose InitNotifier tells Unity OnInitCallBack("success").
 */
public class GameMainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IQYSDKBridge().SetActivity(this, savedInstanceState);
        Sdk.getInstance().init(this);
    }
}
