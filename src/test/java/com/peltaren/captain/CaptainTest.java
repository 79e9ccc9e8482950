/*
 * Checks, under Robolectric, the app's spoken welcome and its speech plugin, using the helpers in
 * StartCaptain. The welcome tests build MainActivity, let startEngine hand the newest engine a
 * status, then read what that engine spoke. The listen tests post a call as the web layer would,
 * take the recognizer Intent the activity started, feed it a result and compare the JavaScript
 * that comes back.
 */
package com.peltaren.captain;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.speech.RecognizerIntent.EXTRA_LANGUAGE;
import static com.peltaren.captain.StartCaptain.HINDI;
import static com.peltaren.captain.StartCaptain.answer;
import static com.peltaren.captain.StartCaptain.listen;
import static com.peltaren.captain.StartCaptain.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class CaptainTest {

    /**
     * Every answer the PluginCall stub writes begins with this text, because listen posts
     * callbackId 7. Resolve and reject only differ after it.
     */
    private static final String ANSWER = "window.Capacitor.fromNative({\"callbackId\":\"7\",";

    /**
     * For example, error("Cancelled") ends with {"message":"Cancelled"}}).
     */
    private static String error(String message) {
        return ANSWER + "\"error\":{\"message\":\"" + message + "\"}})";
    }

    @Test
    public void freshLaunchSpeaksWelcomeUntilStopAndDestroy() {
        ShadowTextToSpeech.addLanguageAvailability(HINDI);
        var controller = buildActivity(MainActivity.class).setup();
        ShadowTextToSpeech engine = startEngine(TextToSpeech.SUCCESS);
        assertTrue(engine.getLastSpokenText().startsWith("जय श्री कृष्ण।"));
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine.getQueueMode());
        controller.pause().stop();
        assertTrue(engine.isStopped());
        controller.destroy();
        assertTrue(engine.isShutdown());
    }

    @Test
    public void welcomeSilentWhenRecreatedWithoutHindiFailedOrStopped() {
        // A saved-state Bundle makes the activity count as recreated. Null here means no engine
        // was made at all, which can only be checked because nothing earlier in this test built
        // one.
        buildActivity(MainActivity.class).setup(new Bundle());
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        buildActivity(MainActivity.class).setup();
        assertNull(startEngine(TextToSpeech.SUCCESS).getLastSpokenText());
        // Hindi stays available for the builds that follow. So the last case differs from a spoken
        // welcome only in that the activity was stopped before the engine reported success.
        ShadowTextToSpeech.addLanguageAvailability(HINDI);
        buildActivity(MainActivity.class).setup();
        assertNull(startEngine(TextToSpeech.ERROR).getLastSpokenText());
        buildActivity(MainActivity.class).setup().pause().stop();
        assertNull(startEngine(TextToSpeech.SUCCESS).getLastSpokenText());
    }

    @Test
    public void listenResolvesTopTranscript() {
        MainActivity activity = buildActivity(MainActivity.class).setup().get();
        Intent request = listen(activity, "{}");
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        assertEquals("hi-IN", request.getStringExtra(EXTRA_LANGUAGE));
        // Of the two matches, the first one, top, is resolved as the text.
        assertEquals(ANSWER + "\"data\":{\"text\":\"top\"}})", answer(activity, request, RESULT_OK, "top", "next"));
    }

    @Test
    public void listenRejectsNoSpeechCancelledAndUnavailable() {
        MainActivity activity = buildActivity(MainActivity.class).setup().get();
        Intent request = listen(activity, "{language:'en-IN'}");
        assertEquals("en-IN", request.getStringExtra(EXTRA_LANGUAGE));
        assertEquals(error("No speech"), answer(activity, request, RESULT_OK));
        assertEquals(error("Cancelled"), answer(activity, listen(activity, "{}"), RESULT_CANCELED));
        // With activity checking on, starting an Intent that no installed activity handles fails.
        // No recognizer is installed, so listen starts nothing and returns null.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(listen(activity, "{}"));
        // A null request skips delivery, so answer returns the reject that was sent when the start
        // failed.
        assertEquals(error("Speech recognition unavailable"), answer(activity, null, 0));
    }
}
