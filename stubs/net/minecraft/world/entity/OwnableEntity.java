// Stand-in for Minecraft 1.20.1's OwnableEntity: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    /** getOwnerUUID, nullable */
    UUID m_21805_();
}
