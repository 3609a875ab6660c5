/*
 * GeckoLib model provider for the ghost rider that resolves the geometry, texture and animation
 * JSON under the mod namespace; each method ignores its entity argument, so every ghost shares one
 * set of resources.
 */
package com.jaltarex.dragonrider.client.model;

import com.jaltarex.dragonrider.DragonRiderMod;
import com.jaltarex.dragonrider.entity.DragonGhost;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model class для сущности призрачного наездника.
 * Файл geo: dragonxriderxghost.geo.json
 * Файл anim: dxrxg.animation.json
 */
public class DragonGhostModel extends GeoModel<DragonGhost> {

    @Override
    public ResourceLocation getModelResource(DragonGhost entity) {
        return new ResourceLocation(DragonRiderMod.MOD_ID, "geo/dragonxriderxghost.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DragonGhost entity) {
        // Same path as the TEXTURE constant in DragonGhostRenderer; changing one without the other
        // leaves the model and renderer pointing at different textures.
        return new ResourceLocation(DragonRiderMod.MOD_ID, "textures/entity/dxrxg.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DragonGhost entity) {
        return new ResourceLocation(DragonRiderMod.MOD_ID, "animations/dxrxg.animation.json");
    }
}
