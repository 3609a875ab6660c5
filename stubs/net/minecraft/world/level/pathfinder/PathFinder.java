// Stand-in for Minecraft 1.20.1's PathFinder: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.pathfinder;

/** Holds the node evaluator a navigation built (no search is run: navigation walks straight). */
public class PathFinder {
    private final NodeEvaluator nodeEvaluator;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
    }

    public NodeEvaluator getNodeEvaluator() { return this.nodeEvaluator; }
}
