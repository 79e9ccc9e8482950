/* Stand-in for Capacitor's Plugin: an activity result goes, with the kept call, to the callback named. */
package com.getcapacitor;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import java.lang.reflect.Method;

public class Plugin {

    Bridge bridge;
    private PluginCall savedCall;
    private String callbackName;

    public void startActivityForResult(PluginCall call, Intent intent, String callbackName) {
        bridge.activity.startActivityForResult(intent, 1);
        bridge.resultPlugin = this;
        savedCall = call;
        this.callbackName = callbackName;
    }

    void onActivityResult(int resultCode, Intent data) {
        try {
            // The callback is found by name alone. Capacitor's Plugin uses only methods marked
            // @ActivityCallback and rejects the call otherwise.
            Method callback = getClass().getDeclaredMethod(callbackName, PluginCall.class, ActivityResult.class);
            callback.setAccessible(true);
            callback.invoke(this, savedCall, new ActivityResult(resultCode, data));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
