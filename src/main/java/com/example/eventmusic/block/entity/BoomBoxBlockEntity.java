/*
 * Holds one boom box's URL, volume and loop flag as a block entity. The constructor loads all
 * three from ConfigManager under a key made from the dimension and the packed position. Each
 * setter stores the value in its field, writes it back to ConfigManager under that same key, marks
 * the entity dirty and then calls sync(). The three values are also saved to and loaded from NBT
 * under the tags "url", "volume" and "looping".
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

public class BoomBoxBlockEntity extends class_2586 implements class_3908 {
    /**
     * These defaults hold only until the constructor replaces all three with ConfigManager's
     * values.
     */
    private String url = "";
    private float volume = 0.5f;
    private boolean isLooping = false;
    /**
     * Fixed at construction, and used for every ConfigManager read and write in this class.
     */
    private final String key;

    public BoomBoxBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.BOOM_BOX, pos, state);
        // The key combines the dimension id with the packed block position, so one block's
        // settings never mix with another's. When no world is attached yet, "unknown" stands in
        // for the dimension.
        this.key = (field_11863 != null ? field_11863.method_27983().method_29177().toString() : "unknown") + ":" + pos.method_10063();
        this.url = ConfigManager.getBlockUrl(key);
        this.volume = ConfigManager.getBlockVolume(key);
        this.isLooping = ConfigManager.getBlockLooping(key);
    }

    public String getUrl() { return url; }
    public void setUrl(String url) {
        this.url = url;
        ConfigManager.setBlockUrl(key, url);
        // The entity is marked dirty before sync() so the change is saved along with the world;
        // setVolume and setLooping keep the same order.
        method_5431();
        sync();
    }

    public float getVolume() { return volume; }
    public void setVolume(float volume) {
        this.volume = volume;
        ConfigManager.setBlockVolume(key, volume);
        method_5431();
        sync();
    }

    public boolean isLooping() { return isLooping; }
    public void setLooping(boolean looping) {
        this.isLooping = looping;
        ConfigManager.setBlockLooping(key, looping);
        method_5431();
        sync();
    }

    private void sync() {
        // The update is sent only on the server side and only when a world is attached, so a
        // setter called on the client changes just the field and ConfigManager.
        if (field_11863 != null && !field_11863.field_9236) {
            // The same state is passed as both old and new, so the block does not change but
            // listeners at this position are notified again.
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
        // Values read here replace the ones the constructor loaded from ConfigManager; a missing
        // tag gives an empty URL, volume 0 or no looping.
        this.url = nbt.method_10558("url");
        this.volume = nbt.method_10583("volume");
        this.isLooping = nbt.method_10577("looping");
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("block.eventmusic.boom_box");
    }

    @Nullable
    @Override
    public class_1703 createMenu(int syncId, class_1661 inv, class_1657 player) {
        return null;
    }
}
