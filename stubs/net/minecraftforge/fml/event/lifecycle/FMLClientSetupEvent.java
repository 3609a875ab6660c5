// Stand-in for Forge's FMLClientSetupEvent: only what the dragonrider mod uses; runs it here.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {}
