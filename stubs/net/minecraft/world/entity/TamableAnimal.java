// Stand-in for Minecraft 1.20.1's TamableAnimal: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/** A mob with an owner UUID (Animal/AgeableMob are left out here). */
public abstract class TamableAnimal extends PathfinderMob implements OwnableEntity {
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    @Override public UUID m_21805_() { return ownerUUID; }
    public void m_21816_(UUID owner) { ownerUUID = owner; }   // setOwnerUUID

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        ownerUUID = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }
}
