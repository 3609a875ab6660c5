// Stand-in for Forge's MinecraftForge: only what the dragonrider mod uses; runs it here.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game event bus (in-world events). */
    public static final IEventBus EVENT_BUS = new EventBus();
}
