/*
 * Checks voice recording through JNI: each start reports recordStart, and each stop reports
 * recordFinish with a kind and the path of record/temp.amr in the app's files. A second start
 * while recording is ignored. A shadowed MediaRecorder whose stop throws shows the failure kind,
 * and shows that recording works again afterwards.
 */
package com.velreren.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;

import com.velreren.AppTestCase;
import com.velreren.util.JNI;

import java.io.File;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** A voice message is recorded into the app's files and reported to Lua. */
public class SpeechRecorderTest extends AppTestCase {

    /**
     * Builds a regex for the finish call: status 200, a run of digits, then the kind and the
     * quoted recording path. Kind 1 is a normal stop, 2 a cancel and 3 a failed stop.
     */
    private String finished(int kind) {
        String path = new File(activity.getFilesDir(), "record/temp.amr").getAbsolutePath();
        return "Event_callBack\\(recorder\\.recordFinish\\|200\\|\\d+\\|" + kind + "\\|" + Pattern.quote(path) + "\\)";
    }

    @Test
    public void recordingReportsStartThenFinish() {
        JNI.speech_startRecord();
        assertEquals("Event_callBack(recorder.recordStart|200|)", lastLuaCall("Event_callBack(recorder."));
        JNI.speech_stopRecord(false);
        String last = lastLuaCall("Event_callBack(recorder.");
        assertTrue(last, last.matches(finished(1)));
    }

    @Test
    public void aSecondStartIsIgnoredAndCancelReportsTwo() {
        JNI.speech_startRecord();
        JNI.speech_startRecord();
        JNI.speech_stopRecord(true);
        // Only one start is reported, so the second start call did nothing.
        assertEquals(1, luaCalls().stream().filter(c -> c.startsWith("Event_callBack(recorder.recordStart|")).count());
        String last = lastLuaCall("Event_callBack(recorder.");
        assertTrue(last, last.matches(finished(2)));
    }

    /** A recorder stopped before it got any audio, as a device's MediaRecorder.stop() answers. */
    @Implements(MediaRecorder.class)
    public static class ShadowEmptyMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // Thrown the way a device's MediaRecorder.stop() fails when no audio was captured.
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = ShadowEmptyMediaRecorder.class)
    public void stoppingAtOnceReportsAFailureAndRecordsAgain() {
        JNI.speech_startRecord();
        JNI.speech_stopRecord(false);
        String last = lastLuaCall("Event_callBack(recorder.");
        // The failed stop is still reported to Lua as recordFinish, with kind 3.
        assertTrue(last, last.matches(finished(3)));
        JNI.speech_startRecord();
        JNI.speech_stopRecord(true);
        // A second recording after the failure reports its own start, so the failure left the
        // recorder free to use again.
        assertEquals(2, luaCalls().stream().filter(c -> c.startsWith("Event_callBack(recorder.recordStart|")).count());
    }
}
