// Stand-in for Minecraft 1.20.1's Direction: only what the dragonrider mod uses; runs it here.
package net.minecraft.core;

public enum Direction {
    ;

    public enum Axis { X, Y, Z }
}
