/*
 * Defines the payload that both boom box screens send from the client. It carries an action, the
 * target block position, a URL, a volume and a broadcast flag, and a five-field codec encodes them
 * in that order. Every field is always sent: the screens send an empty URL for STOP, VOLUME and
 * LOOP, and LOOP puts its flag in the volume field.
 */
package com.example.eventmusic.network;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record BoomBoxActionPacket(Action action, class_2338 pos, String url, float volume, boolean broadcast) implements class_8710 {
    public static final class_8710.class_9154<BoomBoxActionPacket> ID = new class_8710.class_9154<>(class_2960.method_60655("eventmusic", "boom_box_action"));
    public static final class_9139<class_2540, BoomBoxActionPacket> CODEC = class_9139.method_56906(
        Action.CODEC, BoomBoxActionPacket::action,
        class_2338.field_48404, BoomBoxActionPacket::pos,
        class_9135.field_48554, BoomBoxActionPacket::url,
        class_9135.field_48552, BoomBoxActionPacket::volume,
        class_9135.field_48547, BoomBoxActionPacket::broadcast,
        BoomBoxActionPacket::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    public enum Action {
        PLAY, STOP, VOLUME, LOOP;

        public static final class_9139<class_2540, Action> CODEC = class_9139.method_56438(
            (action, buf) -> buf.method_10817(action),
            buf -> buf.method_10818(Action.class)
        );
    }
}
