package net.minecraft;

// Stand-in for Minecraft's DrawContext.
public class class_332 {
}
