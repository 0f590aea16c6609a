/*
 * Payload carrying a URL, a volume and a source block position, which its three-field codec writes
 * in exactly that order. Fields are decoded purely by their position in the stream, not by name,
 * so sender and receiver must both use this codec.
 */
package com.example.eventmusic.network;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record PlayMusicAtPosPacket(String url, float volume, class_2338 sourcePos) implements class_8710 {
    public static final class_8710.class_9154<PlayMusicAtPosPacket> ID = new class_8710.class_9154<>(class_2960.method_60655("eventmusic", "play_music_pos"));
    public static final class_9139<class_2540, PlayMusicAtPosPacket> CODEC = class_9139.method_56436(
            class_9135.field_48554,
            PlayMusicAtPosPacket::url,
            class_9135.field_48552,
            PlayMusicAtPosPacket::volume,
            class_2338.field_48404,
            PlayMusicAtPosPacket::sourcePos,
            PlayMusicAtPosPacket::new
    );
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
