// Stand-in for Minecraft 1.20.1's CrossbowItem: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class CrossbowItem extends Item {
    public CrossbowItem(Item.Properties properties) { super(properties); }

    /** setCharged */
    public static void m_40884_(ItemStack crossbow, boolean charged) {
        crossbow.m_41784_().m_128379_("Charged", charged);
    }

    /** performShooting: shoots each loaded projectile as an Arrow the way the shooter looks, and uses them up. */
    public static void m_40887_(Level level, LivingEntity shooter, InteractionHand hand, ItemStack crossbow, float velocity, float inaccuracy) {
        CompoundTag tag = crossbow.m_41783_();
        if (tag == null) return;
        double yaw = Math.toRadians(shooter.m_146908_()), pitch = Math.toRadians(shooter.m_146909_());
        for (int i = 0; i < tag.m_128437_("ChargedProjectiles", 10).size(); i++) {
            Arrow arrow = new Arrow(level, shooter);
            arrow.m_6686_(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch), velocity, inaccuracy);
            level.m_7967_(arrow);
        }
        tag.m_128473_("ChargedProjectiles");
    }
}
