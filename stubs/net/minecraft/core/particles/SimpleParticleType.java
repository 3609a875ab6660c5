// Stand-in for Minecraft 1.20.1's SimpleParticleType: only what the dragonrider mod uses; runs it here.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) { this.name = name; }

    @Override public String toString() { return "minecraft:" + name; }
}
