// Stand-in for Minecraft 1.20.1's BlockPathTypes: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes { BLOCKED, OPEN, WALKABLE, WATER, LAVA }
