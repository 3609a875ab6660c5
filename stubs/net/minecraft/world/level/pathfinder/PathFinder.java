// Stand-in for Minecraft 1.20.1's PathFinder: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.phys.Vec3;

/** A* over the node evaluator's neighbours (m_6065_), visiting at most maxVisitedNodes nodes. */
public class PathFinder {
    private final NodeEvaluator nodeEvaluator;
    private final int maxVisitedNodes;
    private final Node[] neighbors = new Node[32];

    private record Open(Node node, float cost, double estimate) {}

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }

    /**
     * Host (findPath): the nodes from the start to the first one whose bottom centre is within a block of the goal
     * (across and up or down), or null when none is found. A visited node is closed (f_77279_); each step costs
     * its length plus the node's malus.
     */
    public List<Node> findPath(PathNavigationRegion region, Mob mob, Vec3 goal) {
        this.nodeEvaluator.m_6028_(region, mob);
        Node start = this.nodeEvaluator.m_7171_();
        Map<Node, Node> cameFrom = new HashMap<>();
        Map<Node, Float> costs = new HashMap<>();
        // On a tie the node nearer the goal goes first, so an open field is crossed without a wide search.
        PriorityQueue<Open> open = new PriorityQueue<>(Comparator.comparingDouble(Open::estimate).thenComparing(Open::cost, Comparator.reverseOrder()));
        costs.put(start, 0.0F);
        open.add(new Open(start, 0.0F, distance(start, goal)));
        int visited = 0;
        while (!open.isEmpty() && visited < this.maxVisitedNodes) {
            Open entry = open.poll();
            Node current = entry.node();
            if (current.f_77279_) continue;
            current.f_77279_ = true;
            visited++;
            double dx = current.f_77271_ + 0.5 - goal.f_82479_, dz = current.f_77273_ + 0.5 - goal.f_82481_;
            if (dx * dx + dz * dz <= 1 && Math.abs(current.f_77272_ - goal.f_82480_) <= 1) {
                List<Node> path = new ArrayList<>();
                for (Node n = current; n != null; n = cameFrom.get(n)) path.add(n);
                Collections.reverse(path);
                return path;
            }
            int count = this.nodeEvaluator.m_6065_(this.neighbors, current);
            for (int i = 0; i < count; i++) {
                Node next = this.neighbors[i];
                float cost = entry.cost() + (float) Math.sqrt(Math.pow(next.f_77271_ - current.f_77271_, 2)
                        + Math.pow(next.f_77272_ - current.f_77272_, 2) + Math.pow(next.f_77273_ - current.f_77273_, 2)) + next.f_77281_;
                if (cost >= costs.getOrDefault(next, Float.MAX_VALUE)) continue;
                costs.put(next, cost);
                cameFrom.put(next, current);
                open.add(new Open(next, cost, cost + distance(next, goal)));
            }
        }
        return null;
    }

    /** The estimate left: blocks across, along and up or down from the node's bottom centre to the goal. */
    private static double distance(Node n, Vec3 goal) {
        return Math.abs(n.f_77271_ + 0.5 - goal.f_82479_) + Math.abs(n.f_77272_ - goal.f_82480_) + Math.abs(n.f_77273_ + 0.5 - goal.f_82481_);
    }
}
