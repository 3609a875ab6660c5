// Stand-in for Minecraft 1.20.1's ParticleOptions: only what the dragonrider mod uses; runs it here.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
