package net.minecraft;

// Stand-in for Minecraft's PacketCodecs.
public class class_9135 {
    public static final class_9139<class_2540, Boolean> field_48547 = class_9139.method_56438((v, buf) -> buf.writeBoolean(v), class_2540::readBoolean);
    public static final class_9139<class_2540, Float> field_48552 = class_9139.method_56438((v, buf) -> buf.writeFloat(v), class_2540::readFloat);
    /**
     * Uses an int length prefix and has no maximum length check here.
     */
    public static final class_9139<class_2540, String> field_48554 = class_9139.method_56438((v, buf) -> buf.method_10814(v), class_2540::method_19772);
}
