// Stand-in for Minecraft 1.20.1's ParticleTypes: only what the dragonrider mod uses; runs it here.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("flame");
    public static final SimpleParticleType f_123756_ = new SimpleParticleType("lava");
}
