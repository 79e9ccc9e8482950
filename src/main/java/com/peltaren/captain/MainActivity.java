/*
 * Hosts the Capacitor bridge, registers the PeltaRenSpeech plugin and, on a fresh launch, speaks a
 * fixed Hindi welcome through the platform text-to-speech engine. The engine reference and the
 * stop flag are shared between the lifecycle callbacks and the engine's asynchronous init
 * callback, so speech is skipped once the activity has stopped or been destroyed.
 */
package com.peltaren.captain;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.webkit.CookieManager;

import com.getcapacitor.BridgeActivity;

import java.util.Locale;

public class MainActivity extends BridgeActivity {

    /* PeltaRen voice welcome state */
    private TextToSpeech yrVoice;
    /**
     * Once onStop sets this it is never cleared, so an engine that finishes initializing after the
     * activity is hidden stays silent.
     */
    private boolean yrStopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the bridge built there includes the plugin.
        registerPlugin(PeltaRenSpeech.class);
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, for example after rotation, so
        // the welcome plays only on a fresh start.
        if (savedInstanceState == null) {
            yrWelcome();
        }

        // Allow third-party cookies in the bridge WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(getBridge().getWebView(), true);
    }

    /* ============================================================
       YOURIDE EXPERIENCE — Welcome Voice
       ============================================================ */
    private void yrWelcome() {
        try {
            // Initialization finishes asynchronously; hopping to the UI thread makes the checks
            // below read the same fields that onStop and onDestroy write.
            yrVoice = new TextToSpeech(this, status -> runOnUiThread(() -> {
                if (yrStopped || yrVoice == null) return;
                if (status != TextToSpeech.SUCCESS) return;
                try {
                    int r = yrVoice.setLanguage(new Locale("hi", "IN"));
                    // Negative results mean Hindi (India) data is missing or unsupported, so
                    // nothing is spoken.
                    if (r < TextToSpeech.LANG_AVAILABLE) return;
                    yrVoice.setSpeechRate(0.9f);
                    // QUEUE_FLUSH drops anything already queued before this utterance.
                    yrVoice.speak(
                        "जय श्री कृष्ण।\n\n" +
                        "योराइड में आपका हार्दिक स्वागत एवं अभिनंदन है।\n\n" +
                        "हम आपके उत्तम स्वास्थ्य, आर्थिक समृद्धि और उज्ज्वल भविष्य की कामना करते हैं।\n\n" +
                        "योराइड में हमारा प्रयास है कि टेक्नोलॉजी और फाइनेंस के माध्यम से आपको " +
                        "रोजगार, आय और आर्थिक आत्मनिर्भरता के नए अवसरों से जोड़ सकें।\n\n" +
                        "आइए, मिलकर एक समृद्ध और आत्मनिर्भर भारत के निर्माण में सहभागी बनें।\n\n" +
                        "PeltaRen - Indian Mobility Network.\n\n" +
                        "आपकी यात्रा, आपकी प्रगति, हमारा संकल्प।\n\n" +
                        "धन्यवाद।",
                        TextToSpeech.QUEUE_FLUSH, null, "peltaren-welcome");
                } catch (Exception e) { /* silent */ }
            }));
        } catch (Exception e) { /* silent */ }
    }

    @Override
    public void onStop() {
        yrStopped = true;
        if (yrVoice != null) yrVoice.stop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Nulling the field also makes a still-pending init callback return early.
        if (yrVoice != null) { yrVoice.shutdown(); yrVoice = null; }
        super.onDestroy();
    }
}
