// Stand-in for Minecraft 1.20.1's DamageSources: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Damage-source factory (Level.m_269111_ / Entity.m_269291_). */
public class DamageSources {
    public DamageSources() {}

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob, mob); }

    /** indirectMagic */
    public DamageSource m_269104_(Entity source, Entity indirect) { return new DamageSource("indirectMagic", source, indirect); }

    /** Host: playerAttack */
    public DamageSource playerAttack(Player player) { return new DamageSource("player", player, player); }

    /** Host: mobProjectile (direct = the projectile, causing = its shooter) */
    public DamageSource mobProjectile(Entity projectile, LivingEntity shooter) { return new DamageSource("mob", projectile, shooter); }

    /** Host: fall */
    public DamageSource fall() { return new DamageSource("fall", null, null); }

    /** Host: generic (no entity) */
    public DamageSource generic() { return new DamageSource("generic", null, null); }
}
