/*
 * Defines the payload that asks a receiver to play a url for itself at a volume. ID names its
 * channel eventmusic:play_music, CODEC turns the record into bytes and back, and method_56479
 * returns ID for any instance.
 */
package com.example.eventmusic.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Tells a receiver to play a url for himself at a given volume.
 */
public record PlayMusicPacket(String url, float volume) implements class_8710 {
    public static final class_8710.class_9154<PlayMusicPacket> ID = new class_8710.class_9154<>(class_2960.method_60655("eventmusic", "play_music"));
    /**
     * Writes url then volume through the accessors and reads them back in the same order into the
     * constructor, so both sides must keep that order.
     */
    public static final class_9139<class_2540, PlayMusicPacket> CODEC = class_9139.method_56435(
            class_9135.field_48554,
            PlayMusicPacket::url,
            class_9135.field_48552,
            PlayMusicPacket::volume,
            PlayMusicPacket::new
    );
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
