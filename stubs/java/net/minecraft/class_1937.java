package net.minecraft;

import host.ExampleHost;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's World: its blocks, block entities and players.
public class class_1937 {
    public final boolean field_9236;
    private final MinecraftServer server;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    public final List<class_1657> players = new ArrayList<>();

    public class_1937(boolean isClient, MinecraftServer server) {
        this.field_9236 = isClient;
        this.server = server;
    }

    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2680.AIR);
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /**
     * Flags are ignored and true is always returned, while Minecraft's World returns false for
     * positions outside the build height.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        states.put(pos, state);
        return true;
    }

    public void method_8438(class_2586 blockEntity) {
        blockEntities.put(blockEntity.method_11016(), blockEntity);
    }

    public boolean method_8650(class_2338 pos, boolean move) {
        blockEntities.remove(pos);
        return states.remove(pos) != null;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public List<class_1657> method_18456() {
        return players;
    }

    public class_5321<class_1937> method_27983() {
        return new class_5321<>(class_2960.method_60655("minecraft", "overworld"));
    }

    /**
     * Empty here, so no update reaches any listener.
     */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    public void method_8406(class_2400 particle, double x, double y, double z, double vx, double vy, double vz) {
        if (field_9236) {
            ExampleHost.print("[particle] " + particle.name() + " at " + x + " " + y + " " + z);
        }
    }
}
