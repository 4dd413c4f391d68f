/*
 * Holds one shared robot-library instance, with the context and app id that init stores and a
 * voice service made with the instance. Other code reaches these through getInstance, so init has
 * to run first.
 */
package com.robot.voice.lib;

import android.content.Context;

import com.robot.voice.lib.common.VoiceRecordUploadImpl;
import com.yunva.im.sdk.lib.YvLoginInit;

/**
 * 机器人入口: Unity's script calls init once, then opens the robot through the voice service.
 */
public class ImRobotLib {
    private static ImRobotLib instance;

    private Context mContext;
    private String appId;
    private final VoiceRecordUploadImpl voiceFileService = new VoiceRecordUploadImpl();

    public static void init(Context context, String appId) {
        // A later init keeps the same instance and its voice service, and only replaces the
        // context and app id.
        if (instance == null) {
            instance = new ImRobotLib();
        }
        instance.mContext = context;
        instance.appId = appId;
        // The context is also handed to the voice SDK's login class through its static field.
        YvLoginInit.context = context;
    }

    /** Null before init. */
    public static ImRobotLib getInstance() {
        return instance;
    }

    public VoiceRecordUploadImpl getVoiceFileService() {
        return voiceFileService;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    public String getAppId() {
        return appId;
    }
}
