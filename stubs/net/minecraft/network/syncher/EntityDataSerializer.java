// Stand-in for Minecraft 1.20.1's EntityDataSerializer: only what the dragonrider mod uses; runs it here.
package net.minecraft.network.syncher;

/** Names a value type of synched data (nothing is sent over a network here). */
public interface EntityDataSerializer<T> {
    /** defineId: a new key of this type */
    default EntityDataAccessor<T> m_135021_(int id) { return new EntityDataAccessor<>(id, this); }
}
