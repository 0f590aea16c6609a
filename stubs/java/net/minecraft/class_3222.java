package net.minecraft;

// Stand-in for Minecraft's ServerPlayerEntity: messages go to its client, if it has one.
public class class_3222 extends class_1657 {
    public final class_310 client;

    public class_3222(String name, class_1937 world, class_310 client) {
        super(name, world);
        this.client = client;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        if (client != null && client.field_1724 != null) {
            client.field_1724.method_7353(message, overlay);
        }
    }
}
