package com.jaltarex.dragonrider.entity.ai;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;

/**
 * Custom ground pathfinding for the Dragon Rider Villager.
 *
 * Extends GroundPathNavigation and swaps in DragonRiderNodeEvaluator,
 * which adds jump-up and drop-down nodes to the path graph.
 */
public class DragonRiderNavigation extends GroundPathNavigation {

    public DragonRiderNavigation(DragonRiderVillager mob, Level level) {
        super(mob, level);
    }

    /**
     * Replace the default WalkNodeEvaluator with our jump-aware version.
     */
    @Override
    protected PathFinder m_5532_(int maxVisitedNodes) {
        // A fresh evaluator is built on every call and also stored in the field, so the navigation
        // and the returned PathFinder always share one instance.
        DragonRiderNodeEvaluator evaluator = new DragonRiderNodeEvaluator();
        // Enable door handling on walk paths
        evaluator.m_77355_(true);
        evaluator.m_77351_(true);
        this.f_26508_ = evaluator;
        return new PathFinder(evaluator, maxVisitedNodes);
    }

    /**
     * Raises the mob's step height while a path is in progress so the
     * jump nodes added by the evaluator can be climbed, and restores it otherwise.
     */
    @Override
    public void m_7638_() {
        super.m_7638_();

        // The 5.0 step height equals MAX_JUMP_HEIGHT in DragonRiderNodeEvaluator; whenever this
        // check fails the height goes back to 0.6.
        if (m_26572_()) {
            this.f_26494_.m_274367_(5.0F);
        } else {
            this.f_26494_.m_274367_(0.6F);
        }
    }
}
