// Stand-in for Minecraft 1.20.1's RenderSystem: only what the dragonrider mod uses; records GL state in fields.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean blend, depthMask = true;

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void defaultBlendFunc() {}
    public static void depthMask(boolean mask) { depthMask = mask; }

    public static boolean isBlendEnabled() { return blend; }
    public static boolean isDepthMask() { return depthMask; }
}
