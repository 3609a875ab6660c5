// Stand-in for Minecraft 1.20.1's MultiBufferSource: only what the dragonrider mod uses (a type; no buffers here).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
