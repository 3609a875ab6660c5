// Stand-in for Minecraft 1.20.1's EntityType: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ =                                            // PLAYER
            Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    public static final EntityType<Ravager> f_20518_ =                                           // RAVAGER
            Builder.<Ravager>m_20704_(Ravager::new, MobCategory.MONSTER).m_20699_(1.95F, 2.2F).m_20712_("ravager");
    public static final EntityType<Zombie> f_20501_ =                                            // ZOMBIE
            Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("zombie");
    public static final EntityType<Villager> f_20492_ =                                          // VILLAGER
            Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("villager");
    public static final EntityType<ShulkerBullet> f_20522_ =                                     // SHULKER_BULLET
            Builder.<ShulkerBullet>m_20704_(ShulkerBullet::new, MobCategory.MISC).m_20699_(0.3125F, 0.3125F).m_20712_("shulker_bullet");

    private final EntityFactory<T> factory;
    /** Host: hitbox size and the id given to build. */
    public final float width, height;
    public final String buildId;

    private EntityType(EntityFactory<T> factory, float width, float height, String buildId) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.buildId = buildId;
    }

    /** create: a new entity in that level (not added to it) */
    public T m_20615_(Level level) { return factory.create(this, level); }

    /** getDescriptionId: "entity.<namespace>.<path>" from the registry key (vanilla ones: minecraft + build id) */
    public String m_20675_() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        String id = key != null ? key.toString() : buildId.contains(":") ? buildId : "minecraft:" + buildId;
        return "entity." + id.replace(':', '.');
    }

    @Override public String toString() { return buildId; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            // The category argument is ignored and never stored, unlike the game, where the built
            // EntityType keeps its MobCategory.
            return new Builder<>(factory);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }

        /** clientTrackingRange (no effect here) */
        public Builder<T> m_20702_(int chunks) { return this; }

        /** build */
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, width, height, id); }
    }
}
