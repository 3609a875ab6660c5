// Stand-in for Minecraft 1.20.1's GroundPathNavigation: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override protected PathFinder m_5532_(int maxVisitedNodes) {
        this.f_26508_ = new WalkNodeEvaluator();
        this.f_26508_.m_77351_(true);
        return new PathFinder(this.f_26508_, maxVisitedNodes);
    }

    public void m_26477_(boolean canOpenDoors) { this.f_26508_.m_77355_(canOpenDoors); }

    public void m_148214_(boolean canPassDoors) { this.f_26508_.m_77351_(canPassDoors); }
}
