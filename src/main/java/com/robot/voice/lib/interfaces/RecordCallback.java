/*
 * Reports a recording: its start with the requested parameters, the finished file, errors with a
 * code and message, and volume levels.
 */
package com.robot.voice.lib.interfaces;

import com.robot.voice.lib.model.RecordParam;
import com.robot.voice.lib.model.VoiceFileInfo;

public interface RecordCallback {
    void onRecordStart(RecordParam recordParam);

    void onRecordFinish(VoiceFileInfo voiceFileInfo);

    void onError(int code, String msg, RecordParam recordParam);

    void onVoiceVolume(int volumeDb, float db);
}
