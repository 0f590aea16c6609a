package com.example.eventmusic;

import static com.example.eventmusic.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.eventmusic.block.entity.BoomBoxBlockEntity;
import com.example.eventmusic.block.entity.SuperBoomBoxBlockEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PersistenceTest {
    @BeforeAll
    static void start() throws Exception {
        boot("{\"blockUrls\": {\"unknown\": \"http://saved/a.mp3\"}, \"blockVolumes\": {\"unknown\": 0.25},"
                + " \"blockLooping\": {\"unknown\": true}, \"superBlockUrls\": {\"unknown\": \"http://saved/b.mp3\"},"
                + " \"superBlockVolumes\": {\"unknown\": 0.75}, \"superBlockLooping\": {\"unknown\": true}}");
    }

    @Test
    void settingsAreReadBackAtStartAndEveryChangeIsSavedToConfigAndNbt() throws Exception {
        int mark = mark();
        host.run("place boom_box 0 0 0");
        host.run("use 0 0 0");
        host.run("place super_boom_box 1 0 0");
        host.run("use 1 0 0");
        assertEquals("[screen] Boom Box | URL \"http://saved/a.mp3\" | ▶ | ⏹ | 🔁 | Громкость:  (0.25)", since(mark).get(0));
        assertEquals("[screen] Super Boom Box | URL \"http://saved/b.mp3\" | ▶ | ⏹ | 🔁 | Громкость:  (0.75)", since(mark).get(1));

        host.run("place super_boom_box 3 0 0");
        host.run("use 3 0 0");
        host.run("type " + url("/missing.mp3"));
        host.run("press ▶");
        host.run("slide 0.5");
        host.run("press 🔁");
        host.run("place boom_box 4 0 0");
        host.run("use 4 0 0");
        host.run("slide 0.125");
        JsonObject saved = JsonParser.parseString(Files.readString(Path.of("config", "eventmusic.json"))).getAsJsonObject();
        assertEquals(url("/missing.mp3"), saved.getAsJsonObject("superBlockUrls").get("unknown").getAsString());
        assertEquals(0.5f, saved.getAsJsonObject("superBlockVolumes").get("unknown").getAsFloat());
        assertFalse(saved.getAsJsonObject("superBlockLooping").get("unknown").getAsBoolean());
        assertEquals(0.125f, saved.getAsJsonObject("blockVolumes").get("unknown").getAsFloat());

        class_2338 pos = new class_2338(3, 0, 0);
        class_2487 nbt = host.world.method_8321(pos).method_38244(null);
        SuperBoomBoxBlockEntity loaded = new SuperBoomBoxBlockEntity(pos, host.world.method_8320(pos));
        loaded.method_58690(nbt, null);
        assertEquals(url("/missing.mp3"), loaded.getUrl());
        assertEquals(0.5f, loaded.getVolume());
        assertFalse(loaded.isLooping());
        nbt = host.world.method_8321(new class_2338(4, 0, 0)).method_38244(null);
        BoomBoxBlockEntity box = new BoomBoxBlockEntity(pos, host.world.method_8320(pos));
        box.method_58690(nbt, null);
        assertEquals(0.125f, box.getVolume());
        assertTrue(box.isLooping());
    }
}
