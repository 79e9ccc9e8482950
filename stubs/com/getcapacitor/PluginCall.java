/* Stand-in for Capacitor's PluginCall: one call from the web layer, answered through the WebView. */
package com.getcapacitor;

import org.json.JSONObject;

public class PluginCall {

    private final Bridge bridge;
    private final String callbackId;
    private final JSONObject options;

    PluginCall(Bridge bridge, String callbackId, JSONObject options) {
        this.bridge = bridge;
        this.callbackId = callbackId;
        this.options = options;
    }

    public String getString(String name, String defaultValue) {
        // Here a non-string option, such as a number, comes back as its text. Capacitor's
        // PluginCall returns the default instead.
        return options.optString(name, defaultValue);
    }

    public void resolve(JSObject data) {
        send("data", data);
    }

    public void reject(String message) {
        send("error", new JSObject().put("message", message));
    }

    private void send(String key, JSObject value) {
        JSObject answer = new JSObject().put("callbackId", callbackId).put(key, value);
        bridge.getWebView().evaluateJavascript("window.Capacitor.fromNative(" + answer + ")", null);
    }
}
