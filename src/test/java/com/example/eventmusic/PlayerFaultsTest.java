/*
 * Runs two edge cases in one world: a super boom box at full volume with a loud track, and ⏹
 * pressed while a /held/ request still waits on the server.
 */
package com.example.eventmusic;

import static com.example.eventmusic.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlayerFaultsTest {
    @BeforeAll
    static void start() throws Exception {
        boot(null);
    }

    @Test
    void superBoomBoxClipsLoudSamplesInsteadOfWrappingThem() throws Exception {
        host.run("place super_boom_box 0 0 0");
        host.run("use 0 0 0");
        host.run("slide 1");
        // Clipped samples stay near their neighbours, but a wrapped one jumps across the range, as
        // 32767 + 1 becoming −32768 is a step of 65535; any step of 16384 or more counts as a
        // wrap.
        short[] samples = samples(play(mark(), "type " + url("/loud.mp3"), "press ▶"));
        for (int i = 1; i < samples.length; i++) {
            assertTrue(Math.abs(samples[i] - samples[i - 1]) < 16384, "a sample changed sign at " + i);
        }
    }

    @Test
    void stopWhileATrackLoadsLeavesNothingPlaying() throws Exception {
        host.run("place boom_box 2 0 0");
        host.run("use 2 0 0");
        int mark = mark();
        host.run("type " + url("/held/tone.mp3"));
        host.run("press ▶");
        // Polls up to 200 times 20 ms until the held request has reached the server, so ⏹ comes
        // while the track is still loading.
        for (int i = 0; i < 200 && !requests.containsKey("/held/tone.mp3"); i++) {
            Thread.sleep(20);
        }
        host.run("press ⏹");
        // Released only after ⏹, so the download finishes after the stop; the track must then
        // never start, giving a [sound] of 0.0 s and no play message.
        release.countDown();
        assertEquals(0.0, seconds(await(mark, "[sound]")));
        assertFalse(since(mark).stream().anyMatch(line -> line.contains("Играет")), since(mark).toString());
    }
}
