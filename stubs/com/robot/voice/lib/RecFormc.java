// Stand-in for the native recorder and speech recogniser (a device), which cannot be had here.
// StopRobotRecord answers as the native layer does, calling the voice service's
// ChatRobotRecordCallBack: code 0 with what a run has set as said, or -1 when nothing was said.
package com.robot.voice.lib;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public class RecFormc {
    private static boolean recording;

    /** What the recogniser hears in the next recording; a run sets it, null for silence. */
    public static String said;

    public static void StartRobotRecord(String ext) {
        recording = true;
    }

    public static void StopRobotRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        byte[] text = said == null ? new byte[0] : said.getBytes(StandardCharsets.UTF_8);
        try {
            // The native layer calls back through JNI, which ignores Java's access rules.
            Method callBack = ImRobotLib.getInstance().getVoiceFileService().getClass().getDeclaredMethod(
                    "ChatRobotRecordCallBack", int.class, byte[].class, int.class, byte[].class, int.class);
            callBack.setAccessible(true);
            callBack.invoke(ImRobotLib.getInstance().getVoiceFileService(), said == null ? -1 : 0, text, text.length, null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
