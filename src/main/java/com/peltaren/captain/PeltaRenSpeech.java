/*
 * Gives the web layer a listen call that opens the system speech recognizer and returns its top
 * transcript. listen starts the recognizer through Capacitor's activity-result mechanism, naming
 * speechResult as the callback, and that callback settles the same call by resolving or rejecting
 * it.
 */
package com.peltaren.captain;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.ArrayList;

@CapacitorPlugin(name = "PeltaRenSpeech")
public class PeltaRenSpeech extends Plugin {

    @PluginMethod
    public void listen(PluginCall call) {
        Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                   RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Uses the caller's "language" option, or "hi-IN" when none is given.
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                   call.getString("language", "hi-IN"));
        try {
            // If launching fails, for example because no app handles the intent, the call is
            // rejected instead of waiting forever.
            startActivityForResult(call, i, "speechResult");
        } catch (Exception e) {
            call.reject("Speech recognition unavailable");
        }
    }

    @ActivityCallback
    private void speechResult(PluginCall call, ActivityResult result) {
        if (call == null) return;
        // A back press or dismissal gives a non-OK code and ends in "Cancelled".
        if (result.getResultCode() == Activity.RESULT_OK &&
            result.getData() != null) {
            ArrayList<String> matches = result.getData()
                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && !matches.isEmpty()) {
                JSObject ret = new JSObject();
                // Only the first match is returned, resolved as an object such as {text: "..."}.
                ret.put("text", matches.get(0));
                call.resolve(ret);
                return;
            }
            // Reached on an OK result whose match list is missing or empty.
            call.reject("No speech");
        } else {
            call.reject("Cancelled");
        }
    }
}
