/*
 * Payload carrying a block position and a loop flag. Its codec writes the position first and the
 * flag second, then rebuilds the record from them in the same order under the id
 * "eventmusic:loop_update".
 */
package com.example.eventmusic.network;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record LoopUpdatePacket(class_2338 pos, boolean looping) implements class_8710 {
    public static final class_8710.class_9154<LoopUpdatePacket> ID = new class_8710.class_9154<>(class_2960.method_60655("eventmusic", "loop_update"));
    public static final class_9139<class_2540, LoopUpdatePacket> CODEC = class_9139.method_56435(
            class_2338.field_48404,
            LoopUpdatePacket::pos,
            class_9135.field_48547,
            LoopUpdatePacket::looping,
            LoopUpdatePacket::new
    );
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
