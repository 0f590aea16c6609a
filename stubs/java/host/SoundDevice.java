package host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for a sound device: a mixer whose SourceDataLines take real time to play what is written,
 * as a device's do, and write it into a WAV file (in the folder of the eventmusic.sound.dir property).
 */
public class SoundDevice extends MixerProvider implements InvocationHandler {
    private static final Mixer.Info INFO = new Mixer.Info("Sound stand-in", "stubs", "Plays into WAV files", "1") { };
    private static final AtomicInteger LINES = new AtomicInteger();

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        return proxy(Mixer.class, this);
    }

    @Override
    public Object invoke(Object mixer, Method method, Object[] args) {
        return switch (method.getName()) {
            case "getMixerInfo" -> INFO;
            case "isLineSupported" -> ((Line.Info) args[0]).getLineClass() == SourceDataLine.class;
            case "getLine" -> proxy(SourceDataLine.class, new Output());
            case "getMaxLines" -> AudioSystem.NOT_SPECIFIED;
            case "getSourceLineInfo", "getTargetLineInfo" -> new Line.Info[0];
            default -> none(method);
        };
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(SoundDevice.class.getClassLoader(), new Class<?>[] {type}, handler));
    }

    private static Object none(Method method) {
        Class<?> type = method.getReturnType();
        return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L
                : type == float.class ? (Object) 0f : null;
    }

    private static class Output implements InvocationHandler {
        private final ByteArrayOutputStream played = new ByteArrayOutputStream();
        private volatile boolean open;
        private AudioFormat format;
        private long start;
        private int peak;

        @Override
        public Object invoke(Object line, Method method, Object[] args) throws Exception {
            switch (method.getName()) {
                case "open" -> {
                    format = (AudioFormat) args[0];
                    start = System.nanoTime();
                    open = true;
                }
                case "write" -> {
                    return write((byte[]) args[0], (int) args[1], (int) args[2]);
                }
                case "close" -> close();
                // Calls such as start, stop, drain and isOpen do nothing here and return false, 0
                // or null, unlike a real line, whose isOpen turns true after open and whose drain
                // waits for playback to finish.
                default -> { }
            }
            return none(method);
        }

        private int write(byte[] bytes, int offset, int length) {
            long due;
            synchronized (this) {
                if (!open) {
                    return 0;
                }
                played.write(bytes, offset, length);
                for (int i = offset; i + 1 < offset + length; i += 2) {
                    peak = Math.max(peak, Math.abs((short) ((bytes[i] & 0xFF) | (bytes[i + 1] << 8))));
                }
                due = start + (long) (played.size() / format.getFrameSize() / format.getFrameRate() * 1e9);
            }
            // A real SourceDataLine's write returns once the bytes fit in its buffer; this one
            // sleeps until their playing time since open has passed, so nothing is buffered ahead.
            try {
                for (long ahead; open && (ahead = due - System.nanoTime()) > 0; ) {
                    Thread.sleep(Math.min(ahead / 1_000_000 + 1, 20));
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return length;
        }

        private synchronized void close() throws Exception {
            if (!open) {
                return;
            }
            open = false;
            File dir = new File(System.getProperty("eventmusic.sound.dir", "target/sound"));
            dir.mkdirs();
            File file = new File(dir, "line-" + LINES.incrementAndGet() + ".wav");
            byte[] pcm = played.toByteArray();
            long frames = pcm.length / format.getFrameSize();
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, frames), AudioFileFormat.Type.WAVE, file);
            ExampleHost.print(String.format("[sound] %s: %.2f s, peak %d", file, frames / format.getFrameRate(), peak));
        }
    }
}
