package com.jaltarex.dragonrider.client.animation;

/**
 * Названия анимаций GeckoLib для сущности наездника.
 */
public final class DragonRiderAnimations {

    // ── Основные анимации ─────────────────────────────────────────────

    /** Ожидание, не в бою. */
    public static final String IDLE = "animation.idle";

    /** Бег, обычный режим. */
    public static final String RUN = "animation.run";

    /** Бег, боевой режим. */
    public static final String RUN_BATTLE = "animation.run_battle";

    /** Ближний бой. */
    public static final String ATTACK_MELEE = "animation.attack";

    // ── Состояние сна / вызов дракона ────────────────────────────────

    public static final String SLEEP = "animation.sleep";
    /**
     * Вызов дракона.
     */
    public static final String CALL = "animation.call";

    /**
     * Поза верхом на драконе.
     */
    public static final String ASTRIDE = "animation.astride";

    /**
     * These aliases resolve to the attack and idle animations, not to CALL or ASTRIDE.
     */
    @Deprecated public static final String CALL_LEGACY = ATTACK_MELEE;
    /**
     * Existing callers of this name get the idle loop, not the astride pose.
     */
    @Deprecated public static final String SIT_ON_DRAGON = IDLE;

    /**
     * Holds constants only and is never instantiated.
     */
    private DragonRiderAnimations() {}
}
