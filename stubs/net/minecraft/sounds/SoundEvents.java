// Stand-in for Minecraft 1.20.1's SoundEvents: only what the dragonrider mod uses; runs it here.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_12507_ = of("entity.villager.no");
    public static final SoundEvent f_12509_ = of("entity.villager.yes");
    public static final SoundEvent f_215699_ = of("item.goat_horn.play");

    private static SoundEvent of(String path) { return new SoundEvent(new ResourceLocation("minecraft", path)); }
}
