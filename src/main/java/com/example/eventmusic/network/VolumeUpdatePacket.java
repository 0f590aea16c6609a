/*
 * Payload pairing a block position with a float volume; the codec writes the position and then the
 * volume, and rebuilds the record from them. No range is checked here, so whatever float the
 * sender writes arrives unchanged.
 */
package com.example.eventmusic.network;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record VolumeUpdatePacket(class_2338 pos, float volume) implements class_8710 {
    public static final class_8710.class_9154<VolumeUpdatePacket> ID = new class_8710.class_9154<>(class_2960.method_60655("eventmusic", "volume_update"));
    public static final class_9139<class_2540, VolumeUpdatePacket> CODEC = class_9139.method_56435(
            class_2338.field_48404,
            VolumeUpdatePacket::pos,
            class_9135.field_48552,
            VolumeUpdatePacket::volume,
            VolumeUpdatePacket::new
    );
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
