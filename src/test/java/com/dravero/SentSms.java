package com.dravero;

import android.app.PendingIntent;
import android.os.Binder;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's SMS side for tests (the shadow of SmsManager in every test, set in
 * robolectric.properties; call install() first).
 * Robolectric has no "isms" system service, which the real SmsManager.divideMessage asks for the
 * subscription ("Sms is not supported"); install() registers a plain one, as a phone has. Every
 * text sent is kept in order (Robolectric's shadow keeps only the last).
 */
@Implements(SmsManager.class)
public class SentSms extends ShadowSmsManager {

    /** "number: text", one per text sent. */
    public static final List<String> sent = new ArrayList<>();

    public static void install() {
        sent.clear();
        final Binder binder = new Binder();
        ISms service = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> method.getName().equals("asBinder") ? binder
                        : method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null);
        binder.attachInterface(service, ISms.class.getName());
        ShadowServiceManager.addBinderService("isms", ISms.class, service);
    }

    @Implementation
    @Override
    protected void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
                                            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        sent.add(destinationAddress + ": " + String.join("", parts));
        super.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
    }
}
