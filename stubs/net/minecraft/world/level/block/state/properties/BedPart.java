// Stand-in for Minecraft 1.20.1's BedPart: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.block.state.properties;

public enum BedPart { HEAD, FOOT }
