// Stand-in for Minecraft 1.20.1's OpenDoorGoal: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** The host world has no doors, so this goal never starts. */
public class OpenDoorGoal extends Goal {
    public OpenDoorGoal(Mob mob, boolean closeDoor) {}

    @Override public boolean m_8036_() { return false; }
}
