// Stand-in for Minecraft 1.20.1's PoseStack: only what the dragonrider mod uses; a stack of scale factors.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new float[] {1, 1, 1}); }

    public void m_85836_() { stack.push(stack.peek().clone()); }

    public void m_85849_() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.pop();
    }

    public void m_85841_(float x, float y, float z) {
        float[] s = stack.peek();
        s[0] *= x; s[1] *= y; s[2] *= z;
    }

    /** Current scale {x, y, z} and stack depth (plain host accessors). */
    public float[] scale() { return stack.peek().clone(); }
    public int depth() { return stack.size(); }
}
