// Stand-in for Minecraft 1.20.1's GoalSelector: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Runs goals by priority (lower first) and by the control flags they claim. */
public class GoalSelector {
    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;
        Wrapped(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }

    private final List<Wrapped> goals = new ArrayList<>();
    private final Map<Goal.Flag, Wrapped> locked = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        this.goals.add(new Wrapped(priority, goal));
    }

    public void m_262460_(Predicate<Goal> filter) {
        for (Wrapped w : List.copyOf(this.goals)) {
            if (!filter.test(w.goal)) continue;
            if (w.running) stop(w);
            this.goals.remove(w);
        }
    }

    /** One AI step: stop goals that cannot continue, start usable ones, tick the running ones. */
    public void m_25373_() {
        for (Wrapped w : List.copyOf(this.goals))
            if (w.running && !w.goal.m_8045_()) stop(w);
        for (Wrapped w : List.copyOf(this.goals)) {
            if (w.running || !flagsFree(w) || !w.goal.m_8036_()) continue;
            for (Goal.Flag f : w.goal.m_7684_()) {
                Wrapped old = this.locked.get(f);
                if (old != null && old.running) stop(old);
                this.locked.put(f, w);
            }
            w.running = true;
            w.goal.m_8056_();
        }
        for (Wrapped w : List.copyOf(this.goals))
            if (w.running) w.goal.m_8037_();
    }

    private boolean flagsFree(Wrapped w) {
        for (Goal.Flag f : w.goal.m_7684_()) {
            Wrapped holder = this.locked.get(f);
            if (holder != null && holder.running
                    && !(holder.goal.m_6767_() && w.priority < holder.priority)) return false;
        }
        return true;
    }

    private void stop(Wrapped w) {
        w.running = false;
        this.locked.values().removeIf(h -> h == w);
        w.goal.m_8041_();
    }

    /** Host helper for tests: the goals running now, in insertion order. */
    public List<Goal> getRunningGoals() {
        List<Goal> out = new ArrayList<>();
        for (Wrapped w : this.goals) if (w.running) out.add(w.goal);
        return out;
    }
}
