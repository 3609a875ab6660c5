// Stand-in for Minecraft 1.20.1's MenuProvider: only what the dragonrider mod uses; runs it here.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    /** getDisplayName: the menu title */
    Component m_5446_();
}
