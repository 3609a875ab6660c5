/*
 * Draws the ghost through GeckoLib with DragonGhostModel, wrapping the normal render in blend and
 * depth-write state changes so the body shows what lies behind it. The texture is a fixed
 * constant, and the render type comes from m_110473_ for whatever texture GeckoLib passes in.
 */
package com.jaltarex.dragonrider.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.jaltarex.dragonrider.DragonRiderMod;
import com.jaltarex.dragonrider.client.model.DragonGhostModel;
import com.jaltarex.dragonrider.entity.DragonGhost;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DragonGhostRenderer extends GeoEntityRenderer<DragonGhost> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation(DragonRiderMod.MOD_ID, "textures/entity/dxrxg.png");

    public DragonGhostRenderer(EntityRendererProvider.Context context) {
        super(context, new DragonGhostModel());
        // Same value the rider renderer sets on this field.
        this.f_114477_ = 0.5f;
    }

    @Override
    public ResourceLocation getTextureLocation(DragonGhost entity) {
        return TEXTURE;
    }

    @Override
    public RenderType getRenderType(DragonGhost animatable, ResourceLocation texture,
                                    @Nullable MultiBufferSource bufferSource, float partialTick) {
        // The buffer source and partial tick are unused; only the texture decides the render type.
        return RenderType.m_110473_(texture);
    }

    @Override
    public void m_7392_(DragonGhost entity, float entityYaw, float partialTick,
                         PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Включаем блендинг чтобы тело было полупрозрачным
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(false); // не пишем глубину — то, что позади, остаётся видно

        // Blend and depth state are set before the parent call and restored after it, so only this
        // draw is affected; the restore turns depth writing on and blending off whatever they were
        // before.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    /**
     * The cast holds because DragonRiderMod binds this renderer only to DRAGON_GHOST.
     */
    @Override
    public ResourceLocation m_5478_(Entity entity) { return getTextureLocation((DragonGhost) entity); }
}
