// Stand-in for a person at the device: runs the app from its launcher under Robolectric, with the
// API server stand-in on a loopback port, and reads commands from standard input:
//   screen | tap <id or text> | type <id> <text> | back | flutter <channel> <method> [json]
//   | login <user> <password> (Dart's login page: sign in, LoginSync, Main)
//   | camera <image file> (the picture the camera sees, e.g. a barcode for the scanner)
//   | draw <id> <cells> (a finger across a gesture pattern's dots, e.g. 0,1,2,4,6)
//   | finger ok|bad (a finger on the fingerprint sensor: the enrolled one or another)
//   | pull <id> (pull a list down: refresh) | scroll <id> (scroll a list to its end: load more)
//   | key <id> (the keyboard's action key: search, send) | set <id> <value> (turn a wheel)
//   | wait <seconds> (the clock moves on) | quit
// After each command it prints the screen as text and saves it as target/screen.png.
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
                        continue;
                    case "login":
                        device.signIn(words[1], words[2]);
                        break;
                    case "back":
                        device.back();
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
                    case "wait":
                        device.waitSeconds(Integer.parseInt(words[1]));
                        break;
                    case "flutter":
                        Object args = words.length > 3 ? toMap(new JSONObject(words[3])) : null;
                        System.out.println("reply: " + device.flutter(words[1], words[2], args));
                        break;
                    default:
                        System.out.println("commands: screen, tap <id|text>, type <id> <text>, back, flutter <channel> <method> [json], login <user> <password>, camera <image file>, draw <id> <cells>, finger ok|bad, pull <id>, scroll <id>, key <id>, set <id> <value>, wait <seconds>, quit");
                        continue;
                }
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
        return value == JSONObject.NULL ? null : value;
    }
}
