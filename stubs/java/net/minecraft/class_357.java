package net.minecraft;

// Stand-in for Minecraft's SliderWidget.
public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    public double value() {
        return field_22753;
    }

    // What dragging the handle to a value in 0..1 does.
    public void drag(double value) {
        field_22753 = Math.max(0.0, Math.min(1.0, value));
        method_25344();
        method_25346();
    }

    protected abstract void method_25346();

    protected abstract void method_25344();
}
