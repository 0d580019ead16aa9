package com.telnotix.b2b2c.shopkeeper;

import com.telnotix.flutter.host.MainActivity;

/**
 * Flutter host for the message centre (route "notification", passed in the "route" extra).
 */
public class FlutterNotificationActivity extends MainActivity {
}
