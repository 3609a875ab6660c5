// Stand-in for Minecraft 1.20.1's SpawnGroupData: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity;

public interface SpawnGroupData {}
