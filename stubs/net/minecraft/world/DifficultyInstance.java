// Stand-in for Minecraft 1.20.1's DifficultyInstance: only what the dragonrider mod uses; runs it here.
package net.minecraft.world;

/** Passed to finalizeSpawn; the host has one fixed (normal) difficulty, so it carries nothing. */
public class DifficultyInstance {
    public DifficultyInstance() {}
}
