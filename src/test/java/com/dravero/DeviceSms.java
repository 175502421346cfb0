package com.dravero;

import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's SMS service ("isms"), which Robolectric does not register: without it
 * SmsManager.divideMessage() throws "Sms is not supported", as on a device without SMS.
 */
public final class DeviceSms {

    private DeviceSms() {
    }

    /** Registers the service for the running test; returns the shadow that records what is sent. */
    public static ShadowSmsManager install() {
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        });
        return shadowOf(SmsManager.getDefault());
    }
}
