// Stand-in for Minecraft 1.20.1's FormattedText: only what the dragonrider mod uses; runs it here.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
