/*
 * Keeps one map of BoomBoxPlayer and one of SuperBoomBoxPlayer, each keyed by class_2338 position,
 * behind a single shared instance returned by getInstance. Players are created on first lookup,
 * and the stop, volume and loop calls take a position and act on whichever maps hold an entry for
 * it. ConcurrentHashMap lets these maps be used from several threads.
 */
package com.example.eventmusic;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2338;

public class MusicPlayerManager {
    private static final MusicPlayerManager INSTANCE = new MusicPlayerManager();

    private final ConcurrentHashMap<class_2338, BoomBoxPlayer> boomBoxPlayers = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<class_2338, SuperBoomBoxPlayer> superBoomBoxPlayers = new ConcurrentHashMap<>();

    private MusicPlayerManager() {}

    public static MusicPlayerManager getInstance() {
        return INSTANCE;
    }

    public BoomBoxPlayer getBoomBoxPlayer(class_2338 pos, boolean isLooping) {
        // computeIfAbsent applies isLooping only when it creates a player; an existing player at
        // pos is returned unchanged, and updateLooping is the way to change it.
        return boomBoxPlayers.computeIfAbsent(pos, key -> {
            BoomBoxPlayer player = new BoomBoxPlayer(key);
            player.setLooping(isLooping);
            return player;
        });
    }

    public SuperBoomBoxPlayer getSuperBoomBoxPlayer(class_2338 pos, boolean isLooping) {
        return superBoomBoxPlayers.computeIfAbsent(pos, key -> {
            SuperBoomBoxPlayer player = new SuperBoomBoxPlayer(key);
            player.setLooping(isLooping);
            return player;
        });
    }

    public void stopPlayer(class_2338 pos) {
        // Removing before stopping means the next lookup at this position builds a new player
        // instead of returning the stopped one; a position present in both maps has both players
        // stopped.
        BoomBoxPlayer boomPlayer = boomBoxPlayers.remove(pos);
        if (boomPlayer != null) {
            boomPlayer.stop();
        }
        SuperBoomBoxPlayer superPlayer = superBoomBoxPlayers.remove(pos);
        if (superPlayer != null) {
            superPlayer.stop();
        }
    }

    public void stopAll() {
        // Every player is stopped before its map is cleared, so none is dropped while still
        // running.
        boomBoxPlayers.values().forEach(BoomBoxPlayer::stop);
        boomBoxPlayers.clear();
        superBoomBoxPlayers.values().forEach(SuperBoomBoxPlayer::stop);
        superBoomBoxPlayers.clear();
    }

    public void updateVolume(class_2338 pos, float volume) {
        // Only players that already exist are updated and none is created, so a volume change for
        // an unknown position has no effect.
        BoomBoxPlayer boomPlayer = boomBoxPlayers.get(pos);
        if (boomPlayer != null) {
            boomPlayer.setVolume(volume);
        }
        SuperBoomBoxPlayer superPlayer = superBoomBoxPlayers.get(pos);
        if (superPlayer != null) {
            superPlayer.setVolume(volume);
        }
    }

    public void updateLooping(class_2338 pos, boolean looping) {
        BoomBoxPlayer boomPlayer = boomBoxPlayers.get(pos);
        if (boomPlayer != null) {
            boomPlayer.setLooping(looping);
        }
        SuperBoomBoxPlayer superPlayer = superBoomBoxPlayers.get(pos);
        if (superPlayer != null) {
            superPlayer.setLooping(looping);
        }
    }
}
