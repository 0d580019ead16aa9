// Stand-in for the shop's HTTP API server, which can't be had here: its in-memory data, seeded
// from the plain data file stubs/server/seed.json (or the class path resource server/seed.json).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The tables of the seed (each a list of JSON records), sessions, uploads and captchas, plus the
 * time and money helpers the routes share. Seed strings of the form "@-1d 14:05" (days from
 * today, optional time) become "yyyy-MM-dd HH:mm:ss" when loaded, so the data stays current.
 */
class Store {
    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    final JSONObject seed;
    final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** sid to admin id. */
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int uploadCount;

    private Store(JSONObject seed) throws Exception {
        this.seed = seed;
        for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONArray arr = seed.optJSONArray(key);
            if (arr == null) continue;
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                if (arr.optJSONObject(i) != null) list.add(arr.optJSONObject(i));
            }
            tables.put(key, list);
        }
    }

    static Store load() {
        try {
            String text;
            File file = new File("stubs/server/seed.json");
            if (file.isFile()) {
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } else {
                InputStream in = Store.class.getClassLoader().getResourceAsStream("server/seed.json");
                if (in == null) throw new IllegalStateException("seed.json not found: run from the repository root");
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                in.close();
            }
            return new Store((JSONObject) resolve(new JSONObject(text)));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read seed.json", e);
        }
    }

    /** Replaces "@±Nd [HH:mm[:ss]]" strings anywhere in the seed by absolute date-times. */
    private static Object resolve(Object v) throws Exception {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            JSONArray names = o.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String k = names.getString(i);
                o.put(k, resolve(o.get(k)));
            }
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) a.put(i, resolve(a.get(i)));
        } else if (v instanceof String && ((String) v).matches("@[+-]?\\d+d( \\d{1,2}:\\d{2}(:\\d{2})?)?")) {
            String s = ((String) v).substring(1);
            String[] parts = s.split(" ");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, Integer.parseInt(parts[0].replace("d", "").replace("+", "")));
            int h = 0, m = 0, sec = 0;
            if (parts.length > 1) {
                String[] t = parts[1].split(":");
                h = Integer.parseInt(t[0]);
                m = Integer.parseInt(t[1]);
                sec = t.length > 2 ? Integer.parseInt(t[2]) : 0;
            }
            c.set(Calendar.HOUR_OF_DAY, h);
            c.set(Calendar.MINUTE, m);
            c.set(Calendar.SECOND, sec);
            long t = c.getTimeInMillis(), now = System.currentTimeMillis();
            if (parts[0].matches("[+-]?0+d")) {
                // Today's times are pulled into the part of today already gone, keeping their order.
                Calendar midnight = Calendar.getInstance();
                midnight.set(Calendar.HOUR_OF_DAY, 0);
                midnight.set(Calendar.MINUTE, 0);
                midnight.set(Calendar.SECOND, 0);
                long m0 = midnight.getTimeInMillis();
                t = m0 + (long) ((t - m0) * ((now - m0) / 86400000.0));
            }
            return new SimpleDateFormat(DATE_TIME, Locale.US).format(new java.util.Date(t));
        }
        return v;
    }

    // ---- tables ----

    List<JSONObject> list(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JSONObject obj(String key) {
        JSONObject o = seed.optJSONObject(key);
        return o == null ? new JSONObject() : o;
    }

    JSONObject find(String table, String key, String id) {
        if (id == null || id.isEmpty()) return null;
        for (JSONObject o : list(table)) {
            if (id.equals(o.optString(key))) return o;
        }
        return null;
    }

    /** The record or a not-found failure reply. */
    JSONObject get(String table, String key, String id, String what) {
        JSONObject o = find(table, key, id);
        if (o == null) throw new ShopServer.Fail(ShopServer.ERR_NOT_FOUND, what + " not found: " + id);
        return o;
    }

    int nextId(String table, String key) {
        int max = 0;
        for (JSONObject o : list(table)) max = Math.max(max, o.optInt(key));
        return max + 1;
    }

    // ---- sessions, uploads, codes ----

    String newSid() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** The admin of a {@code token} or {@code session{uid,sid}} this server issued, or null. */
    JSONObject sessionAdmin(JSONObject p) {
        String uid = sessions.get(p.optString("token"));
        if (uid == null) {
            JSONObject s = p.optJSONObject("session");
            if (s != null) {
                String owner = sessions.get(s.optString("sid"));
                if (owner != null && owner.equals(s.optString("uid"))) uid = owner;
            }
        }
        return uid == null ? null : find("admins", "id", uid);
    }

    String storeUpload(String filename, byte[] bytes) {
        String stored = (++uploadCount) + "-" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(stored, bytes);
        return stored;
    }

    // ---- time ----

    static String now() {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(new java.util.Date());
    }

    /**
     * Millis of a date-time in any of the forms clients send ("yyyy-MM-dd[ HH:mm[:ss]]", "/"
     * separators, epoch seconds or millis); -1 when empty or unreadable.
     */
    static long millis(String s) {
        if (s == null) return -1;
        s = s.trim().replace('/', '-');
        if (s.isEmpty()) return -1;
        if (s.matches("\\d{9,13}")) {
            long n = Long.parseLong(s);
            return n < 100000000000L ? n * 1000 : n;
        }
        for (String f : new String[]{DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(f, Locale.US);
                fmt.setLenient(false);
                return fmt.parse(s).getTime();
            } catch (ParseException ignored) {
            }
        }
        return -1;
    }

    /** A date-time parameter normalised to "yyyy-MM-dd HH:mm:ss", or a failure reply. */
    static String dateTime(String s, String key) {
        long t = millis(s);
        if (t < 0) throw new ShopServer.Fail(ShopServer.ERR_PARAM, "Not a date: " + key);
        return format(t, DATE_TIME);
    }

    static String format(long millis, String pattern) {
        if (millis < 0) return "";
        return new SimpleDateFormat(pattern, Locale.US).format(new java.util.Date(millis));
    }

    static long seconds(String dateTime) {
        long t = millis(dateTime);
        return t < 0 ? 0 : t / 1000;
    }

    static String day(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /** coming / going / finished for a time window, compared with now. */
    static String phase(String start, String end) {
        long now = System.currentTimeMillis();
        if (millis(start) > now) return "coming";
        long e = millis(end);
        return e >= 0 && e < now ? "finished" : "going";
    }

    // ---- money ----

    String money(double v) {
        return obj("shop").optString("currency_symbol", "¥") + String.format(Locale.US, "%.2f", v);
    }

    static String plain(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String stripMoney(String s) {
        return s.replaceAll("[^0-9.\\-]", "");
    }

    static double dbl(JSONObject o, String key) {
        Object v = o.opt(key);
        if (v instanceof Number) return ((Number) v).doubleValue();
        String s = v == null ? "" : stripMoney(String.valueOf(v));
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A label of the seed's "labels" table, falling back to the code itself. */
    String label(String group, String code) {
        JSONObject g = obj("labels").optJSONObject(group);
        return g == null ? code : g.optString(code, code);
    }
}
