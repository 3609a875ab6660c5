// Stand-in for Minecraft 1.20.1's TraceableEntity: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity;

public interface TraceableEntity {
    /** getOwner, nullable */
    Entity m_19749_();
}
