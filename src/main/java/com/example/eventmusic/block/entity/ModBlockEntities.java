/*
 * Registers the two block entity types under the "eventmusic" namespace and keeps them in static
 * fields. register() must run before either block entity is constructed, because both constructors
 * pass these fields to their superclass, and the fields stay null until then.
 */
package com.example.eventmusic.block.entity;

import com.example.eventmusic.EventMusicMod;

import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModBlockEntities {
    public static class_2591<BoomBoxBlockEntity> BOOM_BOX;
    public static class_2591<SuperBoomBoxBlockEntity> SUPER_BOOM_BOX;

    public static void register() {
        BOOM_BOX = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("eventmusic", "boom_box"),
                class_2591.class_2592.method_20528(BoomBoxBlockEntity::new, EventMusicMod.BOOM_BOX).build()
        );

        SUPER_BOOM_BOX = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("eventmusic", "super_boom_box"),
                class_2591.class_2592.method_20528(SuperBoomBoxBlockEntity::new, EventMusicMod.SUPER_BOOM_BOX).build()
        );
    }
}
