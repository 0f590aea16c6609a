/*
 * Seeds the config with a boom box at x = 0 and a super boom box at x = 1, then opens screens,
 * plays and changes settings on those and on new blocks. It reads the settings back from the
 * config file and from NBT written by one block entity and loaded into a fresh one. key() builds
 * keys in the form the config uses, so saved() can look up each block by x.
 */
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
        // Keys for x = 0 and x = 1, quoted for the JSON text; each of the six maps holds one of
        // them.
        String a = "\"" + key(0) + "\"";
        String b = "\"" + key(1) + "\"";
        boot("{\"blockUrls\": {" + a + ": \"http://saved/a.mp3\"}, \"blockVolumes\": {" + a + ": 0.25},"
                + " \"blockLooping\": {" + a + ": true}, \"superBlockUrls\": {" + b + ": \"http://saved/b.mp3\"},"
                + " \"superBlockVolumes\": {" + b + ": 0.75}, \"superBlockLooping\": {" + b + ": true}}");
    }

    @Test
    void eachBlockKeepsItsOwnSettingsInConfigAndNbt() throws Exception {
        int mark = mark();
        for (String line : new String[] {"place boom_box 0 0 0", "use 0 0 0", "place super_boom_box 1 0 0", "use 1 0 0",
                "place boom_box 2 0 0", "use 2 0 0", "place super_boom_box 3 0 0", "use 3 0 0"}) {
            host.run(line);
        }
        // Seeded blocks show their stored url, volume and the 🔁 of a looping block; new ones show
        // defaults, 0.5 for a boom box and 1.0 for a super boom box.
        assertEquals("[screen] Boom Box | URL \"http://saved/a.mp3\" | ▶ | ⏹ | 🔁 | Громкость: 25% (0.25)", since(mark).get(0));
        assertEquals("[screen] Super Boom Box | URL \"http://saved/b.mp3\" | ▶ | ⏹ | 🔁 | Громкость: 75% (0.75)", since(mark).get(1));
        assertEquals("[screen] Boom Box | URL \"\" | ▶ | ⏹ | 🔂 | Громкость: 50% (0.5)", since(mark).get(2));
        assertEquals("[screen] Super Boom Box | URL \"\" | ▶ | ⏹ | 🔂 | Громкость: 100% (1.0)", since(mark).get(3));

        // The last screen opened above is the super boom box at x = 3, so the first four lines act
        // on it; each later group opens its block, types, presses ▶, slides and presses 🔂, and 🔁
        // right after turns looping back off, hence false for x = 4 and 5.
        for (String line : new String[] {"type " + url("/c.mp3"), "press ▶", "slide 0.5", "press 🔂",
                "place super_boom_box 5 0 0", "use 5 0 0", "type " + url("/d.mp3"), "press ▶", "slide 0.25", "press 🔂", "press 🔁",
                "use 2 0 0", "type " + url("/e.mp3"), "press ▶", "slide 0.125", "press 🔂",
                "place boom_box 4 0 0", "use 4 0 0", "type " + url("/f.mp3"), "press ▶", "slide 0.375", "press 🔂", "press 🔁"}) {
            host.run(line);
        }
        // Blocks 0 and 1 were never touched and keep the seeded values; every volume here is a
        // binary fraction such as 0.125, so its float prints exactly as in the expected string.
        assertEquals("http://saved/a.mp3 0.25 true", saved("block", 0));
        assertEquals(url("/e.mp3") + " 0.125 true", saved("block", 2));
        assertEquals(url("/f.mp3") + " 0.375 false", saved("block", 4));
        assertEquals("http://saved/b.mp3 0.75 true", saved("superBlock", 1));
        assertEquals(url("/c.mp3") + " 0.5 true", saved("superBlock", 3));
        assertEquals(url("/d.mp3") + " 0.25 false", saved("superBlock", 5));

        class_2338 pos = new class_2338(3, 0, 0);
        // The entity at x = 3 writes its NBT and a new entity reads it, so the asserted values can
        // come only from that NBT.
        class_2487 nbt = host.world.method_8321(pos).method_38244(null);
        SuperBoomBoxBlockEntity loaded = new SuperBoomBoxBlockEntity(pos, host.world.method_8320(pos));
        loaded.method_58690(nbt, null);
        assertEquals(url("/c.mp3"), loaded.getUrl());
        assertEquals(0.5f, loaded.getVolume());
        assertTrue(loaded.isLooping());
        // The same round trip for the boom box at x = 4, whose looping had been turned off again.
        nbt = host.world.method_8321(new class_2338(4, 0, 0)).method_38244(null);
        BoomBoxBlockEntity box = new BoomBoxBlockEntity(pos, host.world.method_8320(pos));
        box.method_58690(nbt, null);
        assertEquals(url("/f.mp3"), box.getUrl());
        assertEquals(0.375f, box.getVolume());
        assertFalse(box.isLooping());
    }

    /**
     * Position key as stored in the config: the prefix unknown: followed by method_10063 of (x, 0,
     * 0).
     */
    private static String key(int x) {
        return "unknown:" + new class_2338(x, 0, 0).method_10063();
    }

    /**
     * Joins url, volume and looping for one block from the Urls, Volumes and Looping maps under
     * the prefix block or superBlock; a missing key throws and fails the test.
     */
    private static String saved(String map, int x) throws Exception {
        JsonObject config = JsonParser.parseString(Files.readString(Path.of("config", "eventmusic.json"))).getAsJsonObject();
        String key = key(x);
        return config.getAsJsonObject(map + "Urls").get(key).getAsString() + " " + config.getAsJsonObject(map + "Volumes").get(key).getAsFloat()
                + " " + config.getAsJsonObject(map + "Looping").get(key).getAsBoolean();
    }
}
