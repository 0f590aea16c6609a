/*
 * Drives boom boxes through the example host as a player would: place a block, use it to open its
 * screen, then type, press ▶, ⏹, 🔂 or 🔁 and slide. It checks the block entity, the screen and
 * particle lines in the log, and the [sound] line printed for a finished or stopped track, whose
 * peak and length measure loudness and cut-off. All tests share one world booted once without a
 * config, so each places its block at its own x to keep blocks and their music apart.
 */
package com.example.eventmusic;

import static com.example.eventmusic.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.eventmusic.block.entity.BoomBoxBlockEntity;
import net.minecraft.class_2338;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BoomBoxTest {
    @BeforeAll
    static void start() throws Exception {
        boot(null);
    }

    /**
     * Reads back the block entity at (x, 0, 0); the cast fails if no boom box stands at that x.
     */
    private static BoomBoxBlockEntity box(int x) {
        return (BoomBoxBlockEntity) host.world.method_8321(new class_2338(x, 0, 0));
    }

    /**
     * Places the block and uses it, so its screen is the one that later type, press and slide
     * lines act on, then moves the player onto the block's x so its buttons are within reach.
     */
    private static void open(String block, int x) {
        host.run("place " + block + " " + x + " 0 0");
        host.run("use " + x + " 0 0");
        host.run("move " + x + " 0 0");
    }

    // Presses ▶ beside the block, walks to x while the track plays, and gives the peak of its second half.
    private static int peakAfterWalkingTo(int x) throws Exception {
        // Taken before pressing so that both waits below see only lines from this playback.
        int mark = mark();
        host.run("press ▶");
        // Waiting for the play message first means the walk happens while the track is sounding.
        await(mark, "Играет");
        host.run("move " + x + " 0 0");
        // The [sound] line names a WAV file of what was heard, which samples() decodes.
        short[] samples = samples(await(mark, "[sound]"));
        int peak = 0;
        // Only the second half counts, after the walk: with 10 samples the loop reads indices 5 to
        // 9, skipping the loud start next to the block.
        for (int i = samples.length / 2; i < samples.length; i++) {
            peak = Math.max(peak, Math.abs(samples[i]));
        }
        return peak;
    }

    @Test
    void usingABoomBoxOpensItsScreenFilledFromTheBlock() {
        host.run("place boom_box 0 0 0");
        int mark = mark();
        host.run("use 0 0 0");
        assertEquals("[screen] Boom Box | URL \"\" | ▶ | ⏹ | 🔂 | Громкость: 50% (0.5)", since(mark).get(0));
    }

    @Test
    void playButtonStoresTheTrimmedUrlAndPlaysItFromTheBlock() throws Exception {
        open("boom_box", 2);
        host.run("slide 0.5");
        int mark = mark();
        String sound = play(mark, "type   " + url("/tone.mp3") + "  ", "press ▶");
        assertEquals(url("/tone.mp3"), box(2).getUrl());
        assertTrue(since(mark).contains("[particle] note at 2.5 1.2 0.5"));
        assertEquals(8000, peak(sound), 1200);
    }

    @Test
    void aBlankUrlOrAPlayerOutOfReachSendsNothing() throws Exception {
        open("boom_box", 4);
        String before = box(4).getUrl();
        int mark = mark();
        host.run("type    ");
        host.run("press ▶");
        host.run("type " + url("/tone.mp3"));
        host.run("move 13 0 0");
        host.run("press ▶");
        Thread.sleep(300);
        assertEquals(before, box(4).getUrl());
        assertFalse(since(mark).stream().anyMatch(line -> line.contains("загружается")));
    }

    @Test
    void stopButtonStopsTheBlock() throws Exception {
        open("boom_box", 6);
        int mark = mark();
        host.run("type " + url("/tone.mp3"));
        host.run("press ▶");
        await(mark, "Играет: tone");
        host.run("press ⏹");
        assertTrue(seconds(await(mark, "[sound]")) < 0.9);
    }

    @Test
    void loopButtonFlipsTheFlagAndReplaysUntilStopped() throws Exception {
        open("boom_box", 8);
        int mark = mark();
        host.run("press 🔂");
        assertTrue(box(8).isLooping());
        await(mark, "| ⏹ | 🔁 |");
        host.run("type " + url("/loop/tone.mp3"));
        host.run("press ▶");
        for (int i = 0; i < 100 && (!requests.containsKey("/loop/tone.mp3") || requests.get("/loop/tone.mp3").get() < 2); i++) {
            Thread.sleep(50);
        }
        host.run("press ⏹");
        host.run("press 🔁");
        assertFalse(box(8).isLooping());
        assertEquals(2, requests.get("/loop/tone.mp3").get());
    }

    @Test
    void aLoopWhoseTrackIsGoneEndsAndTheTrackPlaysAgain() throws Exception {
        int x = 16;
        for (String block : new String[] {"boom_box", "super_boom_box"}) {
            open(block, x += 2);
            host.run("press 🔂");
            host.run("type " + url("/once/" + block + "/tone.mp3"));
            int mark = mark();
            host.run("press ▶");
            await(mark, "Ошибка HTTP: 404");
            await(mark, "Музыка закончилась");
            mark = mark();
            host.run("press ▶");
            await(mark, "Музыка загружается");
        }
    }

    @Test
    void sliderChangesTheBlockVolumeLive() throws Exception {
        open("boom_box", 10);
        host.run("slide 0.5");
        int mark = mark();
        host.run("type " + url("/tone.mp3"));
        host.run("press ▶");
        await(mark, "Играет: tone");
        host.run("slide 1");
        await(mark, "| Громкость: 100% (1.0)");
        assertEquals(1.0f, box(10).getVolume());
        assertTrue(peak(await(mark, "[sound]")) > 14000);
    }

    @Test
    void superBoomBoxIsOneAndAHalfTimesLouderAndHeardFarther() throws Exception {
        int mark = mark();
        open("super_boom_box", 12);
        await(mark, "[screen] Super Boom Box | URL");
        host.run("slide 0.5");
        assertEquals(12000, peak(play(mark(), "type " + url("/tone.mp3"), "press ▶")), 1800);
        assertEquals(4500, peakAfterWalkingTo(32), 900);
    }

    @Test
    void volumeFallsLinearlyToSilenceAtTheEdge() throws Exception {
        open("boom_box", 14);
        host.run("slide 0.5");
        host.run("type " + url("/tone.mp3"));
        assertEquals(4000, peakAfterWalkingTo(22), 700);
        host.run("move 14 0 0");
        assertEquals(0, peakAfterWalkingTo(30));
        open("super_boom_box", 40);
        host.run("type " + url("/tone.mp3"));
        assertEquals(0, peakAfterWalkingTo(72));
    }

    @Test
    void breakingASpeakerStopsItsMusic() throws Exception {
        for (String block : new String[] {"boom_box", "super_boom_box"}) {
            open(block, 50);
            int mark = mark();
            host.run("type " + url("/tone.mp3"));
            host.run("press ▶");
            await(mark, "Играет: tone");
            host.run("break 50 0 0");
            assertTrue(seconds(await(mark, "[sound]")) < 0.9);
        }
    }
}
