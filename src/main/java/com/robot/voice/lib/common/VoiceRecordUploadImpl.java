/*
 * Drives one voice recording for the robot chat and reports its outcome through a RecordCallback.
 * startVoiceRecord takes audio focus, starts the native recorder and installs an
 * AudioStatusCallback that fills a VoiceFileInfo. ChatRobotRecordCallBack receives the
 * recognizer's result and publishes it as a STATUS_ASR event on the MessageEventSource singleton.
 * This instance is registered for that event, so handleMessageEvent turns it into the finish
 * callback. Every RecordCallback call is posted to the main looper, and startVoiceRecord must run
 * before a result arrives or the result is reported as an error.
 */
package com.robot.voice.lib.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.robot.voice.lib.RecFormc;
import com.robot.voice.lib.interfaces.AudioStatusCallback;
import com.robot.voice.lib.interfaces.MessageEventListener;
import com.robot.voice.lib.interfaces.RecordCallback;
import com.robot.voice.lib.model.MessageEvent;
import com.robot.voice.lib.model.RecordParam;
import com.robot.voice.lib.model.RespInfo;
import com.robot.voice.lib.model.VoiceFileInfo;
import com.robot.voice.lib.robotchart.RobotChartUiManager;
import com.robot.voice.lib.utils.VoiceUtil;
import com.yunva.im.sdk.lib.YvLoginInit;

/**
 * 录音实现
 */
public class VoiceRecordUploadImpl implements MessageEventListener {

    /**
     * Status codes passed to the record callbacks; STATUS_START_ERROR is also the code used when
     * handling a recognition result throws.
     */
    public static final int STATUS_START = 0;
    public static final int STATUS_FINISH = 1;
    public static final int STATUS_START_ERROR = 2;

    /**
     * Event type under which recognition results are published, and under which both this class
     * and RobotChartJsInterfaces register as listeners.
     */
    public static final int STATUS_ASR = 10086;

    private static final int SEND_VOICE_ONLY = 0;//只发送语音
    private static final int SEND_VOICE_TEXT_RETURN_URL = 1;//发送语音文本,并返回语音url
    private static final int SEND_VOICE_TEXT = 2;//只发送语音文本

    /**
     * Callback from the latest startVoiceRecord; errors raised while handling a recognition result
     * are reported to it.
     */
    private RecordCallback mRecordCallback; //录音回调


    /**
     * Every RecordCallback call is posted through this main-looper handler, so listeners run on
     * the UI thread whichever thread delivered the recognition result.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {

    };
    private int Authpath = 0;
    private int send_type = SEND_VOICE_TEXT_RETURN_URL;
    private AudioStatusCallback audioStatusCallback;
    private boolean recording;
    /**
     * Fixed JSON argument passed unchanged to RecFormc.StartRobotRecord on every start.
     */
    private String EXT_STR = "{\"ext\":\"/data/user/0/com.yunva.simpleimsdkdemo/cache/im_sdk.amr\",\"tag\":\"WebActivity\"}";


    /**
     * Registering in the constructor means each instance receives every STATUS_ASR event,
     * including the ones it publishes itself from ChatRobotRecordCallBack.
     */
    public VoiceRecordUploadImpl() {
        MessageEventSource.getSingleton().addListener(STATUS_ASR, this);

    }


    public boolean isRecording() {
        return recording;
    }


    /**
     * Posts onError to the main thread; when the callback is null nothing is reported.
     */
    private void callBackError(final int code, final String msg, final RecordParam recordParam, final RecordCallback recordCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordCallback != null) {
                    recordCallback.onError(code, msg, recordParam);
                }
            }
        });
    }




    /**
     * Posts onRecordFinish to the main thread; the status callback installed by startVoiceRecord
     * calls this once for each status it receives.
     */
    final void callBackRecordFinish(final VoiceFileInfo fileInfo, final RecordCallback recordCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordCallback != null) {
                    recordCallback.onRecordFinish(fileInfo);
                }
            }
        });
    }

    final void callRecordBackStart(final RecordParam recordParam, final RecordCallback recordCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordCallback != null) {
                    recordCallback.onRecordStart(recordParam);
                }
            }
        });
    }


    private void callbackVolume(final int voiceSize, final float duration, final RecordCallback recordCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordCallback != null) {
                    recordCallback.onVoiceVolume(voiceSize, duration);
                }
            }
        });
    }


    private void mCallBackRecordFinish(final VoiceFileInfo fileInfo, final RecordCallback recordCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordCallback != null) {
                    recordCallback.onRecordFinish(fileInfo);
                }
            }
        });
    }


    /**
     * Order matters: the recorder starts and the start callback is posted before the status
     * callback is installed, so a result arriving in between still reaches the callback from the
     * previous recording, or takes the error path if there was none.
     */
    public void startVoiceRecord(final RecordParam recordParam, final RecordCallback recordCallback) {
        VoiceUtil.muteAudioFocus(YvLoginInit.context, true);
        startAudioRecord(EXT_STR);
        recording = true;
        callRecordBackStart(recordParam, recordCallback);
        this.mRecordCallback = recordCallback;
        Log.i("ContentValues", "startVoiceRecord: ");

        // One VoiceFileInfo per recording, captured by the status callback and filled only
        // according to the flags in recordParam.
        final VoiceFileInfo voiceFileInfo = new VoiceFileInfo();

        setAudioStatusCallback(new AudioStatusCallback() {
            @Override
            public void onStatus(int status, String text, String url) {
                // Text is copied only for a finished status; handleMessageEvent always passes
                // STATUS_FINISH, so with isReturnText set the recognized text is included.
                if (recordParam.isReturnText() && status == STATUS_FINISH) {
                    voiceFileInfo.setText(text);
                }
                if (recordParam.isReturnFilePath()) {
                    voiceFileInfo.setUrl(url);
                }
                // Finish is reported on every status call, even with neither flag set, in which
                // case the info carries no text and no url.
                callBackRecordFinish(voiceFileInfo, recordCallback);
            }
        });

    }

    void setAudioStatusCallback(AudioStatusCallback callback) {
        audioStatusCallback = callback;
    }

    public void startAudioRecord(String s){
        RecFormc.StartRobotRecord(s);
    }


    /**
     * Releases the audio focus taken in startVoiceRecord and stops the recorder; the status
     * callback stays installed, so a result that arrives later is still reported.
     */
    public void stopVoiceRecord() {
        recording = false;
        VoiceUtil.muteAudioFocus(YvLoginInit.context, false);
        RecFormc.StopRobotRecord();
    }

    /**
     * 机器人录音回调
     * @param iCode
     * @param abtText
     * @param iLen
     * @param abtData
     * @param iVolume
     */
    void ChatRobotRecordCallBack(int iCode, byte[] abtText, int iLen, byte[] abtData,
                                 int iVolume) {
        // Code 0 means success: the text bytes are decoded with the platform default charset and
        // published as a STATUS_ASR event, which handleMessageEvent turns into the finish
        // callback. Any other code goes straight to onError with that code, and the method
        // returns.
        try {
            RespInfo respInfo = new RespInfo();
            if (iCode == 0) {
                String recognizedText = new String(abtText);
                respInfo.setResultBody(recognizedText);
            }else {
                String recognizedText = "识别识别，请检查底层";
                callBackError(iCode, recognizedText, null, mRecordCallback);
                return;
            }
            MessageEvent messageEvent = new MessageEvent(STATUS_ASR, respInfo);
            MessageEventSource.getSingleton().notifyMessageEvent(messageEvent);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void handleMessageEvent(MessageEvent messageEvent) {
        try {
            // The cast requires the result body to be a String; a ClassCastException, or a
            // NullPointerException when no recording has installed a status callback, is caught
            // below and reported as STATUS_START_ERROR.
            String recognizedText = (String) messageEvent.getMessage().getResultBody();
            // The url argument is a fixed string, so with isReturnFilePath set the caller receives
            // that text as its url.
            audioStatusCallback.onStatus(STATUS_FINISH,recognizedText,"url c not creat");

        }catch (Exception ex){
            Log.i("ContentValues","handleMessageEvent: "+ex.toString());
            callBackError(STATUS_START_ERROR, ex.toString(), null, mRecordCallback);
        }
    }

    /**
     * Opens the robot web view on the main thread and returns 0 straight away; goRobotView's own
     * return code is dropped, and an exception is only logged.
     */
    public int openRobot() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    RobotChartUiManager.getInstance().goRobotView();
                }catch (Exception e){
                    Log.i("ContentValues","openRobot: 打开机器人界面失败"+e.toString());
                }
            }
        });
        return 0;
    }
}
