package net.minecraft;

import host.ExampleHost;

// Stand-in for Minecraft's ClientPlayerEntity: shows chat and action-bar messages on the console.
public class class_746 extends class_1657 {
    public class_746(String name, class_1937 world) {
        super(name, world);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        ExampleHost.print((overlay ? "[action bar] " : "[chat] ") + ExampleHost.describe(message));
    }
}
