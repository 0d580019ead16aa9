// Stand-in for the Flutter embedding (not served): io.flutter.plugin.common.MethodCall, a method
// name and its decoded arguments (a Map as the standard codec gives it, or an org.json JSONObject).
package io.flutter.plugin.common;

import java.util.Map;

import org.json.JSONObject;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        if (method == null) {
            throw new IllegalArgumentException("method must not be null");
        }
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * The argument stored under {@code key}; null when there are no arguments or no such key.
     * Arguments that are neither a Map nor a JSONObject have no keys: ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        } else if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        } else if (arguments instanceof JSONObject) {
            Object value = ((JSONObject) arguments).opt(key);
            return value == JSONObject.NULL ? null : (T) value;
        } else {
            throw new ClassCastException();
        }
    }

    @Override
    public String toString() {
        return method + " " + arguments;
    }
}
