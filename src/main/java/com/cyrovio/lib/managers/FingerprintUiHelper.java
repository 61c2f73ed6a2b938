package com.cyrovio.lib.managers;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsafen.cleaner.R;

/**
 * Listens to the fingerprint sensor for a PIN screen and reports on its icon and text. Needs
 * API 23; the caller checks the level and the USE_FINGERPRINT permission (a SecurityException
 * otherwise).
 */
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    public interface Callback {
        void onAuthenticated();

        void onError();
    }

    public static class FingerprintUiHelperBuilder {
        private final FingerprintManager mFingerprintManager;

        public FingerprintUiHelperBuilder(FingerprintManager fingerprintManager) {
            mFingerprintManager = fingerprintManager;
        }

        public FingerprintUiHelper build(ImageView icon, TextView errorTextView, Callback callback) {
            return new FingerprintUiHelper(mFingerprintManager, icon, errorTextView, callback);
        }
    }

    private final FingerprintManager mFingerprintManager;
    private final ImageView mIcon;
    private final TextView mErrorTextView;
    private final Callback mCallback;
    private CancellationSignal mCancellationSignal;
    private boolean mSelfCancelled;

    private FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView icon,
                                TextView errorTextView, Callback callback) {
        mFingerprintManager = fingerprintManager;
        mIcon = icon;
        mErrorTextView = errorTextView;
        mCallback = callback;
    }

    /**
     * Hardware present and at least one finger enrolled.
     */
    public boolean isFingerprintAuthAvailable() {
        return mFingerprintManager != null && mFingerprintManager.isHardwareDetected()
                && mFingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening() {
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        mCancellationSignal = new CancellationSignal();
        mSelfCancelled = false;
        mFingerprintManager.authenticate(null, mCancellationSignal, 0, this, null);
        mIcon.setImageResource(R.drawable.touch_id_icon);
        mErrorTextView.setText(R.string.pin_code_fingerprint_text);
    }

    public void stopListening() {
        if (mCancellationSignal != null) {
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Cancelling from stopListening also ends here, and is not an error to show.
        if (!mSelfCancelled) {
            mErrorTextView.setText(errString);
            mCallback.onError();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        mErrorTextView.setText(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        mErrorTextView.setText(R.string.fingerprint_not_recognized);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        mErrorTextView.setText(R.string.fingerprint_success);
        mCallback.onAuthenticated();
    }
}
