/*
 * Keeps per-player and per-block music settings in static in-memory maps and persists them as one
 * pretty-printed JSON file, eventmusic.json, in the Fabric config directory. load() fills the maps
 * from up to eight named sections of that file. Every setter updates one map and then calls
 * save(), which rebuilds the whole document from all eight maps and overwrites the file. Getters
 * never touch the file and return fixed defaults for unknown keys: an empty string for URLs, false
 * for looping, 0.5 for player and block volumes and 1.0 for super block volumes.
 */
package com.example.eventmusic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public class ConfigManager {
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("eventmusic.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Keyed by UUID in memory but written under the UUID's string form, which load() parses back
     * with UUID.fromString.
     */
    private static final Map<UUID, Float> volumeMap = new HashMap<>();
    private static final Map<UUID, String> lastUrlMap = new HashMap<>();
    /**
     * Block keys are opaque strings, stored and written exactly as callers pass them.
     */
    private static final Map<String, String> blockUrlMap = new HashMap<>();
    private static final Map<String, Float> blockVolumeMap = new HashMap<>();
    private static final Map<String, Boolean> blockLoopingMap = new HashMap<>();

    public static void load() {
        // With no file yet, the maps keep their contents and getters return defaults; the next
        // save() creates the file.
        if (!CONFIG_PATH.toFile().exists()) {
            return;
        }

        try (Reader reader = new FileReader(CONFIG_PATH.toFile())) {
            JsonObject obj = GSON.fromJson(reader, JsonObject.class);
            // Empty config file
            if (obj == null) {
                return;
            }
            
            // Every section is optional. load() only adds or overwrites entries and never clears a
            // map, so a second call merges the file over what is already in memory.
            if (obj.has("volumes")) {
                JsonObject volumes = obj.getAsJsonObject("volumes");
                for (Map.Entry<String, JsonElement> entry : volumes.entrySet()) {
                    // A key that is not a valid UUID, or a value that is not a number, throws a
                    // RuntimeException that ends the whole load here. Entries already read stay,
                    // and all later entries and sections are skipped.
                    volumeMap.put(UUID.fromString(entry.getKey()), entry.getValue().getAsFloat());
                }
            }
            
            if (obj.has("urls")) {
                JsonObject urls = obj.getAsJsonObject("urls");
                for (Map.Entry<String, JsonElement> entry : urls.entrySet()) {
                    lastUrlMap.put(UUID.fromString(entry.getKey()), entry.getValue().getAsString());
                }
            }
            
            if (obj.has("blockUrls")) {
                JsonObject blockUrls = obj.getAsJsonObject("blockUrls");
                for (Map.Entry<String, JsonElement> entry : blockUrls.entrySet()) {
                    blockUrlMap.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            
            if (obj.has("blockVolumes")) {
                JsonObject blockVolumes = obj.getAsJsonObject("blockVolumes");
                for (Map.Entry<String, JsonElement> entry : blockVolumes.entrySet()) {
                    blockVolumeMap.put(entry.getKey(), entry.getValue().getAsFloat());
                }
            }
            
            if (obj.has("blockLooping")) {
                JsonObject blockLooping = obj.getAsJsonObject("blockLooping");
                for (Map.Entry<String, JsonElement> entry : blockLooping.entrySet()) {
                    blockLoopingMap.put(entry.getKey(), entry.getValue().getAsBoolean());
                }
            }

            if (obj.has("superBlockUrls")) {
                JsonObject superBlockUrls = obj.getAsJsonObject("superBlockUrls");
                for (Map.Entry<String, JsonElement> entry : superBlockUrls.entrySet()) {
                    superBlockUrlMap.put(entry.getKey(), entry.getValue().getAsString());
                }
            }

            if (obj.has("superBlockVolumes")) {
                JsonObject superBlockVolumes = obj.getAsJsonObject("superBlockVolumes");
                for (Map.Entry<String, JsonElement> entry : superBlockVolumes.entrySet()) {
                    superBlockVolumeMap.put(entry.getKey(), entry.getValue().getAsFloat());
                }
            }

            if (obj.has("superBlockLooping")) {
                JsonObject superBlockLooping = obj.getAsJsonObject("superBlockLooping");
                for (Map.Entry<String, JsonElement> entry : superBlockLooping.entrySet()) {
                    superBlockLoopingMap.put(entry.getKey(), entry.getValue().getAsBoolean());
                }
            }
        } catch (IOException | RuntimeException e) {
            // Gson parse errors are RuntimeExceptions too, so a malformed file is logged here
            // instead of reaching the caller.
            System.err.println("Failed to load config: " + e.getMessage());
        }
    }

    public static void save() {
        // Every section is written, empty ones as {}, so a saved file always holds all eight keys.
        // These key names must stay identical to the ones load() reads.
        JsonObject root = new JsonObject();
        
        JsonObject volumes = new JsonObject();
        volumeMap.forEach((uuid, vol) -> volumes.addProperty(uuid.toString(), vol));
        root.add("volumes", volumes);
        
        JsonObject urls = new JsonObject();
        lastUrlMap.forEach((uuid, url) -> urls.addProperty(uuid.toString(), url));
        root.add("urls", urls);
        
        JsonObject blockUrls = new JsonObject();
        blockUrlMap.forEach((key, url) -> blockUrls.addProperty(key, url));
        root.add("blockUrls", blockUrls);
        
        JsonObject blockVolumes = new JsonObject();
        blockVolumeMap.forEach((key, vol) -> blockVolumes.addProperty(key, vol));
        root.add("blockVolumes", blockVolumes);
        
        JsonObject blockLooping = new JsonObject();
        blockLoopingMap.forEach((key, loop) -> blockLooping.addProperty(key, loop));
        root.add("blockLooping", blockLooping);

        JsonObject superBlockUrls = new JsonObject();
        superBlockUrlMap.forEach((key, url) -> superBlockUrls.addProperty(key, url));
        root.add("superBlockUrls", superBlockUrls);

        JsonObject superBlockVolumes = new JsonObject();
        superBlockVolumeMap.forEach((key, vol) -> superBlockVolumes.addProperty(key, vol));
        root.add("superBlockVolumes", superBlockVolumes);

        JsonObject superBlockLooping = new JsonObject();
        superBlockLoopingMap.forEach((key, loop) -> superBlockLooping.addProperty(key, loop));
        root.add("superBlockLooping", superBlockLooping);

        // FileWriter truncates and rewrites the file on each call. A failure is only logged, which
        // leaves the maps holding changes the file lacks.
        try (Writer writer = new FileWriter(CONFIG_PATH.toFile())) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            System.err.println("Failed to save config: " + e.getMessage());
        }
    }

    public static float getVolume(UUID uuid) {
        // Volumes are stored exactly as given; nothing here clamps them to a range.
        return volumeMap.getOrDefault(uuid, 0.5f);
    }

    public static void setVolume(UUID uuid, float volume) {
        volumeMap.put(uuid, volume);
        // Each setter saves at once, so every single change costs a full file rewrite.
        save();
    }

    public static String getLastUrl(UUID uuid) {
        // Returns an empty string, never null, when no URL was saved.
        return lastUrlMap.getOrDefault(uuid, "");
    }

    public static void setLastUrl(UUID uuid, String url) {
        lastUrlMap.put(uuid, url);
        save();
    }

    public static String getBlockUrl(String key) {
        return blockUrlMap.getOrDefault(key, "");
    }

    public static void setBlockUrl(String key, String url) {
        blockUrlMap.put(key, url);
        save();
    }

    public static float getBlockVolume(String key) {
        return blockVolumeMap.getOrDefault(key, 0.5f);
    }

    public static void setBlockVolume(String key, float volume) {
        blockVolumeMap.put(key, volume);
        save();
    }

    public static boolean getBlockLooping(String key) {
        return blockLoopingMap.getOrDefault(key, false);
    }

    public static void setBlockLooping(String key, boolean looping) {
        blockLoopingMap.put(key, looping);
        save();
    }

    /**
     * Declared below the methods that use them; static initializers run when the class
     * initializes, before load() or save() can be called from outside.
     */
    private static final Map<String, String> superBlockUrlMap = new HashMap<>();
    private static final Map<String, Float> superBlockVolumeMap = new HashMap<>();
    private static final Map<String, Boolean> superBlockLoopingMap = new HashMap<>();

    public static String getSuperBlockUrl(String key) {
        return superBlockUrlMap.getOrDefault(key, "");
    }

    public static void setSuperBlockUrl(String key, String url) {
        superBlockUrlMap.put(key, url);
        save();
    }

    public static float getSuperBlockVolume(String key) {
        // Defaults to 1.0, while plain block and player volumes default to 0.5.
        return superBlockVolumeMap.getOrDefault(key, 1.0f);
    }

    public static void setSuperBlockVolume(String key, float volume) {
        superBlockVolumeMap.put(key, volume);
        save();
    }

    public static boolean getSuperBlockLooping(String key) {
        return superBlockLoopingMap.getOrDefault(key, false);
    }

    public static void setSuperBlockLooping(String key, boolean looping) {
        superBlockLoopingMap.put(key, looping);
        save();
    }
}
