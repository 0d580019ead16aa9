// Stand-in for Umeng push (com.umeng.message.PushAgent; Umeng's SDK is not served). There is no
// push service here: register contacts nothing, so no device token is ever handed back, and
// onAppStart (Umeng's per-launch statistics call) reports nothing. A message reaches a registered
// app when the driver or a test says so (deliver, with the message's JSON), as the service's
// connection would hand it over: to the message handler, which posts a notification for a
// "notification" message; a tap on that notification reaches the click handler.
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAgent {
    static final String ACTION_CLICK = "com.umeng.message.NOTIFICATION_CLICK";

    private static PushAgent instance;
    private final Context context;
    private boolean registered;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context;
        // The SDK's notification receiver: a tapped notification hands its message to the click
        // handler.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                try {
                    clickHandler.handleMessage(c, new UMessage(new JSONObject(intent.getStringExtra("body"))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new IntentFilter(ACTION_CLICK), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(ACTION_CLICK));
        }
    }

    /** One agent per application (a new application, as in a new process, gets a new one). */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void onAppStart() {
    }

    /** From now on messages reach this app; the callback is never answered (no token here). */
    public void register(IUmengRegisterCallback callback) {
        registered = true;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** The push service delivers a message (its JSON payload) to this app. */
    public void deliver(String message) throws JSONException {
        if (!registered) {
            throw new IllegalStateException("the app has not registered with the push service");
        }
        messageHandler.handleMessage(context, new UMessage(new JSONObject(message)));
    }
}
