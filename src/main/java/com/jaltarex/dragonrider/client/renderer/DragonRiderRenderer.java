/*
 * GeckoLib renderer for the rider villager that pairs the entity with DragonRiderModel, reports a
 * fixed texture, and passes each render call to the parent after applying a scale to the pose
 * stack.
 */
package com.jaltarex.dragonrider.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jaltarex.dragonrider.DragonRiderMod;
import com.jaltarex.dragonrider.client.model.DragonRiderModel;
import com.jaltarex.dragonrider.entity.DragonRiderVillager;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Простой рендерер для сущности наездника.
 * GeckoLib сам читает текстуру, модель и анимацию через GeoModel-провайдеры.
 */
public class DragonRiderRenderer extends GeoEntityRenderer<DragonRiderVillager> {

    public DragonRiderRenderer(EntityRendererProvider.Context context) {
        super(context, new DragonRiderModel());
        this.f_114477_ = 0.5f; // shadow radius
    }

    @Override
    public ResourceLocation getTextureLocation(DragonRiderVillager entity) {
        // Builds a new location on every call; the path equals the one DragonRiderModel returns.
        return new ResourceLocation(DragonRiderMod.MOD_ID, "textures/entity/texturedxrxh.png");
    }

    /**
     * Масштаб модели (1.0 — без изменений).
     */
    @Override
    public void m_7392_(DragonRiderVillager entity, float entityYaw, float partialTick,
                         PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // For example, 1.5f on each axis would draw the rider half again as large; uneven factors
        // would stretch it.
        poseStack.m_85841_(1.0f, 1.0f, 1.0f);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * The cast is valid because the renderer is registered only for DRAGON_RIDER_VILLAGER.
     */
    @Override
    public ResourceLocation m_5478_(Entity entity) { return getTextureLocation((DragonRiderVillager) entity); }
}
