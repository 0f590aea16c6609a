/*
 * Defines an empty payload on channel eventmusic:stop_music that tells its receiver to stop its
 * music; ID, CODEC and method_56479 play the same roles as in the other packets.
 */
package com.example.eventmusic.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Carries nothing: the receiver stops all of its music.
 */
public record StopMusicPacket() implements class_8710 {
    public static final class_8710.class_9154<StopMusicPacket> ID = new class_8710.class_9154<>(class_2960.method_60655("eventmusic", "stop_music"));
    /**
     * With no fields to write, the codec is built from one ready instance rather than from
     * accessors.
     */
    public static final class_9139<class_2540, StopMusicPacket> CODEC = class_9139.method_56431(new StopMusicPacket());
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
