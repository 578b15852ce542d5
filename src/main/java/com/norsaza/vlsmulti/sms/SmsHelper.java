/*
 * Forwards the body of each SMS the receiver gets to one listener, held in a static field that
 * register replaces and all receiver instances share.
 */
package com.norsaza.vlsmulti.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.norsaza.vlsmulti.ResultListener;

public class SmsHelper extends BroadcastReceiver {
    private static ResultListener listener;

    public static void register(ResultListener resultListener) {
        listener = resultListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A multipart message arrives as several parts, and each part's body is passed on
        // separately.
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            // With no listener registered, the messages are dropped.
            if (listener != null) {
                listener.onResult(message.getMessageBody());
            }
        }
    }
}
