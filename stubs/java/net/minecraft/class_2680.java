package net.minecraft;

// Stand-in for Minecraft's BlockState.
public class class_2680 {
    /**
     * Air has a null block here.
     */
    public static final class_2680 AIR = new class_2680(null);
    private final class_2248 block;

    public class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }
}
