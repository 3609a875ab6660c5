/*
 * GeckoLib model provider for the rider villager, returning fixed geometry, texture and animation
 * locations in the mod namespace whichever entity is passed.
 */
package com.jaltarex.dragonrider.client.model;

import com.jaltarex.dragonrider.DragonRiderMod;
import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model class для сущности наездника.
 *
 * Файл geo: dragonxriderxhunter.geo.json
 * Файл anim: dragonxriderxhunter.animation.json
 */
public class DragonRiderModel extends GeoModel<DragonRiderVillager> {

    @Override
    public ResourceLocation getModelResource(DragonRiderVillager entity) {
        return new ResourceLocation(DragonRiderMod.MOD_ID, "geo/dragonxriderxhunter.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DragonRiderVillager entity) {
        // Matches the path that DragonRiderRenderer.getTextureLocation returns, so the model and
        // the renderer report the same texture.
        return new ResourceLocation(DragonRiderMod.MOD_ID, "textures/entity/texturedxrxh.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DragonRiderVillager entity) {
        // The base name differs from the ghost's dxrxg files, keeping the rider's animation set
        // separate from the ghost's.
        return new ResourceLocation(DragonRiderMod.MOD_ID, "animations/dragonxriderxhunter.animation.json");
    }
}
