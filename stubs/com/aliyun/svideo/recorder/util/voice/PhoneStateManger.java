// Stand-in for the Aliyun short-video recorder's phone-call watcher, on the platform's TelephonyManager.
package com.aliyun.svideo.recorder.util.voice;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** Tells its listener when a call rings, is taken, or ends. */
public class PhoneStateManger {
    private final TelephonyManager telephonyManager;
    private OnPhoneStateChangeListener onPhoneStateChangeListener;
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            OnPhoneStateChangeListener listener = onPhoneStateChangeListener;
            if (listener == null) {
                return;
            }
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                listener.stateIdel();
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                listener.stateOff();
            } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                listener.stateRinging();
            }
        }
    };

    public PhoneStateManger(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void registPhoneStateListener() {
        listen(PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void unRegistPhoneStateListener() {
        listen(PhoneStateListener.LISTEN_NONE);
    }

    /** Without the phone-state permission (or a phone) there are no call events: the recording just goes on. */
    private void listen(int events) {
        if (telephonyManager == null) {
            return;
        }
        try {
            telephonyManager.listen(phoneStateListener, events);
        } catch (SecurityException ignored) {
        }
    }

    public void setOnPhoneStateChangeListener(OnPhoneStateChangeListener listener) {
        onPhoneStateChangeListener = listener;
    }

    public interface OnPhoneStateChangeListener {
        void stateIdel();

        void stateOff();

        void stateRinging();
    }
}
