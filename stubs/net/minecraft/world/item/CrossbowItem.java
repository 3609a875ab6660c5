// Stand-in for Minecraft 1.20.1's CrossbowItem: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class CrossbowItem extends Item {
    public CrossbowItem(Item.Properties properties) { super(properties); }

    /** setCharged */
    public static void m_40884_(ItemStack crossbow, boolean charged) {
        crossbow.m_41784_().m_128379_("Charged", charged);
    }

    /** performShooting: uses up the loaded projectiles (no arrow entity exists in this host). */
    public static void m_40887_(Level level, LivingEntity shooter, InteractionHand hand, ItemStack crossbow, float velocity, float inaccuracy) {
        if (crossbow.m_41783_() != null) crossbow.m_41783_().m_128473_("ChargedProjectiles");
    }
}
