// Stand-in for Minecraft 1.20.1's WaterAvoidingRandomStrollGoal: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** Random stroll; its spots already need a solid floor, so water (not solid) is never picked. */
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
        super(mob, speed);
    }
}
