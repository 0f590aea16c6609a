/*
 * Boots its own host, plays a boom box track and a /src track together, and checks that leaving
 * the world ends both, with exactly two [sound] lines under 0.9 s, and that /src afterwards is
 * refused with the main-menu message.
 */
package com.example.eventmusic;

import static com.example.eventmusic.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class LeaveTest {
    @Test
    void leavingTheWorldStopsAllMusicAndNothingPlaysWithoutOne() throws Exception {
        boot(null);
        host.run("place boom_box 0 0 0");
        host.run("use 0 0 0");
        int mark = mark();
        host.run("type " + url("/tone.mp3"));
        host.run("press ▶");
        // loud.mp3 gives the /src track a name distinct from the block's tone.
        host.run("/src \"" + url("/loud.mp3") + "\"");
        await(mark, "Играет: tone");
        await(mark, "Играет: loud");
        host.run("leave");
        List<String> sounds = since(mark).stream().filter(line -> line.startsWith("[sound]")).toList();
        assertEquals(2, sounds.size());
        sounds.forEach(sound -> assertTrue(seconds(sound) < 0.9));
        host.run("/src \"" + url("/tone.mp3") + "\"");
        await(mark, "[action bar] §cНельзя играть музыку в главном меню!");
    }
}
