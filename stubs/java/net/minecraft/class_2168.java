package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's ServerCommandSource: a player and its permission level.
public class class_2168 {
    private final class_3222 player;
    private final int level;

    public class_2168(class_3222 player, int level) {
        this.player = player;
        this.level = level;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public class_3222 method_44023() {
        return player;
    }

    public MinecraftServer method_9211() {
        return player.method_37908().method_8503();
    }

    /**
     * broadcastToOps is ignored, and feedback goes only to the source's player.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        player.method_7353(feedback.get(), false);
    }
}
