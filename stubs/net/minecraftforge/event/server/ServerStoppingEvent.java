// Stand-in for Forge's ServerStoppingEvent: only what the dragonrider mod uses; runs it here.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppingEvent extends Event {}
