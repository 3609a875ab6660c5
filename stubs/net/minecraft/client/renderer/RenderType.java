// Stand-in for Minecraft 1.20.1's RenderType: only what the dragonrider mod uses; runs it here.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    public final String name;
    public final ResourceLocation texture;
    public final boolean translucent;

    public RenderType(String name, ResourceLocation texture, boolean translucent) {
        this.name = name; this.texture = texture; this.translucent = translucent;
    }

    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent", texture, true); }

    @Override
    public String toString() { return name + "[" + texture + "]"; }
}
