// Stand-in for Minecraft 1.20.1's InteractionResult: only what the dragonrider mod uses; runs it here.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS;
}
