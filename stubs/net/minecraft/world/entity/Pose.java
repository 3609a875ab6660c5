// Stand-in for Minecraft 1.20.1's Pose: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity;

public enum Pose { STANDING, SLEEPING, CROUCHING, DYING }
