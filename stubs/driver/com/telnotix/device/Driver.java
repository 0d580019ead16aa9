// Stand-in for a person at the device: runs the app from its launcher under Robolectric, with the
// API server stand-in on a loopback port, and reads commands from standard input:
//   screen | tap <id or text>[#n] | type <id> <text> | back | flutter <channel> <method> [json]
//   | login <user> <password> (Dart's login page: sign in, LoginSync, Main)
//   | camera <image file> (the picture the camera sees, e.g. a barcode for the scanner; the camera,
//     gallery and crop apps answer with it) | allow | deny (a permission prompt)
//   | open <activity class> [json extras] (started as the system does)
//   | push <message json> (the push service delivers it) | notification (tap the newest one)
//   | draw <id> <cells> (a finger across a gesture pattern's dots, e.g. 0,1,2,4,6)
//   | finger ok|bad (a finger on the fingerprint sensor: the enrolled one or another)
//   | pull <id> (pull a list down: refresh) | scroll <id> (scroll a list to its end: load more)
//   | key <id> (the keyboard's action key: search, send) | set <id> <value> (turn a wheel)
//   | drag <id> <from> <to> (hold a list's item, drag it onto another) | wait <seconds> (the clock moves on) | quit
// After each command it prints the screen as text and saves it as target/screen.png; a pending
// permission prompt or system app, a Flutter reply that came late (reply: ...) and the newest toast
// (toast: ...) are printed with it. A flutter argument "b64:..." reaches the plugin as a byte[].
// back on a permission prompt denies it, on the camera, gallery or crop app cancels it.
package com.telnotix.device;

import com.telnotix.hamster.activity.StartActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Driver {

    @Test
    public void run() throws Exception {
        Device device = new Device();
        // The phone's storage (one root holding DCIM and Pictures) and its media store.
        java.nio.file.Path storage = java.nio.file.Files.createTempDirectory("sdcard");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage);
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        org.robolectric.Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Device.fingerprintSensor();
        System.out.println("server: " + device.startServer().baseUrl());
        device.launch(StartActivity.class);
        show(device);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split(" ", 4);
            try {
                switch (words[0]) {
                    case "":
                        continue;
                    case "quit":
                        device.stopServer();
                        return;
                    case "screen":
                        break;
                    case "tap":
                        device.tap(line.trim().substring(4).trim());
                        break;
                    case "type":
                        device.type(words[1], line.trim().split(" ", 3)[2]);
                        break;
                    case "camera":
                        Camera.show(line.trim().substring(6).trim());
                        if (device.answerApps()) {
                            break;
                        }
                        continue;
                    case "allow":
                    case "deny":
                        device.answerPermissions(words[0].equals("allow"));
                        break;
                    case "open":
                        device.open(words[1], new JSONObject(line.trim().split(" ", 3).length > 2 ? line.trim().split(" ", 3)[2] : "{}"));
                        break;
                    case "login":
                        device.signIn(words[1], words[2]);
                        break;
                    case "push":
                        device.push(line.trim().substring(4).trim());
                        break;
                    case "notification":
                        if (!device.tapNotification()) {
                            System.out.println("the notification opens nothing");
                        }
                        break;
                    case "back":
                        if (device.popup() != null || !device.cancelSystemScreen()) {
                            device.back();
                        }
                        break;
                    case "draw":
                        device.draw(words[1], words[2]);
                        break;
                    case "finger":
                        if (!words[1].matches("ok|bad")) {
                            throw new IllegalArgumentException("finger ok|bad");
                        }
                        device.finger("ok".equals(words[1]));
                        break;
                    case "pull":
                        device.pull(words[1]);
                        break;
                    case "scroll":
                        device.scroll(words[1]);
                        break;
                    case "key":
                        device.key(words[1]);
                        break;
                    case "set":
                        device.set(words[1], Integer.parseInt(words[2]));
                        break;
                    case "drag":
                        device.dragItem(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                        break;
                    case "wait":
                        device.waitSeconds(Integer.parseInt(words[1]));
                        break;
                    case "flutter":
                        Object args = words.length > 3 ? toMap(new JSONObject(words[3])) : null;
                        Object reply = device.flutter(words[1], words[2], args);
                        System.out.println("reply: " + (reply == null ? "(none yet)" : reply));
                        break;
                    default:
                        System.out.println("commands: screen, tap <id|text>, type <id> <text>, back, flutter <channel> <method> [json], login <user> <password>, camera <image file>, allow, deny, open <activity class> [json extras], push <message json>, notification, draw <id> <cells>, finger ok|bad, pull <id>, scroll <id>, key <id>, set <id> <value>, drag <id> <from> <to>, wait <seconds>, quit");
                        continue;
                }
                device.answerApps();
            } catch (Exception e) {
                System.out.println("failed: " + e);
            }
            show(device);
        }
        device.stopServer();
    }

    private static void show(Device device) throws Exception {
        if (device.top() == null) {
            System.out.println("== (no screen: the app has closed)");
            return;
        }
        System.out.print(device.screenText());
        device.savePng("target/screen.png");
        if (device.systemScreen() != null) {
            System.out.println(device.systemScreen());
        }
        for (Object reply : device.takeLateReplies()) {
            System.out.println("reply: " + reply);
        }
        String toast = device.newToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
        }
    }

    /** Dart hands the plugins Maps and Lists, not JSON objects. */
    static Map<String, Object> toMap(JSONObject json) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws Exception {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            org.json.JSONArray array = (org.json.JSONArray) value;
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        if (value instanceof String && ((String) value).startsWith("b64:")) {
            return java.util.Base64.getDecoder().decode(((String) value).substring(4)); // Dart's Uint8List
        }
        return value == JSONObject.NULL ? null : value;
    }
}
