// Stand-in for Minecraft 1.20.1's EntityDataAccessor: only what the dragonrider mod uses; runs it here.
package net.minecraft.network.syncher;

/** A synched-data key: an id and its serializer. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
