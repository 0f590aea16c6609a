/*
 * Checks the mod's registrations and its /src command through the example host: blocks, items and
 * block entities appear in the registries, each payload survives its codec, and /src plays, stops
 * and sets the volume of one's own music or that of chosen players, with failures and permissions
 * showing as log lines or exceptions. A second player joins before the tests, so @a reaches two
 * players.
 */
package com.example.eventmusic;

import static com.example.eventmusic.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.eventmusic.network.*;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest {
    @BeforeAll
    static void start() throws Exception {
        boot(null);
        host.run("join Alex");
    }

    @Test
    void loadRegistersBlocksItemsAndBlockEntities() {
        for (String name : new String[] {"boom_box", "super_boom_box"}) {
            class_2960 id = class_2960.method_60655("eventmusic", name);
            // The same id is looked up in three registries, named by the test as blocks, items and
            // block entities.
            assertTrue(class_7923.field_41175.entries.containsKey(id));
            assertTrue(class_7923.field_41178.entries.containsKey(id));
            assertTrue(class_7923.field_41181.entries.containsKey(id));
        }
    }

    @Test
    void everyPayloadIsRegisteredAndReadsBackThroughItsCodec() {
        class_2338 pos = new class_2338(-3, 70, 12);
        for (Object payload : new Object[] {new PlayMusicPacket("http://a/b.mp3", 0.25f), new StopMusicPacket(),
                new VolumePacket(0.75f), new PlayMusicAtPosPacket("http://a/c.mp3", 0.5f, pos), new StopBoomBoxPacket(pos),
                new LoopUpdatePacket(pos, true), new VolumeUpdatePacket(pos, 0.3f)}) {
            // Server-to-client payloads go through the playS2C registry; records compare by their
            // components, so a codec that lost or swapped a field would return an unequal record.
            assertEquals(payload, PayloadTypeRegistry.playS2C().transfer((net.minecraft.class_8710) payload));
        }
        BoomBoxActionPacket action = new BoomBoxActionPacket(BoomBoxActionPacket.Action.LOOP, pos, "u", 1.0f, true);
        // The one client-to-server payload here goes through playC2S instead.
        assertEquals(action, PayloadTypeRegistry.playC2S().transfer(action));
    }

    @Test
    void playsATrackForYourselfAtHalfVolume() throws Exception {
        int mark = mark();
        // The url is quoted; the action bar must show loading and then playing, the track must
        // last about 1.0 s and peak near 8000, as a boom box does at 0.5.
        String sound = play(mark, "/src \"" + url("/tone.mp3") + "\"");
        assertTrue(since(mark).contains("[action bar] §eМузыка загружается.."));
        assertTrue(since(mark).contains("[action bar] §aИграет: tone"));
        assertEquals(1.0, seconds(sound), 0.15);
        assertEquals(8000, peak(sound), 1200);
        // Waiting for the end message keeps this track's later lines out of the next test's logs.
        await(mark, "§eМузыка закончилась");
    }

    @Test
    void reportsAnHttpErrorAndAFileThatIsNotMp3() throws Exception {
        int mark = mark();
        // missing.mp3 has no resource, so the server answers 404; notmp3.mp3 is served with 200
        // and a text body, which must fail to read as MP3.
        host.run("/src \"" + url("/missing.mp3") + "\"");
        await(mark, "[action bar] §cОшибка HTTP: 404");
        host.run("/src \"" + url("/notmp3.mp3") + "\"");
        await(mark, "[action bar] §cНе удалось прочитать MP3");
    }

    @Test
    void sendsToChosenPlayersAndStopsThem() throws Exception {
        int mark = mark();
        host.run("/src @a \"" + url("/tone.mp3") + "\"");
        // The 2 in both chat lines counts the host player and the player who joined in start().
        await(mark, "[chat] §aМузыка отправлена 2 игрокам");
        await(mark, "Играет: tone");
        host.run("/src stop @a");
        await(mark, "[chat] §aМузыка остановлена у 2 игроков");
        assertTrue(seconds(await(mark, "[sound]")) < 0.9);
    }

    @Test
    void stopsYourOwnMusic() throws Exception {
        int mark = mark();
        host.run("/src \"" + url("/tone.mp3") + "\"");
        await(mark, "Играет: tone");
        host.run("/src stop");
        await(mark, "[chat] §aМузыка остановлена");
        assertTrue(seconds(await(mark, "[sound]")) < 0.9);
    }

    @Test
    void changesYourVolumeWhilePlaying() throws Exception {
        int mark = mark();
        host.run("/src \"" + url("/tone.mp3") + "\"");
        await(mark, "Играет: tone");
        host.run("/src volume 1");
        await(mark, "[chat] §aГромкость: 100%");
        // Volume 1 lifts the peak above 14000; 1.5 is refused by the argument's upper bound of 1.0
        // with the message built in FloatArgumentType.
        assertTrue(peak(await(mark, "[sound]")) > 14000);
        host.run("/src volume 1.5");
        await(mark, "[error] Float must not be more than 1.0, found 1.5");
    }

    @Test
    void aNonOpMayOnlyStopAndSetTheVolumeOfTheirOwnMusic() throws Exception {
        // Entry 1 of the player list is the player who joined in start().
        class_2168 alex = new class_2168(host.server.method_3760().method_14571().get(1), 0);
        for (String command : new String[] {"src \"" + url("/tone.mp3") + "\"", "src @a \"" + url("/tone.mp3") + "\"", "src stop @a"}) {
            // Playing for oneself, playing for @a and stopping @a must each fail for this player.
            assertThrows(CommandSyntaxException.class, () -> host.commands.execute(command, alex));
        }
        // Stopping and setting the volume of one's own music succeed and return 1.
        assertEquals(1, host.commands.execute("src stop", alex));
        assertEquals(1, host.commands.execute("src volume 0.5", alex));
    }
}
