/*
 * Test fixture shared through static imports: boot() writes or clears the config and starts a
 * loopback HTTP server and the host. Tests then run host lines, take a mark of the log's size,
 * wait for text printed after it and pull the length, peak or samples from a [sound] line.
 * requests and release let a test see which paths were fetched and decide when held ones may
 * answer.
 */
package com.example.eventmusic;

import static org.junit.jupiter.api.Assertions.fail;

import com.sun.net.httpserver.HttpServer;
import host.ExampleHost;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.sound.sampled.AudioSystem;

/**
 * Boots the mod through the example host (each test class runs in a JVM of its own) and serves the
 * test MP3s over loopback HTTP: /held/ answers wait for release, /once/ answers 404 after the first,
 * /notmp3.mp3 is text, others 404.
 */
final class Game {
    /**
     * The host the tests drive, set by boot().
     */
    static ExampleHost host;
    static HttpServer http;
    /**
     * Request counts per URL path, filled by the server's handler and read by tests polling for a
     * fetch.
     */
    static final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();
    /**
     * One count: a single countDown() frees every waiting /held/ request, and later ones no longer
     * wait.
     */
    static final CountDownLatch release = new CountDownLatch(1);

    static ExampleHost boot(String config) throws Exception {
        Files.createDirectories(Path.of("config"));
        // With no config the file is removed so the mod starts from its defaults; otherwise the
        // given JSON is written before the host starts.
        if (config == null) {
            Files.deleteIfExists(Path.of("config", "eventmusic.json"));
        } else {
            Files.writeString(Path.of("config", "eventmusic.json"), config);
        }
        // Port 0 lets the system pick a free port, which url() reads back.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread per request lets a /held/ request wait without stalling the others, which the
        // default executor would run on the server's own thread.
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Counted on arrival, before any waiting, so a test can see a held request has reached
            // the server.
            requests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            if (path.startsWith("/held/")) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    return;
                }
            }
            byte[] body = path.equals("/notmp3.mp3") ? "<html>not music</html>".getBytes() : null;
            // Only the last path segment picks the resource: /loop/tone.mp3 and
            // /once/boom_box/tone.mp3 both serve /music/tone.mp3. A found resource replaces the
            // text body; none leaves body as it was.
            try (InputStream in = Game.class.getResourceAsStream("/music" + path.substring(path.lastIndexOf('/')))) {
                body = in != null ? in.readAllBytes() : body;
            }
            // A count past 1 means a repeat request, which gets 404.
            if (path.startsWith("/once/") && requests.get(path).get() > 1) {
                body = null;
            }
            // Length -1 sends the 404 with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        http.start();
        return host = ExampleHost.start();
    }

    static String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    /**
     * A mark is the log's current size, the index of the next line.
     */
    static int mark() {
        return ExampleHost.LOG.size();
    }

    static List<String> since(int mark) {
        // Copied under the log's lock so lines appended meanwhile cannot disturb the copy.
        synchronized (ExampleHost.LOG) {
            return new ArrayList<>(ExampleHost.LOG.subList(mark, ExampleHost.LOG.size()));
        }
    }

    /**
     * Polls the lines after mark up to 200 times 50 ms, about 10 s, and returns the first that
     * contains text, so waiting for a second occurrence needs a fresh mark; on timeout it fails
     * and lists every line seen.
     */
    static String await(int mark, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (String line : since(mark)) {
                if (line.contains(text)) {
                    return line;
                }
            }
            Thread.sleep(50);
        }
        return fail("nothing printed with \"" + text + "\" in " + since(mark));
    }

    /**
     * Runs the lines, waits for playback to start, then for the [sound] line, which it returns.
     */
    static String play(int mark, String... lines) throws InterruptedException {
        for (String line : lines) {
            host.run(line);
        }
        await(mark, "Играет");
        return await(mark, "[sound]");
    }

    static int peak(String soundLine) {
        return Integer.parseInt(match(soundLine, "peak (\\d+)"));
    }

    static double seconds(String soundLine) {
        return Double.parseDouble(match(soundLine, "([\\d.]+) s,"));
    }

    static short[] samples(String soundLine) throws Exception {
        // The WAV path is whatever follows "] " up to .wav in the line.
        byte[] bytes = AudioSystem.getAudioInputStream(new File(match(soundLine, "\\] (.+\\.wav)"))).readAllBytes();
        short[] samples = new short[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            // Little-endian 16-bit: the low byte is masked unsigned and the high byte keeps its
            // sign, so 0x34, 0x12 gives 4660 and 0x00, 0x80 gives −32768.
            samples[i] = (short) ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }

    private static String match(String line, String regex) {
        Matcher m = Pattern.compile(regex).matcher(line);
        // Returns group 1 of the first match; no match fails the test, naming the pattern and the
        // line.
        return m.find() ? m.group(1) : fail("no " + regex + " in " + line);
    }
}
