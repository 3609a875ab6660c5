// Stand-in for Minecraft 1.20.1's DefaultAttributes: only what the dragonrider mod uses; runs it here.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

/** Attribute suppliers by entity type: the vanilla ones from the start, mod ones from EntityAttributeCreationEvent. */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        put(EntityType.f_20532_, Player.m_36340_().m_22265_());
        put(EntityType.f_20518_, Ravager.m_33371_().m_22265_());
        put(EntityType.f_20501_, Zombie.m_34328_().m_22265_());
        put(EntityType.f_20492_, Villager.m_35503_().m_22265_());
    }

    /** Host (Forge's EntityAttributeCreationEvent.put ends here). */
    public static synchronized void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }

    /** getSupplier: null when the type has none */
    public static synchronized AttributeSupplier m_22297_(EntityType<?> type) { return SUPPLIERS.get(type); }
}
