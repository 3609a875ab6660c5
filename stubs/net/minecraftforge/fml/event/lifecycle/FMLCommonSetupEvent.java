// Stand-in for Forge's FMLCommonSetupEvent: only what the dragonrider mod uses; runs it here.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {}
