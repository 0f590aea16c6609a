/*
 * Serves three MP3 files from a temporary folder through SearchSite, points the mod at it with the
 * eventmusic.search.url property and checks /musicsearch output: matches listed in chat as artist
 * — title with a percent-encoded download link, the non-matching file left out, and a not-found
 * line when nothing matches.
 */
package com.example.eventmusic;

import static com.example.eventmusic.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import host.SearchSite;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SearchTest {
    @Test
    void musicSearchListsMatchingTracksWithTheirLinks(@TempDir Path folder) throws Exception {
        boot(null);
        for (String name : new String[] {"Alpha Band - Night Drive.mp3", "Beta - Night Moves.mp3", "Gamma - Morning.mp3"}) {
            // Only the file names matter; each file holds three bytes of text.
            Files.writeString(folder.resolve(name), "mp3");
        }
        String site = "http://127.0.0.1:" + SearchSite.start(folder, 0).getAddress().getPort();
        System.setProperty("eventmusic.search.url", site);
        int mark = mark();
        host.run("/musicsearch night");
        assertEquals("[chat] §e1. §fAlpha Band — Night Drive  (click copies: " + site + "/download/Alpha%20Band%20-%20Night%20Drive.mp3)",
                await(mark, "1. "));
        await(mark, "[chat] §e2. §fBeta — Night Moves  (click copies: " + site + "/download/Beta%20-%20Night%20Moves.mp3)");
        assertFalse(since(mark).stream().anyMatch(line -> line.contains("Gamma")));
        host.run("/musicsearch evening");
        await(mark, "[chat] §cНичего не найдено на musify.club");
    }
}
