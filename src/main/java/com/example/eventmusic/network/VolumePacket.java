/*
 * Wraps one float for channel eventmusic:volume; CODEC encodes just that field, and method_56479
 * gives back ID.
 */
package com.example.eventmusic.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Carries a new volume for the receiver's own track.
 */
public record VolumePacket(float volume) implements class_8710 {
    public static final class_8710.class_9154<VolumePacket> ID = new class_8710.class_9154<>(class_2960.method_60655("eventmusic", "volume"));
    /**
     * Single-field codec: volume is written through its accessor and read straight into the
     * constructor, and CommandsTest sends 0.75f and expects an equal record back.
     */
    public static final class_9139<class_2540, VolumePacket> CODEC = class_9139.method_56434(
            class_9135.field_48552,
            VolumePacket::volume,
            VolumePacket::new
    );
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
