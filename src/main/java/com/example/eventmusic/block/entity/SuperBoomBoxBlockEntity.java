/*
 * Stores the super boom box's URL, volume and loop flag in the same way as the regular boom box
 * entity. It has its own registered type and reads and writes through ConfigManager's
 * getSuperBlock and setSuperBlock methods. Each setter stores the value, writes it to
 * ConfigManager, marks the entity dirty and, on the server, sends a block update. NBT uses the
 * same three tag names, "url", "volume" and "looping".
 */
package com.example.eventmusic.block.entity;

import com.example.eventmusic.ConfigManager;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3908;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

public class SuperBoomBoxBlockEntity extends class_2586 implements class_3908 {
    private String url = "";
    /**
     * This default is full volume, where the regular box uses 0.5, but the constructor replaces it
     * from ConfigManager.
     */
    private float volume = 1.0f;
    private boolean isLooping = false;
    private final String key;

    public SuperBoomBoxBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.SUPER_BOOM_BOX, pos, state);
        // The key has the same format as the regular boom box's: the dimension id or "unknown", a
        // colon, then the position packed into a long.
        this.key = (field_11863 != null ? field_11863.method_27983().method_29177().toString() : "unknown") + ":" + pos.method_10063();
        this.url = ConfigManager.getSuperBlockUrl(key);
        this.volume = ConfigManager.getSuperBlockVolume(key);
        this.isLooping = ConfigManager.getSuperBlockLooping(key);
    }

    public String getUrl() { return url; }
    public void setUrl(String url) {
        this.url = url;
        ConfigManager.setSuperBlockUrl(key, url);
        method_5431();
        sync();
    }

    public float getVolume() { return volume; }
    public void setVolume(float volume) {
        this.volume = volume;
        ConfigManager.setSuperBlockVolume(key, volume);
        method_5431();
        sync();
    }

    public boolean isLooping() { return isLooping; }
    public void setLooping(boolean looping) {
        this.isLooping = looping;
        ConfigManager.setSuperBlockLooping(key, looping);
        method_5431();
        sync();
    }

    private void sync() {
        // The update is skipped on the client and when no world is attached, so only server-side
        // changes send a block update.
        if (field_11863 != null && !field_11863.field_9236) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        nbt.method_10582("url", url);
        nbt.method_10548("volume", volume);
        nbt.method_10556("looping", isLooping);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        // NBT values overwrite the ones the constructor loaded from ConfigManager; absent tags
        // give an empty URL, volume 0 and no looping.
        this.url = nbt.method_10558("url");
        this.volume = nbt.method_10583("volume");
        this.isLooping = nbt.method_10577("looping");
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("block.eventmusic.super_boom_box");
    }

    @Nullable
    @Override
    public class_1703 createMenu(int syncId, class_1661 inv, class_1657 player) {
        return null;
    }
}
