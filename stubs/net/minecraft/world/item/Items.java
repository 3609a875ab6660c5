// Stand-in for Minecraft 1.20.1's Items: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = reg("air", new Item(new Item.Properties()));
    public static final Item f_42110_ = reg("emerald_block", new Item(new Item.Properties()));
    public static final Item f_42393_ = reg("netherite_sword", new Item(new Item.Properties()));
    public static final Item f_42412_ = reg("arrow", new Item(new Item.Properties()));
    public static final Item f_42480_ = reg("netherite_helmet", new Item(new Item.Properties()));
    public static final Item f_42481_ = reg("netherite_chestplate", new Item(new Item.Properties()));
    public static final Item f_42482_ = reg("netherite_leggings", new Item(new Item.Properties()));
    public static final Item f_42483_ = reg("netherite_boots", new Item(new Item.Properties()));
    public static final Item f_42717_ = reg("crossbow", new CrossbowItem(new Item.Properties()));
    /** Host only (tests): a plain item that is not a hire payment. */
    public static final Item EMERALD = reg("emerald", new Item(new Item.Properties()));

    private static Item reg(String name, Item item) {
        return BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", name), item);
    }
}
