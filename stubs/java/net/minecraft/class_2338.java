package net.minecraft;

// Stand-in for Minecraft's BlockPos.
public record class_2338(int x, int y, int z) {
    public static final class_9139<class_2540, class_2338> field_48404 = class_9139.method_56438(
            (pos, buf) -> buf.writeLong(pos.method_10063()),
            buf -> class_2338.method_10092(buf.readLong()));

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public double method_10262(class_2338 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public long method_10063() {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    public static class_2338 method_10092(long packed) {
        return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
}
