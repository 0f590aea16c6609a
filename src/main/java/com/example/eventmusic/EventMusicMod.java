/*
 * Sets up the mod on initialization by loading configuration and registering two speaker blocks
 * with matching class_1747 wrappers, their block entities, the network payload types, a server
 * receiver for speaker actions, a block-use handler and the /src commands. Clients send a
 * BoomBoxActionPacket, and the receiver updates the speaker block entity at that position and
 * relays a play, stop, volume or loop packet to every player in the sender's world. The /src
 * commands skip the speakers and send PlayMusicPacket, StopMusicPacket or VolumePacket straight to
 * the chosen players. Payload types are registered before the receiver that sends them.
 */
package com.example.eventmusic;

import com.example.eventmusic.block.BoomBoxBlock;
import com.example.eventmusic.block.SuperBoomBoxBlock;
import com.example.eventmusic.block.entity.BoomBoxBlockEntity;
import com.example.eventmusic.block.entity.ModBlockEntities;
import com.example.eventmusic.block.entity.SuperBoomBoxBlockEntity;
import com.example.eventmusic.network.BoomBoxActionPacket;
import com.example.eventmusic.network.LoopUpdatePacket;
import com.example.eventmusic.network.PlayMusicAtPosPacket;
import com.example.eventmusic.network.PlayMusicPacket;
import com.example.eventmusic.network.StopBoomBoxPacket;
import com.example.eventmusic.network.StopMusicPacket;
import com.example.eventmusic.network.VolumePacket;
import com.example.eventmusic.network.VolumeUpdatePacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventMusicMod implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("EventMusic");

    // Обычная колонка
    public static final class_2248 BOOM_BOX = new BoomBoxBlock(
            class_4970.class_2251.method_9637()
                    .method_9632(1.0f)
                    .method_9626(class_2498.field_11547)
    );

    // Супер колонка
    public static final class_2248 SUPER_BOOM_BOX = new SuperBoomBoxBlock(
            class_4970.class_2251.method_9637()
                    .method_9632(2.0f)
                    .method_9626(class_2498.field_11533)
    );

    @Override
    public void onInitialize() {
        ConfigManager.load();

        // Регистрация обычной колонки
        class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("eventmusic", "boom_box"), BOOM_BOX);
        // The block and its class_1747 wrapper share the id eventmusic:boom_box in the two
        // registries, and the wrapper is built around the same static BOOM_BOX instance registered
        // just above.
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("eventmusic", "boom_box"),
                new class_1747(BOOM_BOX, new class_1792.class_1793()));

        // Регистрация супер колонки
        class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("eventmusic", "super_boom_box"), SUPER_BOOM_BOX);
        // Same pairing as above under eventmusic:super_boom_box, with the wrapper built around
        // SUPER_BOOM_BOX.
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("eventmusic", "super_boom_box"),
                new class_1747(SUPER_BOOM_BOX, new class_1792.class_1793()));

        // Регистрация Block Entity
        ModBlockEntities.register();

        // Регистрация пакетов
        PayloadTypeRegistry.playS2C().register(PlayMusicPacket.ID, PlayMusicPacket.CODEC);
        // Every server-to-client packet built in the receiver or the commands has its ID paired
        // with its CODEC here, before the receiver and commands are registered.
        PayloadTypeRegistry.playS2C().register(PlayMusicAtPosPacket.ID, PlayMusicAtPosPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(StopMusicPacket.ID, StopMusicPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(StopBoomBoxPacket.ID, StopBoomBoxPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(VolumePacket.ID, VolumePacket.CODEC);
        PayloadTypeRegistry.playS2C().register(LoopUpdatePacket.ID, LoopUpdatePacket.CODEC);
        PayloadTypeRegistry.playS2C().register(VolumeUpdatePacket.ID, VolumeUpdatePacket.CODEC);
        // BoomBoxActionPacket is the only client-to-server type, and it is the one the global
        // receiver below handles.
        PayloadTypeRegistry.playC2S().register(BoomBoxActionPacket.ID, BoomBoxActionPacket.CODEC);

        // Регистрация обработчика пакетов
        ServerPlayNetworking.registerGlobalReceiver(BoomBoxActionPacket.ID, (packet, context) -> {
            class_3222 player = context.player();
            // A request whose position gives method_10262 a value above 64 against the sender's
            // method_24515 position is dropped before any block entity is touched or packet
            // relayed; a value of exactly 64 still passes.
            if (player.method_24515().method_10262(packet.pos()) > 64) {
                return;
            }
            // Recipients are the entries of the sender world's method_18456 list that are
            // class_3222, collected once and reused by whichever action branch runs.
            List<class_3222> targets = player.method_37908().method_18456().stream()
                    .filter(p -> p instanceof class_3222)
                    .map(p -> (class_3222) p)
                    .collect(Collectors.toList());

            // The play, volume and loop branches write the new value to the block entity at the
            // packet position before relaying it, so what is stored matches what clients receive.
            switch (packet.action()) {
                case PLAY -> {
                    var be = player.method_37908().method_8321(packet.pos());
                    // The position may hold either speaker kind or neither, and the two instanceof
                    // checks pick whose setUrl runs; with neither, nothing is stored.
                    if (be instanceof BoomBoxBlockEntity boombox) {
                        boombox.setUrl(packet.url());
                    }
                    if (be instanceof SuperBoomBoxBlockEntity superBoombox) {
                        superBoombox.setUrl(packet.url());
                    }
                    // The play packet goes to all targets whether or not a speaker entity was
                    // found, carrying the URL, volume and position from the request.
                    targets.forEach(p -> ServerPlayNetworking.send(p,
                            new PlayMusicAtPosPacket(packet.url(), packet.volume(), packet.pos())));
                }
                // Stop only relays to clients and changes no block entity state, so the stored URL
                // stays as it was.
                case STOP -> {
                    targets.forEach(p -> ServerPlayNetworking.send(p, new StopBoomBoxPacket(packet.pos())));
                }
                case VOLUME -> {
                    var be = player.method_37908().method_8321(packet.pos());
                    if (be instanceof BoomBoxBlockEntity boombox) {
                        boombox.setVolume(packet.volume());
                    }
                    if (be instanceof SuperBoomBoxBlockEntity superBoombox) {
                        superBoombox.setVolume(packet.volume());
                    }
                    // As with play, the volume update is relayed even when no speaker entity sits
                    // at the position.
                    targets.forEach(p -> ServerPlayNetworking.send(p, new VolumeUpdatePacket(packet.pos(), packet.volume())));
                }
                case LOOP -> {
                    // The volume field carries the loop flag for this action
                    var be = player.method_37908().method_8321(packet.pos());
                    // Unlike play and volume, the loop update is sent only inside a matching
                    // instanceof branch, so a position without a speaker entity relays nothing.
                    if (be instanceof BoomBoxBlockEntity boombox) {
                        // The flag is true only above 0.5: a volume field of 1.0 gives true, while
                        // 0.5 or 0.0 gives false.
                        boombox.setLooping(packet.volume() > 0.5f);
                        targets.forEach(p -> ServerPlayNetworking.send(p, new LoopUpdatePacket(packet.pos(), packet.volume() > 0.5f)));
                    }
                    if (be instanceof SuperBoomBoxBlockEntity superBoombox) {
                        superBoombox.setLooping(packet.volume() > 0.5f);
                        targets.forEach(p -> ServerPlayNetworking.send(p, new LoopUpdatePacket(packet.pos(), packet.volume() > 0.5f)));
                    }
                }
                // Any other action value is ignored.
                default -> {
                }
            }
        });

        // Обработчик ПКМ для колонок
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            class_2338 pos = hitResult.method_17777();
            class_2680 state = world.method_8320(pos);

            // Обычная колонка
            if (state.method_26204() == BOOM_BOX) {
                // Only when world.field_9236 is true is the entity looked up and
                // EventMusicClient.openScreen called; with the flag false the branch only returns.
                if (world.field_9236) {
                    class_2586 be = world.method_8321(pos);
                    if (be instanceof BoomBoxBlockEntity boombox) {
                        EventMusicClient.openScreen(boombox);
                    }
                }
                // field_5812 is returned for this block whatever field_9236 holds, while any block
                // other than the two speakers falls through to field_5811 at the end.
                return class_1269.field_5812;
            }

            // Супер колонка
            if (state.method_26204() == SUPER_BOOM_BOX) {
                if (world.field_9236) {
                    class_2586 be = world.method_8321(pos);
                    if (be instanceof SuperBoomBoxBlockEntity superBoombox) {
                        EventMusicClient.openScreen(superBoombox);
                    }
                }
                return class_1269.field_5812;
            }

            return class_1269.field_5811;
        });

        // Команды
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Runs each time the callback fires, adding all the /src nodes to the dispatcher it is
            // given.
            registerCommands(dispatcher);
        });
    }

    /**
     * All five registrations start from the same literal src; Brigadier merges nodes that share a
     * name, so together they form one src tree with url, target, stop and volume children.
     */
    private void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // /src <url> - для себя
        dispatcher.register(class_2170.method_9247("src")
                .then(class_2170.method_9244("url", StringArgumentType.string())
                        .requires(source -> source.method_9259(2))
                        .executes(context -> {
                            // The requires call on the url node limits /src <url> to sources
                            // passing method_9259(2); the command returns 1 even when method_44023
                            // gives null and nothing is sent.
                            String url = StringArgumentType.getString(context, "url");
                            class_3222 player = context.getSource().method_44023();
                            if (player != null) {
                                // Command playback uses a fixed volume of 0.5f rather than one
                                // taken from an argument.
                                ServerPlayNetworking.send(player, new PlayMusicPacket(url, 0.5f));
                            }
                            return 1;
                        })
                )
        );

        // /src <target> <url> - для конкретного игрока
        dispatcher.register(class_2170.method_9247("src")
                .then(class_2170.method_9244("target", class_2186.method_9308())
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("url", StringArgumentType.string())
                                .executes(context -> {
                                    // The targets come from class_2186.method_9312 on the target
                                    // argument, and the reply reports their count, so two resolved
                                    // players show 2.
                                    Collection<class_3222> targets = class_2186.method_9312(context, "target");
                                    String url = StringArgumentType.getString(context, "url");

                                    for (class_3222 target : targets) {
                                        ServerPlayNetworking.send(target, new PlayMusicPacket(url, 0.5f));
                                    }
                                    context.getSource().method_9226(
                                            () -> class_2561.method_43470("§aМузыка отправлена " + targets.size() + " игрокам"),
                                            false
                                    );
                                    return 1;
                                })
                        )
                )
        );

        // /src stop
        dispatcher.register(class_2170.method_9247("src")
                .then(class_2170.method_9247("stop")
                        .executes(context -> {
                            // This node has no requires call, so any source may run it, but it
                            // acts only on the source's own player; a null player gets no packet
                            // and no reply, and 1 is still returned.
                            class_3222 player = context.getSource().method_44023();
                            if (player != null) {
                                ServerPlayNetworking.send(player, new StopMusicPacket());
                                context.getSource().method_9226(
                                        () -> class_2561.method_43470("§aМузыка остановлена"),
                                        false
                                );
                            }
                            return 1;
                        })
                )
        );

        // /src stop <target>
        dispatcher.register(class_2170.method_9247("src")
                .then(class_2170.method_9247("stop")
                        .then(class_2170.method_9244("target", class_2186.method_9308())
                                .requires(source -> source.method_9259(2))
                                .executes(context -> {
                                    // Unlike plain /src stop, this target form carries
                                    // method_9259(2) in its requires call and reports how many
                                    // players were sent the stop packet.
                                    Collection<class_3222> targets = class_2186.method_9312(context, "target");
                                    for (class_3222 target : targets) {
                                        ServerPlayNetworking.send(target, new StopMusicPacket());
                                    }
                                    context.getSource().method_9226(
                                            () -> class_2561.method_43470("§aМузыка остановлена у " + targets.size() + " игроков"),
                                            false
                                    );
                                    return 1;
                                })
                        )
                )
        );

        // /src volume <value>
        dispatcher.register(class_2170.method_9247("src")
                .then(class_2170.method_9247("volume")
                        .then(class_2170.method_9244("value", FloatArgumentType.floatArg(0.0f, 1.0f))
                                .executes(context -> {
                                    // FloatArgumentType.floatArg(0.0f, 1.0f) rejects values
                                    // outside 0 to 1 before this runs, so volume is always within
                                    // that range here.
                                    float volume = FloatArgumentType.getFloat(context, "value");
                                    class_3222 player = context.getSource().method_44023();
                                    if (player != null) {
                                        ServerPlayNetworking.send(player, new VolumePacket(volume));
                                        // The int cast truncates the percentage, so 0.735 becomes
                                        // 73.5 and is shown as 73%.
                                        context.getSource().method_9226(
                                                () -> class_2561.method_43470("§aГромкость: " + (int)(volume * 100) + "%"),
                                                false
                                        );
                                    }
                                    return 1;
                                })
                        )
                )
        );
    }
}
