/*
 * Block whose method_10123 gives each placed copy a BoomBoxBlockEntity at its position. On the
 * server side, onUse passes that entity to the player's method_17355. In method_9576, the server
 * sends a StopBoomBoxPacket for the position to every player in method_3760().method_14571()
 * before the parent handling runs.
 */
package com.example.eventmusic.block;

import com.example.eventmusic.block.entity.BoomBoxBlockEntity;
import com.example.eventmusic.network.StopBoomBoxPacket;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public class BoomBoxBlock extends class_2248 implements class_2343 {

    public BoomBoxBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new BoomBoxBlockEntity(pos, state);
    }

    protected class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // When field_9236 is true the lookup is skipped, but class_1269.field_5812 is returned on
        // both sides.
        if (!world.field_9236) {
            class_2586 blockEntity = world.method_8321(pos);
            // The pattern match skips a missing entity or one of another type at pos.
            if (blockEntity instanceof BoomBoxBlockEntity boomBox) {
                player.method_17355(boomBox);
            }
        }
        return class_1269.field_5812;
    }

    @Override
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        if (!world.field_9236 && world.method_8503() != null) {
            StopBoomBoxPacket packet = new StopBoomBoxPacket(pos);
            // One packet object is built and sent to each listed player, whatever their distance
            // from pos.
            for (class_3222 serverPlayer : world.method_8503().method_3760().method_14571()) {
                ServerPlayNetworking.send(serverPlayer, packet);
            }
        }
        // The parent's result is returned unchanged after the packets are sent.
        return super.method_9576(world, pos, state, player);
    }
}
