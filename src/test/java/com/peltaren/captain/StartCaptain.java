/* The start, with Robolectric as Android: plays the speech engine, the web layer and the recognizer. */
package com.peltaren.captain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Also runs as a test: start opens the app through its own launcher Intent and prints the welcome
 * and one recognizer answer instead of asserting them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCaptain {

    static final Locale HINDI = new Locale("hi", "IN");

    static ShadowTextToSpeech startEngine(int status) {
        // Uses the engine made last, so call this right after building the activity whose engine
        // is meant.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Hands the chosen status to the app's init listener. Idling the main looper then runs any
        // work the app posted in response before the caller reads the engine.
        engine.getOnInitListener().onInit(status);
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    /**
     * The options text is spliced in as JSON, e.g. {language:'en-IN'}. The test thread is the UI
     * thread, so runOnUiThread runs the plugin before this returns. The result is the started
     * Intent, or null if none was started.
     */
    static Intent listen(BridgeActivity activity, String options) {
        ((Bridge) shadowOf(activity.getBridge().getWebView()).getJavascriptInterface("androidBridge"))
                .postMessage("{pluginId:'PeltaRenSpeech', methodName:'listen', callbackId:'7', options:" + options + "}");
        return shadowOf(activity).getNextStartedActivity();
    }

    /** What the web layer got last, after the recognizer answers the request, if any. */
    static String answer(BridgeActivity activity, Intent request, int resultCode, String... matches) {
        // The matches go in as EXTRA_RESULTS; with no matches the list is empty.
        if (request != null) shadowOf(activity).receiveResult(request, resultCode, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(matches))));
        // Gives the last script the WebView evaluated, which may come from an earlier call.
        return shadowOf(activity.getBridge().getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void start() throws Exception {
        // The activity class comes from the package's launcher Intent, not from a name, and that
        // same Intent is used to build it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.peltaren.captain");
        BridgeActivity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(BridgeActivity.class), launch).setup().get();
        ShadowTextToSpeech.addLanguageAvailability(HINDI);
        System.out.println(startEngine(TextToSpeech.SUCCESS).getLastSpokenText());
        System.out.println(answer(activity, listen(activity, "{}"), Activity.RESULT_OK, "स्टेशन चलो", "स्टेशन"));
    }
}
