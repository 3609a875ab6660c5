// Stand-in for Minecraft 1.20.1's Goal: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_();
    public boolean m_8045_() { return this.m_8036_(); }
    public boolean m_6767_() { return true; }
    public void m_8056_() {}
    public void m_8041_() {}
    public void m_8037_() {}
    /** requiresUpdateEveryTick; the stand-in selector ticks every running goal each tick either way. */
    public boolean m_183429_() { return false; }

    public void m_7021_(EnumSet<Flag> newFlags) {
        this.flags.clear();
        this.flags.addAll(newFlags);
    }

    public EnumSet<Flag> m_7684_() { return this.flags; }

    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
