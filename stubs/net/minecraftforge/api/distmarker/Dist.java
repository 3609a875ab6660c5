// Stand-in for Forge's Dist: only what the dragonrider mod uses; runs it here.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
