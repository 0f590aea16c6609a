package com.example.eventmusic;

/**
 * The track that /src plays for the player himself: a BoomBoxPlayer tied to no block.
 */
public class MusicPlayer extends BoomBoxPlayer {
    /**
     * One shared player for all /src playback, built when the class loads.
     */
    private static final MusicPlayer INSTANCE = new MusicPlayer();

    private MusicPlayer() {
        super(null);
    }

    public static MusicPlayer getInstance() {
        return INSTANCE;
    }
}
