// Stand-in for Minecraft 1.20.1's MobCategory: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, MISC }
