// Stand-in for Minecraft 1.20.1's InteractionHand: only what the dragonrider mod uses; runs it here.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
