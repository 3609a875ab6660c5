// Stand-in for Minecraft 1.20.1's VoxelShape: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    /** Host: the two shapes blocks have here (no partial shapes). */
    public static final VoxelShape EMPTY = new VoxelShape(true), BLOCK = new VoxelShape(false);
    private final boolean empty;

    private VoxelShape(boolean empty) { this.empty = empty; }

    public boolean m_83281_() { return empty; }
}
