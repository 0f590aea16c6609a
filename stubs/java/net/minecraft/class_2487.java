package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's NbtCompound.
public class class_2487 {
    private final Map<String, Object> values = new HashMap<>();

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public void method_10548(String key, float value) {
        values.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public float method_10583(String key) {
        // Only a stored float is read here, while Minecraft also converts other numeric tags.
        return values.get(key) instanceof Float f ? f : 0.0f;
    }

    public boolean method_10577(String key) {
        return values.get(key) instanceof Boolean b && b;
    }
}
