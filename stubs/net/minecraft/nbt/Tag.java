// Stand-in for Minecraft 1.20.1's Tag: only what the dragonrider mod uses; runs it here.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_LIST = 9, TAG_COMPOUND = 10;

    /** getId */
    byte m_7060_();

    /** copy */
    Tag m_6426_();
}
