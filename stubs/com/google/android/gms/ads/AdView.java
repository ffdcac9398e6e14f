// Stand-in for the ads SDK's banner view (not rebuilt here): it shows nothing and tells its listener
// whether a load succeeded, from its ad unit (layout attribute adUnitId) and MobileAds' rules.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import r0.d_2;
import r0.g_2;
import r0.l_2;

public class AdView extends View {
    private final String adUnitId;
    private d_2 listener;
    private boolean paused;
    private Runnable pendingAnswer;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adUnitId = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "adUnitId");
    }

    /** Destroys the banner: no answer reaches a listener after this. */
    public void a() {
        listener = null;
        pendingAnswer = null;
    }

    /** Loads a banner; the listener set by the time the answer comes hears of it. */
    public void b(g_2 request) {
        final String error = MobileAds.loadError(getContext(), adUnitId);
        MobileAds.answer(() -> {
            pendingAnswer = () -> {
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.g();
                } else {
                    listener.e(new l_2(error));
                }
            };
            if (!paused) {
                d();
            }
        });
    }

    /** Pauses: an answer that comes meanwhile waits for d(). */
    public void c() {
        paused = true;
    }

    public void d() {
        paused = false;
        Runnable answer = pendingAnswer;
        pendingAnswer = null;
        if (answer != null) {
            answer.run();
        }
    }

    public void setAdListener(d_2 listener) {
        this.listener = listener;
    }
}
