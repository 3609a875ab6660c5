// Stand-in for Minecraft 1.20.1's SoundSource: only what the dragonrider mod uses; runs it here.
package net.minecraft.sounds;

public enum SoundSource { MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE }
