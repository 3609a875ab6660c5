// Stand-in for Minecraft 1.20.1's DamageSource: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** A damage type name with the direct entity (e.g. a projectile) and the causing entity (its shooter). */
public class DamageSource {
    private final String msgId;
    private final Entity direct, causing;

    public DamageSource(String msgId, Entity direct, Entity causing) {
        this.msgId = msgId;
        this.direct = direct;
        this.causing = causing;
    }

    /** getEntity: the causing entity, nullable */
    public Entity m_7639_() { return causing; }

    /** getDirectEntity, nullable */
    public Entity m_7640_() { return direct; }

    @Override public String toString() { return "DamageSource(" + msgId + ")"; }
}
