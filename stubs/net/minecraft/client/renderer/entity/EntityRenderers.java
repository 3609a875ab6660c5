// Stand-in for Minecraft 1.20.1's EntityRenderers: only what the dragonrider mod uses; runs it here.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** The provider registered for the type, or null (plain host accessor). */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRendererProvider<T> get(EntityType<? extends T> type) {
        return (EntityRendererProvider<T>) PROVIDERS.get(type);
    }
}
