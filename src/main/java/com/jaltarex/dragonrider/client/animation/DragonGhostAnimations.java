package com.jaltarex.dragonrider.client.animation;

/**
 * Названия анимаций сущности призрачного наездника (DXRXG).
 */
public final class DragonGhostAnimations {

    /** Базовое покачивание — idle, не в бою. */
    public static final String IDLE = "animation.idle";

    /**
     * These keys must exist in the ghost's animation file; they are the same strings as
     * DragonRiderAnimations.
     */
    public static final String RUN        = "animation.run";
    public static final String RUN_BATTLE = "animation.run_battle";
    public static final String ATTACK     = "animation.attack";
    public static final String SLEEP       = "animation.sleep";
    public static final String CALL        = "animation.call";
    /** Поза верхом на драконе. */
    public static final String ASTRIDE     = "animation.astride";

    /**
     * Holds constants only and is never instantiated.
     */
    private DragonGhostAnimations() {}
}
