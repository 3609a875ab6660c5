// Stand-in for Minecraft 1.20.1's MobSpawnType: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity;

public enum MobSpawnType { NATURAL, CHUNK_GENERATION, STRUCTURE, MOB_SUMMONED, EVENT, SPAWN_EGG, COMMAND }
