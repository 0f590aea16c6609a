/*
 * Payload that carries only a block position, with the id "eventmusic:stop_boom_box". Its codec
 * writes and reads that position alone.
 */
package com.example.eventmusic.network;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record StopBoomBoxPacket(class_2338 pos) implements class_8710 {
    public static final class_8710.class_9154<StopBoomBoxPacket> ID = new class_8710.class_9154<>(class_2960.method_60655("eventmusic", "stop_boom_box"));
    public static final class_9139<class_2540, StopBoomBoxPacket> CODEC = class_9139.method_56434(
            class_2338.field_48404,
            StopBoomBoxPacket::pos,
            StopBoomBoxPacket::new
    );
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
