/*
 * Streams an MP3 from a URL and plays it through a Java Sound line for one class_2338 position.
 * Each decoded frame is scaled by a volume that falls off with the distance from field_1724 to
 * that position. play() stops any earlier playback, then submits one task to a single-thread
 * executor. That task downloads and decodes the stream with JLayer's Bitstream and Decoder,
 * converts each frame to bytes and writes them to the line, and downloads it again while looping
 * is on. stop(), setVolume() and setLooping() run on the caller's thread and reach the worker only
 * through shouldStop, currentVolume, isLooping and the shared line field.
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

public class BoomBoxPlayer {
    private final class_2338 pos;
    /**
     * With one thread, tasks run strictly in submission order, so a new playback task never
     * overlaps the body of the previous one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Future<?> playbackTask;
    /**
     * The worker opens a line on each pass, and stop() may close it from another thread, so either
     * side can find it null; both set it to null after closing.
     */
    private SourceDataLine line;
    /**
     * Set by stop() to end both the frame loop and the repeat loop; the worker resets it as its
     * last step.
     */
    private final AtomicBoolean shouldStop = new AtomicBoolean(false);

    /**
     * Read once per frame by the worker, so a setVolume() call is heard from the next frame on.
     */
    private volatile float currentVolume = 1.0f;
    private volatile boolean isPlaying = false;
    private String currentUrl = null;
    /**
     * Checked only after a whole pass ends, so switching it never cuts the current pass short.
     */
    private volatile boolean isLooping = false;

    private static final int MAX_DISTANCE_SQUARED = 16 * 16;

    public BoomBoxPlayer(class_2338 pos) {
        this.pos = pos;
    }
    
    public void setLooping(boolean looping) {
        System.out.println("[DEBUG] BoomBoxPlayer.setLooping called: " + looping);
        this.isLooping = looping;
    }

    public void play(String urlString, float volume) {
        if (class_310.method_1551().field_1687 == null) {
            sendActionBar("§cНельзя играть музыку в главном меню!");
            return;
        }

        // The same URL is already playing, so the call returns without restarting; the volume
        // passed in this call is not applied either.
        if (isPlaying && currentUrl != null && currentUrl.equals(urlString)) {
            return;
        }

        // stop() clears currentUrl, so it must run before the new URL is stored.
        stop();
        currentUrl = urlString;
        currentVolume = Math.max(0.0f, Math.min(1.0f, volume));
        sendActionBar("§eМузыка загружается..");
        System.out.println("[DEBUG] BoomBoxPlayer.play() called, looping=" + isLooping);

        playbackTask = executor.submit(() -> {
            // Each pass reconnects and decodes from the start. A break inside the try leaves the
            // do-while entirely after the finally block runs, so HTTP errors and unreadable
            // streams are not retried even when looping.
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
                    break;
                }

                try (BufferedInputStream bis = new BufferedInputStream(connection.getInputStream())) {
                    Bitstream bitstream = new Bitstream(bis);
                    Decoder decoder = new Decoder();

                    // The first header fixes the sample rate and channel count of the line for the
                    // whole pass.
                    Header header = bitstream.readFrame();
                    if (header == null) {
                        sendActionBar("§cНе удалось прочитать MP3");
                        break;
                    }

                    int sampleRate = header.frequency();
                    int channels = header.mode() == Header.SINGLE_CHANNEL ? 1 : 2;
                    
                    // Signed little-endian 16-bit matches the byte order built from the decoder's
                    // short samples below.
                    AudioFormat format = new AudioFormat(
                        sampleRate, 
                        16, 
                        channels, 
                        true, 
                        false
                    );
                    
                    DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
                    line = (SourceDataLine) AudioSystem.getLine(info);
                    line.open(format);
                    line.start();

                    // isPlaying stays true across loop passes, so the title is announced only on
                    // the first pass.
                    if (!isPlaying && !shouldStop.get()) {
                        String title = extractTitleFromUrl(urlString);
                        sendActionBar("§aИграет: " + title);
                        isPlaying = true;
                    }

                    int frameCounter = 0;
                    while (!shouldStop.get() && header != null) {
                        float finalVolume = currentVolume;
                        
                        // Fade volume linearly with distance, silent beyond 16 blocks
                        if (pos != null && class_310.method_1551().field_1724 != null) {
                            double distanceSq = class_310.method_1551().field_1724
                                .method_24515().method_10262(pos);
                            
                            if (distanceSq >= MAX_DISTANCE_SQUARED) {
                                finalVolume = 0.0f;
                            } else if (distanceSq > 0) {
                                // Example: distanceSq 64 gives distance 8 and a factor of 1 - 8/16
                                // = 0.5, so a volume of 0.8 plays at 0.4. When distanceSq is 0,
                                // this branch is skipped and the full volume is kept.
                                double distance = Math.sqrt(distanceSq);
                                finalVolume = (float) (currentVolume * (1.0 - distance / 16.0));
                            }
                            finalVolume = Math.max(0.0f, Math.min(currentVolume, finalVolume));
                        }

                        SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                        
                        short[] pcm = output.getBuffer();
                        int sampleCount = output.getBufferLength();

                        for (int i = 0; i < sampleCount; i++) {
                            // The cast truncates toward zero: 1001 * 0.5 = 500.5 becomes 500. At
                            // volume 0 silence is still written, so the stream keeps advancing in
                            // time.
                            pcm[i] = (short) (pcm[i] * finalVolume);
                        }

                        // 16-bit little-endian PCM
                        byte[] bytes = new byte[sampleCount * 2];
                        for (int i = 0; i < sampleCount; i++) {
                            short sample = pcm[i];
                            // Low byte first: sample 0x1234 becomes 0x34 then 0x12. The arithmetic
                            // shift keeps the sign bits of a negative sample in the high byte.
                            bytes[i * 2] = (byte) (sample & 0xFF);
                            bytes[i * 2 + 1] = (byte) ((sample >> 8) & 0xFF);
                        }

                        if (line != null) {
                            // write blocks until the line has taken all the bytes, which paces
                            // decoding to playback speed.
                            line.write(bytes, 0, bytes.length);
                        }

                        // On every 20th frame, and only while the computed volume is above 0.3,
                        // one class_2398.field_11224 particle is placed at an offset of 0.5, 1.2,
                        // 0.5 from pos. The spawn is passed to execute rather than run on this
                        // playback thread.
                        if (pos != null && (frameCounter % 20 == 0) && finalVolume > 0.3f && 
                            class_310.method_1551().field_1687 != null) {
                            double x = pos.method_10263() + 0.5;
                            double y = pos.method_10264() + 1.2;
                            double z = pos.method_10260() + 0.5;
                            var world = class_310.method_1551().field_1687;
                            class_310.method_1551().execute(() -> world.method_8406(
                                class_2398.field_11224,
                                x, y, z,
                                0.0, 0.0, 0.0
                            ));
                        }

                        frameCounter++;
                        // closeFrame must come before the next readFrame so the bitstream moves
                        // past the frame just decoded.
                        bitstream.closeFrame();
                        header = bitstream.readFrame();
                    }

                    if (line != null) {
                        line.drain();
                        line.stop();
                        line.close();
                        line = null;
                    }
                }

            } catch (Exception e) {
                // When stop() caused the failure, for example by closing the line, no error
                // message is shown.
                if (!shouldStop.get()) {
                    sendActionBar("§cОшибка: " + e.getMessage());
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                if (line != null) {
                    try { line.close(); } catch (Exception ignored) {}
                    line = null;
                }
            }
            } while (isLooping && !shouldStop.get());

            // The end message appears only on natural completion, not after stop().
            if (!shouldStop.get() && isPlaying) {
                sendActionBar("§eМузыка закончилась");
            }
            isPlaying = false;
            currentUrl = null;
            shouldStop.set(false);
        });
    }

    public void stop() {
        // Returns early when nothing is playing and no task is pending or running, so the stopped
        // message is not sent twice.
        if (!isPlaying && (playbackTask == null || playbackTask.isDone())) return;
        
        shouldStop.set(true);
        
        if (playbackTask != null && !playbackTask.isDone()) {
            playbackTask.cancel(true);
            playbackTask = null;
        }
        
        // Stops the line from the calling thread so sound ends without waiting for the worker to
        // reach its shouldStop check.
        if (line != null) {
            try {
                line.stop();
                line.close();
            } catch (Exception ignored) {}
            line = null;
        }
        
        isPlaying = false;
        currentUrl = null;
        sendActionBar("§aМузыка остановлена");
    }

    public void setVolume(float volume) {
        this.currentVolume = Math.max(0.0f, Math.min(1.0f, volume));
        System.out.println("[DEBUG] BoomBoxPlayer.setVolume: " + currentVolume);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    private void sendActionBar(String message) {
        if (class_310.method_1551().field_1724 != null) {
            class_310.method_1551().field_1724.method_7353(
                class_2561.method_43470(message),
                true
            );
        }
    }

    /**
     * Example: path /music/My%20Song.mp3 gives My%20Song.mp3, then My%20Song, then My Song after
     * decoding. A name with its only dot at index 0 is kept whole, and a malformed URL gives the
     * fixed fallback.
     */
    private String extractTitleFromUrl(String url) {
        try {
            String path = new URL(url).getPath();
            String fileName = path.substring(path.lastIndexOf('/') + 1);
            int dotIndex = fileName.lastIndexOf('.');
            if (dotIndex > 0) {
                fileName = fileName.substring(0, dotIndex);
            }
            return URLDecoder.decode(fileName, "UTF-8");
        } catch (Exception e) {
            return "неизвестно";
        }
    }
}
