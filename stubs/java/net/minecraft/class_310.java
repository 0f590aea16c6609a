package net.minecraft;

import host.ExampleHost;

// Stand-in for Minecraft's MinecraftClient: its world, its player, its screen and its connection.
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public class_3222 connection;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 480, 250);
            ExampleHost.print(ExampleHost.describe(screen));
        }
    }

    /**
     * Runs the task at once here, while Minecraft queues it for the client thread.
     */
    public void execute(Runnable task) {
        task.run();
    }
}
