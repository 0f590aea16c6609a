/*
 * Streams an MP3 from a URL for one block position, decoding it frame by frame on one background
 * thread and writing 16-bit PCM to a sound line. play() stops any earlier track, stores the scaled
 * volume and submits one task. That task connects, decodes and writes until the stream ends,
 * shouldStop is set or an exception occurs, and repeats the whole fetch while looping is on.
 * stop(), setVolume() and setLooping() reach the running task only through the shared fields
 * shouldStop, currentVolume, isLooping and line, which the task reads per frame or per pass.
 */
package com.example.eventmusic;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public class SuperBoomBoxPlayer {
    private final class_2338 pos;
    /**
     * With one thread, a task submitted by a later play() cannot start until the previous task has
     * returned.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Future<?> playbackTask;
    private SourceDataLine line;
    /**
     * Set by stop() and polled by the task before every frame and at the end of every pass; the
     * task clears it itself when it exits.
     */
    private final AtomicBoolean shouldStop = new AtomicBoolean(false);
    /**
     * Holds the already scaled and clamped value (0 to 1.5); the task reads it once per frame, so
     * setVolume() takes effect on the next frame.
     */
    private volatile float currentVolume = 1.0f;
    /**
     * The task sets this only after the first line is open, so it stays false while a track is
     * still connecting.
     */
    private volatile boolean isPlaying = false;
    private String currentUrl = null;
    private volatile boolean isLooping = false;

    /**
     * Compared with the squared distance, so positions out of range need no square root.
     */
    private static final int MAX_DISTANCE_SQUARED = 32 * 32;

    public SuperBoomBoxPlayer(class_2338 pos) {
        this.pos = pos;
    }

    public void setLooping(boolean looping) {
        System.out.println("[DEBUG] SuperBoomBoxPlayer.setLooping called: " + looping);
        this.isLooping = looping;
    }

    public void play(String urlString, float volume) {
        if (class_310.method_1551().field_1687 == null) {
            sendActionBar("§cНельзя играть музыку в главном меню!");
            return;
        }

        // Calling play again with the URL that is already playing does nothing, so the track is
        // not restarted; any other URL first stops the current one.
        if (isPlaying && currentUrl != null && currentUrl.equals(urlString)) {
            return;
        }

        stop();

        currentUrl = urlString;
        // The input is scaled by 1.5 and clamped: 0.8 gives 1.2, 2.0 gives 1.5, and a negative
        // value gives 0.
        currentVolume = Math.max(0.0f, Math.min(1.5f, volume * 1.5f));

        sendActionBar("§eМузыка загружается..");
        System.out.println("[DEBUG] SuperBoomBoxPlayer.play() called, looping=" + isLooping + ", volume=" + currentVolume);

        playbackTask = executor.submit(() -> {
            // Each pass opens a new connection and decodes from the first frame; a pass ends at
            // the end of the stream, on stop, or on an exception.
            do {
                HttpURLConnection connection = null;

                try {
                    URL url = new URL(urlString);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(30000);
                    connection.connect();

                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        sendActionBar("§cОшибка HTTP: " + connection.getResponseCode());
                        // Breaking out here ends every pass, so a bad response is never retried
                        // even when looping is on.
                        break;
                    }

                    try (BufferedInputStream bis = new BufferedInputStream(connection.getInputStream())) {
                        Bitstream bitstream = new Bitstream(bis);
                        Decoder decoder = new Decoder();
                        Header header;
                        int frameCounter = 0;

                        // The first header is read before the line is opened because its sample
                        // rate and channel mode set the AudioFormat; every later frame is written
                        // in that same format.
                        header = bitstream.readFrame();
                        if (header == null) {
                            sendActionBar("§cНе удалось прочитать MP3");
                            break;
                        }

                        int sampleRate = header.frequency();
                        int channels = (header.mode() == Header.SINGLE_CHANNEL) ? 1 : 2;

                        // Signed 16-bit little-endian samples, matching the short values from the
                        // decoder and the byte order written below.
                        AudioFormat format = new AudioFormat(sampleRate, 16, channels, true, false);
                        DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
                        line = (SourceDataLine) AudioSystem.getLine(info);
                        line.open(format);
                        line.start();

                        // On a looping pass isPlaying is already true, so the title message
                        // appears only on the first pass.
                        if (!isPlaying && !shouldStop.get()) {
                            String title = extractTitleFromUrl(urlString);
                            sendActionBar("§aИграет: " + title);
                            isPlaying = true;
                        }

                        while (!shouldStop.get() && header != null) {
                            // finalVolume keeps the stored volume when field_1724 is null or the
                            // squared distance is exactly 0.
                            float finalVolume = currentVolume;

                            // Linear falloff with distance, silent at 32 blocks
                            if (class_310.method_1551().field_1724 != null) {
                                double distanceSq = class_310.method_1551().field_1724.method_24515().method_10262(pos);
                                if (distanceSq >= MAX_DISTANCE_SQUARED) {
                                    finalVolume = 0.0f;
                                } else if (distanceSq > 0) {
                                    double distance = Math.sqrt(distanceSq);
                                    // Example: currentVolume 1.2 at squared distance 256 gives
                                    // distance 16 and 1.2 * (1 - 16/32) = 0.6.
                                    finalVolume = (float) (currentVolume * (1.0 - distance / 32.0));
                                }
                                finalVolume = Math.max(0.0f, Math.min(currentVolume, finalVolume));
                            }

                            // decodeFrame turns the current header's frame into PCM; closeFrame
                            // and readFrame at the bottom of the loop move to the next frame.
                            SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                            short[] pcm = output.getBuffer();
                            int sampleCount = output.getBufferLength();

                            for (int i = 0; i < sampleCount; i++) {
                                // A factor above 1.0 can overflow a short here, so the product is
                                // clipped to the short range.
                                pcm[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, pcm[i] * finalVolume));
                            }

                            // 16-bit little-endian PCM
                            byte[] bytes = new byte[sampleCount * 2];
                            // Low byte first, so sample -2 (0xFFFE) is written as 0xFE then 0xFF.
                            for (int i = 0; i < sampleCount; i++) {
                                short sample = pcm[i];
                                bytes[i * 2] = (byte) (sample & 0xff);
                                bytes[i * 2 + 1] = (byte) ((sample >> 8) & 0xff);
                            }

                            if (line != null) {
                                // SourceDataLine.write blocks until the line has room, which paces
                                // decoding to playback speed.
                                line.write(bytes, 0, bytes.length);
                            }

                            // On every 20th frame, and only while the scaled volume is above 0.3,
                            // one class_2398.field_11224 effect is spawned 1.2 above the block's
                            // centre.
                            if (frameCounter % 20 == 0 && finalVolume > 0.3f && class_310.method_1551().field_1687 != null) {
                                double x = pos.method_10263() + 0.5;
                                double y = pos.method_10264() + 1.2;
                                double z = pos.method_10260() + 0.5;
                                var world = class_310.method_1551().field_1687;
                                // The world call goes through class_310.method_1551().execute
                                // instead of running on the playback thread; the world is captured
                                // first so the lambda uses the instance read here.
                                class_310.method_1551().execute(() -> world.method_8406(class_2398.field_11224,
                                        x, y, z, 0, 0, 0));
                            }

                            frameCounter++;
                            bitstream.closeFrame();
                            header = bitstream.readFrame();
                        }

                        // drain lets the buffered tail finish before the line closes; nulling line
                        // makes the finally block and stop() skip it.
                        if (line != null) {
                            line.drain();
                            line.stop();
                            line.close();
                            line = null;
                        }
                    }

                } catch (Exception e) {
                    // An exception raised after stop() is not reported, because shouldStop is
                    // already set by then.
                    if (!shouldStop.get()) {
                        sendActionBar("§cОшибка: " + e.getMessage());
                    }
                } finally {
                    // Runs on every pass, so a connection or line left open by an exception is
                    // released before any loop pass starts again.
                    if (connection != null) connection.disconnect();
                    if (line != null) {
                        try { line.close(); } catch (Exception ignored) {}
                        line = null;
                    }
                }

            } while (isLooping && !shouldStop.get());

            // The end message appears only when a track that actually started ran out without
            // being stopped.
            if (!shouldStop.get() && isPlaying) {
                sendActionBar("§eМузыка закончилась");
            }
            isPlaying = false;
            currentUrl = null;
            // The stop flag is cleared so the next play() can start.
            shouldStop.set(false);
        });
    }

    public void stop() {
        // A track that is still loading has no isPlaying yet, but its task is not done.
        if (!isPlaying && (playbackTask == null || playbackTask.isDone())) {
            return;
        }

        // Set before cancelling, so a task that sees the flag instead of the interrupt still
        // leaves its loop and stays silent about errors.
        shouldStop.set(true);

        if (playbackTask != null && !playbackTask.isDone()) {
            // cancel(true) interrupts the running task; dropping the reference lets the
            // early-return check above treat this player as idle.
            playbackTask.cancel(true);
            playbackTask = null;
        }

        // The line is stopped and closed from here instead of waiting for the task's own cleanup.
        if (line != null) {
            try {
                line.stop();
                line.close();
            } catch (Exception ignored) {}
            line = null;
        }

        isPlaying = false;
        currentUrl = null;
        // Sent on each stop that gets past the early return, including the one play() makes before
        // switching tracks.
        sendActionBar("§aМузыка остановлена");
    }

    /**
     * Uses the same scaling and clamp as play(); a running task picks up the new value on its next
     * frame.
     */
    public void setVolume(float volume) {
        currentVolume = Math.max(0.0f, Math.min(1.5f, volume * 1.5f));
        System.out.println("[DEBUG] SuperBoomBoxPlayer.setVolume: " + currentVolume);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Messages are dropped while field_1724 is null.
     */
    private void sendActionBar(String message) {
        if (class_310.method_1551().field_1724 != null) {
            class_310.method_1551().field_1724.method_7353(class_2561.method_43470(message), true);
        }
    }

    /**
     * Example: path "/dir/My%20Song.mp3" gives "My%20Song", which decodes to "My Song"; ".mp3"
     * keeps its dot because dot must be above 0, and any parse or decode error returns the
     * fallback text.
     */
    private String extractTitleFromUrl(String url) {
        try {
            String path = new URL(url).getPath();
            String filename = path.substring(path.lastIndexOf('/') + 1);
            int dot = filename.lastIndexOf('.');
            if (dot > 0) filename = filename.substring(0, dot);
            return URLDecoder.decode(filename, "UTF-8");
        } catch (Exception e) {
            return "неизвестно";
        }
    }
}
