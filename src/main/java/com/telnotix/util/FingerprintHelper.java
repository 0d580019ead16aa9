package com.telnotix.util;

import android.app.KeyguardManager;
import android.content.Context;

import app.core.ContextProvider;

public class FingerprintHelper {

    public static androidx.core.os.b_2 cancellationSignal;
    public static androidx.core.c.b.a_2 fingerprintManager = androidx.core.c.b.a_2.a(ContextProvider.getContext());
    public static KeyguardManager keyguardManager = (KeyguardManager) ContextProvider.getContext().getSystemService(Context.KEYGUARD_SERVICE);

    public static void authenticate(final FingerprintCallback callback) {

        // onCancelled is always sent to the callback first, before the new request is made.
        if (callback != null) {
            callback.onCancelled();
        }

        // Each call replaces the shared cancellationSignal, so cancelAuthentication only reaches
        // the latest request.
        cancellationSignal = new androidx.core.os.b_2();
        // Every handler checks the callback, so a null callback is allowed and its results are
        // dropped.
        fingerprintManager.a(null, 0, cancellationSignal, new androidx.core.c.b.a_2.b_2() {
            @Override
            public void a(int errMsgId, CharSequence errString) {
                if (callback != null) {
                    callback.onAuthenticationError(errMsgId, errString);
                }
            }

            @Override
            public void b(int helpMsgId, CharSequence helpString) {
                if (callback != null) {
                    callback.onAuthenticationHelp(helpMsgId, helpString);
                }
            }

            @Override
            public void a() {
                if (callback != null) {
                    callback.onAuthenticationFailed();
                }
            }

            @Override
            public void a(androidx.core.c.b.a_2.c_2 result) {
                if (callback != null) {
                    callback.onAuthenticationSucceeded(result);
                }
            }
        }, null);
    }

    // HARDWARE_UNAVAILABLE
    public static boolean isHardwareDetected() {
        // The manager is rebuilt from the current context on each check instead of reusing the
        // static one.
        fingerprintManager = androidx.core.c.b.a_2.a(ContextProvider.getContext());
        return fingerprintManager.b();
    }

    public static boolean isFingerprintReady() {

        // Both services are fetched again from the current context before the check.
        fingerprintManager = androidx.core.c.b.a_2.a(ContextProvider.getContext());
        keyguardManager = (KeyguardManager) ContextProvider.getContext().getSystemService(Context.KEYGUARD_SERVICE);

        // Ensure the device has a lock screen and the user has enrolled a fingerprint
        return keyguardManager.isKeyguardSecure() && fingerprintManager.a();
    }

    public static void cancelAuthentication() {
        // This does nothing until authenticate has run at least once.
        if (cancellationSignal != null) {
            cancellationSignal.a();
        }
    }


    public interface FingerprintCallback {
        void onCancelled();

        void onAuthenticationFailed();

        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationSucceeded(androidx.core.c.b.a_2.c_2 result);
    }
}
