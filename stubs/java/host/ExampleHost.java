package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Example host, a stand-in for the game: it loads the mod through fabric.mod.json, runs an integrated
 * server and one client in this process, and reads what the player types from standard input.
 * It starts once per process.
 */
public class ExampleHost {
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    public final MinecraftServer server = new MinecraftServer();
    public final class_1937 world = new class_1937(false, server);
    public final class_310 client = class_310.method_1551();
    public final class_3222 player;
    public final CommandDispatcher<class_2168> commands = new CommandDispatcher<>();
    public final CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();

    public static void main(String[] args) throws Exception {
        ExampleHost host = start();
        print("Commands start with /. Actions: place boom_box|super_boom_box X Y Z, use X Y Z, type TEXT,"
                + " press LABEL, slide V, close, break X Y Z, move X Y Z, join NAME, leave, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) {
                host.run(line);
            }
        }
        System.exit(0);
    }

    public static ExampleHost start() throws Exception {
        return new ExampleHost();
    }

    private ExampleHost() throws Exception {
        JsonObject mod = read("fabric.mod.json");
        read("assets/" + mod.get("id").getAsString() + "/lang/en_us.json").entrySet()
                .forEach(e -> class_2561.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
        // The game hands listeners a registry access and an environment; here both are null, so a
        // listener that reads them gets null.
        CommandRegistrationCallback.EVENT.invoker().register(commands, null, null);
        // Client command listeners likewise get a null registry access here.
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, null);
        player = join("Player", client);
        client.connection = player;
        client.field_1687 = new class_638();
        client.field_1724 = new class_746("Player", client.field_1687);
        client.field_1687.players.add(client.field_1724);
    }

    private static JsonObject read(String resource) throws Exception {
        try (Reader in = new InputStreamReader(ExampleHost.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static Object create(JsonElement className) throws Exception {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    public static void print(String line) {
        LOG.add(line);
        System.out.println(line);
    }

    public static String describe(class_2561 text) {
        class_2558 click = text.method_10866().clickEvent();
        return text.getString() + (click == null ? "" : "  (click copies: " + click.value() + ")");
    }

    public static String describe(class_437 screen) {
        StringBuilder line = new StringBuilder("[screen] " + screen.method_25440().getString());
        for (class_339 widget : screen.method_25396()) {
            line.append(" | ").append(widget.method_25369().getString());
            if (widget instanceof class_342 field) {
                line.append(" \"").append(field.method_1882()).append('"');
            }
            if (widget instanceof class_357 slider) {
                line.append(" (").append(slider.value()).append(')');
            }
        }
        return line.toString();
    }

    public class_3222 join(String name, class_310 playerClient) {
        class_3222 joined = new class_3222(name, world, playerClient);
        world.players.add(joined);
        server.method_3760().method_14571().add(joined);
        return joined;
    }

    public void run(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (line.startsWith("/")) {
                command(line.substring(1));
            } else {
                switch (words[0]) {
                    case "place" -> place(words[1], pos(words, 2));
                    case "use" -> use(pos(words, 1));
                    case "break" -> breakBlock(pos(words, 1));
                    case "type" -> widget(class_342.class, null).method_1852(line.substring(Math.min(line.length(), 5)));
                    case "press" -> widget(class_4185.class, words[1]).method_25306();
                    case "slide" -> widget(class_357.class, null).drag(Double.parseDouble(words[1]));
                    case "close" -> client.method_1507(null);
                    case "move" -> client.field_1724.pos = player.pos = pos(words, 1);
                    case "join" -> join(words[1], null);
                    // Leaving only drops the client's world; the server player stays joined and
                    // the client keeps its connection.
                    case "leave" -> client.field_1687 = null;
                    default -> print("[error] unknown action: " + words[0]);
                }
                if (List.of("type", "press", "slide").contains(words[0])) {
                    print(describe(client.field_1755));
                }
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            print("[error] " + e.getMessage());
        }
        // The end-of-tick event fires once after each input line, not on the game's fixed twenty
        // ticks a second, so tick listeners only run when something is typed.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private void command(String input) throws CommandSyntaxException {
        String name = input.split(" ", 2)[0];
        if (clientCommands.getRoot().getChildren().stream().anyMatch(c -> c.getName().equals(name))) {
            clientCommands.execute(input, new FabricClientCommandSource() { });
        } else {
            commands.execute(input, new class_2168(player, 2));
        }
    }

    private static class_2338 pos(String[] words, int from) {
        return new class_2338(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private void place(String name, class_2338 pos) {
        class_2248 block = class_7923.field_41175.entries.entrySet().stream().filter(e -> e.getKey().path().equals(name))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no block " + name)).getValue();
        // The block goes straight into both the server and the client world, rather than reaching
        // the client through an update from the server as in the game.
        for (class_1937 w : List.of(world, client.field_1687)) {
            class_2680 state = block.method_9564();
            w.method_8652(pos, state, 3);
            if (block instanceof class_2343 provider) {
                class_2586 entity = provider.method_10123(pos, state);
                entity.method_31662(w);
                w.method_8438(entity);
            }
        }
    }

    private void use(class_2338 pos) {
        class_3965 hit = new class_3965(pos);
        // Client and server callbacks both run here directly, client first, and the client's
        // result is ignored; in the game the server side runs when the client's packet arrives.
        UseBlockCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, class_1268.field_5808, hit);
        UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, hit);
    }

    private void breakBlock(class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        if (state.method_26204() == null) {
            throw new IllegalArgumentException("no block at " + pos);
        }
        state.method_26204().method_9576(world, pos, state, player);
        world.method_8650(pos, false);
        client.field_1687.method_8650(pos, false);
    }

    private <T extends class_339> T widget(Class<T> type, String label) {
        if (client.field_1755 == null) {
            throw new IllegalStateException("no screen is open");
        }
        return client.field_1755.method_25396().stream().filter(type::isInstance).map(type::cast)
                .filter(w -> label == null || w.method_25369().getString().equals(label)).findFirst()
                .orElseThrow(() -> new IllegalStateException("no such widget on the screen"));
    }
}
