/* Stand-in for Capacitor's Bridge: a WebView on the web layer, which calls the plugins through it. */
package com.getcapacitor;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.getcapacitor.annotation.CapacitorPlugin;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bridge {

    final Activity activity;
    private final WebView webView;
    private final Map<String, Plugin> plugins = new HashMap<>();
    Plugin resultPlugin;

    Bridge(Activity activity, List<Class<? extends Plugin>> pluginClasses) {
        this.activity = activity;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "androidBridge");
        activity.setContentView(webView);
        try {
            for (Class<? extends Plugin> pluginClass : pluginClasses) {
                Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
                plugin.bridge = this;
                plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        webView.loadUrl("file:///android_asset/public/index.html");
    }

    public WebView getWebView() {
        return webView;
    }

    /** Takes {pluginId, methodName, options, callbackId} from the web layer. */
    @JavascriptInterface
    public void postMessage(String message) {
        // Runs the plugin on the UI thread, at once when already on it. Capacitor's Bridge instead
        // posts plugin calls to a background handler thread.
        activity.runOnUiThread(() -> {
            try {
                JSONObject m = new JSONObject(message);
                Plugin plugin = plugins.get(m.getString("pluginId"));
                plugin.getClass().getMethod(m.getString("methodName"), PluginCall.class)
                        .invoke(plugin, new PluginCall(this, m.getString("callbackId"), m.getJSONObject("options")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
