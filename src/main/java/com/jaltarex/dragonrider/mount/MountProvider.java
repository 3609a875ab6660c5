package com.jaltarex.dragonrider.mount;

import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/**
 * MountProvider — abstrakte Mount-Quelle.
 *
 * Provider werden in {@link MountRegistry} nach Priorität sortiert.
 */
public interface MountProvider {

    /**
     * Priorität dieses Providers; höhere Werte werden bevorzugt.
     */
    int getPriority();

    /**
     * Prüft, ob dieser Provider derzeit ein Mount liefern kann.
     *
     * @return {@code true} wenn Mount verfügbar ist
     */
    boolean isAvailable();

    /**
     * Beschwört ein Mount für den Reiter.
     *
     * @param rider der Reiter
     * @param level das Server-Level
     * @return das beschworene Mount oder {@code null} wenn das Beschwören fehlschlägt
     */
    @Nullable
    Entity summonMount(DragonRiderVillager rider, ServerLevel level);

    /**
     * Wird aufgerufen, wenn der Reiter das Mount bestiegen hat.
     *
     * @param rider der Reiter
     * @param mount das Mount
     */
    default void onMounted(DragonRiderVillager rider, Entity mount) {}

    /**
     * Wird aufgerufen, wenn der Reiter vom Mount abgestiegen ist.
     *
     * @param rider der Reiter
     * @param mount das Mount
     */
    default void onDismounted(DragonRiderVillager rider, Entity mount) {}

    /**
     * Tick-Logik für das Mount.
     *
     * @param rider der Reiter
     * @param mount das Mount
     */
    default void tickMount(DragonRiderVillager rider, Entity mount) {}
}
