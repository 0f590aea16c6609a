package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

// Stand-in for Minecraft's Text and MutableText: literal or translated through the loaded language file.
public class class_2561 {
    public static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String content;
    private final boolean translatable;
    private class_2583 style = new class_2583(null, null);

    private class_2561(String content, boolean translatable) {
        this.content = content;
        this.translatable = translatable;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, false);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, true);
    }

    public class_2561 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public class_2583 method_10866() {
        return style;
    }

    public String getString() {
        return translatable ? LANGUAGE.getOrDefault(content, content) : content;
    }
}
