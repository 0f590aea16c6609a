package net.minecraft;

// Stand-in for Minecraft's HoverEvent.
public class class_2568 {
    /**
     * Both the action and the contents are discarded here.
     */
    public <T> class_2568(class_5247<T> action, T contents) {
    }

    public static class class_5247<T> {
        public static final class_5247<class_2561> field_24342 = new class_5247<>();
    }
}
