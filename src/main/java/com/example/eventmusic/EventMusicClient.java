/*
 * Client entry point that wires incoming packets, one client command and a per-tick check to the
 * music players. Each packet receiver passes its work to context.client().execute instead of
 * acting inside the receiver callback. Packets without a position go to MusicPlayer.getInstance(),
 * and positional packets go to MusicPlayerManager.getInstance() keyed by the packet's position. A
 * tick hook stops both kinds of playback when field_1687 turns from non-null to null, and the
 * static openScreen overloads show the two block screens.
 */
package com.example.eventmusic;

import com.example.eventmusic.block.entity.BoomBoxBlockEntity;
import com.example.eventmusic.block.entity.SuperBoomBoxBlockEntity;
import com.example.eventmusic.network.LoopUpdatePacket;
import com.example.eventmusic.network.PlayMusicAtPosPacket;
import com.example.eventmusic.network.PlayMusicPacket;
import com.example.eventmusic.network.StopBoomBoxPacket;
import com.example.eventmusic.network.StopMusicPacket;
import com.example.eventmusic.network.VolumePacket;
import com.example.eventmusic.network.VolumeUpdatePacket;
import com.example.eventmusic.screen.BoomBoxScreen;
import com.example.eventmusic.screen.SuperBoomBoxScreen;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public class EventMusicClient implements ClientModInitializer {
    /**
     * Holds the previous tick's test result and starts false, so the first tick after launch never
     * counts as leaving.
     */
    private boolean wasInWorld = false;

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(PlayMusicPacket.ID, (packet, context) -> 
            context.client().execute(() -> MusicPlayer.getInstance().play(packet.url(), packet.volume()))
        );

        ClientPlayNetworking.registerGlobalReceiver(PlayMusicAtPosPacket.ID, (packet, context) -> 
            context.client().execute(() -> {
                var world = context.client().field_1687;
                if (world != null) {
                    // The object found at sourcePos picks the manager method and supplies the
                    // looping flag. Any other type, or null, means the packet is ignored.
                    var be = world.method_8321(packet.sourcePos());
                    if (be instanceof BoomBoxBlockEntity boomBox) {
                        MusicPlayerManager.getInstance().getBoomBoxPlayer(packet.sourcePos(), boomBox.isLooping())
                            .play(packet.url(), packet.volume());
                    } else if (be instanceof SuperBoomBoxBlockEntity superBoomBox) {
                        MusicPlayerManager.getInstance().getSuperBoomBoxPlayer(packet.sourcePos(), superBoomBox.isLooping())
                            .play(packet.url(), packet.volume());
                    }
                }
            })
        );
        
        ClientPlayNetworking.registerGlobalReceiver(StopMusicPacket.ID, (packet, context) -> 
            context.client().execute(() -> {
                // Stops both the position-less player and every positional player.
                MusicPlayer.getInstance().stop();
                MusicPlayerManager.getInstance().stopAll();
            })
        );

        ClientPlayNetworking.registerGlobalReceiver(StopBoomBoxPacket.ID, (packet, context) -> 
            context.client().execute(() -> 
                MusicPlayerManager.getInstance().stopPlayer(packet.pos())
            )
        );

        ClientPlayNetworking.registerGlobalReceiver(VolumePacket.ID, (packet, context) -> 
            context.client().execute(() -> MusicPlayer.getInstance().setVolume(packet.volume()))
        );

        ClientPlayNetworking.registerGlobalReceiver(LoopUpdatePacket.ID, (packet, context) -> 
            context.client().execute(() -> 
                MusicPlayerManager.getInstance().updateLooping(packet.pos(), packet.looping())
            )
        );

        ClientPlayNetworking.registerGlobalReceiver(VolumeUpdatePacket.ID, (packet, context) -> 
            context.client().execute(() -> 
                MusicPlayerManager.getInstance().updateVolume(packet.pos(), packet.volume())
            )
        );

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
            dispatcher.register(ClientCommandManager.literal("musicsearch")
                .then(ClientCommandManager.argument("query", StringArgumentType.greedyString())
                    .executes(context -> {
                        MusicParseSearch.search(StringArgumentType.getString(context, "query"));
                        return 1;
                    })))
        );

        // Stop all music when leaving a world
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            boolean inWorld = client.field_1687 != null;
            // Fires only on the transition, not on every later tick spent with field_1687 null.
            if (wasInWorld && !inWorld) {
                MusicPlayer.getInstance().stop();
                MusicPlayerManager.getInstance().stopAll();
            }
            wasInWorld = inWorld;
        });
    }

    // Screens are client-only classes, so the common use handler opens them through here.
    public static void openScreen(BoomBoxBlockEntity boombox) {
        class_310.method_1551().method_1507(
                new BoomBoxScreen(boombox, class_2561.method_43471("block.eventmusic.boom_box"))
        );
    }

    /**
     * Works like the overload above, but builds the super box screen with its own translation key.
     */
    public static void openScreen(SuperBoomBoxBlockEntity superBoombox) {
        class_310.method_1551().method_1507(
                new SuperBoomBoxScreen(superBoombox, class_2561.method_43471("block.eventmusic.super_boom_box"))
        );
    }
}
