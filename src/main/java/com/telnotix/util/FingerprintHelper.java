/*
 * Wraps the compat fingerprint manager for one prompt at a time, forwarding its events to a
 * FingerprintCallback and offering readiness checks. authenticate keeps its CancellationSignal in
 * a static field, which cancelAuthentication and its aliases cancel, so a new request replaces the
 * handle of any earlier one. The manager and keyguard service are first fetched from
 * ContextProvider when the class loads, and the check methods fetch them again.
 */
package com.telnotix.util;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import app.core.ContextProvider;

public class FingerprintHelper {

    /**
     * Handle of the latest authenticate call; it is null until the first call, and cancelling
     * reaches only that latest request.
     */
    public static CancellationSignal cancellationSignal;
    /**
     * Set when the class loads, so ContextProvider must already hold a context the first time any
     * member here is used.
     */
    public static FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(ContextProvider.getContext());
    public static KeyguardManager keyguardManager = (KeyguardManager) ContextProvider.getContext().getSystemService(Context.KEYGUARD_SERVICE);

    public static void authenticate(final FingerprintCallback callback) {

        // onAuthenticationStart is always sent to the callback first, before the new request is made.
        if (callback != null) {
            callback.onAuthenticationStart();
        }

        // onAuthenticationStart has already been sent before this signal is created and the
        // request starts.
        cancellationSignal = new CancellationSignal();
        // No crypto object and flags 0 are passed, so a success confirms a matching finger without
        // unlocking any key. Each forwarded event checks for a null callback, so authenticate
        // accepts null.
        fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                if (callback != null) {
                    callback.onAuthenticationError(errMsgId, errString);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                if (callback != null) {
                    callback.onAuthenticationHelp(helpMsgId, helpString);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (callback != null) {
                    callback.onAuthenticationFailed();
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                if (callback != null) {
                    callback.onAuthenticationSucceeded(result);
                }
            }
        }, null);
    }

    // HARDWARE_UNAVAILABLE
    public static boolean isHardwareDetected() {
        // Fetches the manager again before the check rather than relying on the one created at
        // class load.
        fingerprintManager = FingerprintManagerCompat.from(ContextProvider.getContext());
        return fingerprintManager.isHardwareDetected();
    }

    public static boolean isHardwareAvailable() {
        return isHardwareDetected();
    }

    public static boolean hasEnrolledFingerprints() {
        fingerprintManager = FingerprintManagerCompat.from(ContextProvider.getContext());
        return fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * True only when the keyguard is secure and at least one fingerprint is enrolled; both
     * services are fetched again first.
     */
    public static boolean isFingerprintReady() {

        fingerprintManager = FingerprintManagerCompat.from(ContextProvider.getContext());
        keyguardManager = (KeyguardManager) ContextProvider.getContext().getSystemService(Context.KEYGUARD_SERVICE);

        // Ensure the device has a lock screen and the user has enrolled a fingerprint
        return keyguardManager.isKeyguardSecure() && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Does nothing before the first authenticate call; after that it cancels the latest request.
     */
    public static void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * Same as cancelAuthentication.
     */
    public static void cancel() {
        cancelAuthentication();
    }

    /**
     * Same as cancelAuthentication.
     */
    public static void stopListening() {
        cancelAuthentication();
    }


    /**
     * Receives the compat manager's events unchanged, plus onAuthenticationStart, which
     * authenticate sends before it starts listening.
     */
    public interface FingerprintCallback {
        void onAuthenticationStart();

        void onAuthenticationFailed();

        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);
    }
}
