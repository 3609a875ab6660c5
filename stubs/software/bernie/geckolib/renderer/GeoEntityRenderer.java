// Stand-in for GeckoLib 4's GeoEntityRenderer: only what the dragonrider mod uses; runs the controllers and reads the resources.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.Assets;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

/**
 * Checks rather than draws: the render reads and validates the model, animation and texture files,
 * runs every controller, and records the render type and blend and depth-write state, but draws no
 * geometry, unlike GeckoLib.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;
    /** What the last render drew with: render type and the blend/depth-write state at draw time (plain host record). */
    public RenderType lastRenderType;
    public boolean lastBlend, lastDepthMask;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public ResourceLocation getTextureLocation(T animatable) { return model.getTextureResource(animatable); }

    @SuppressWarnings("unchecked")
    @Override
    public ResourceLocation m_5478_(Entity entity) { return getTextureLocation((T) entity); }

    public RenderType getRenderType(T animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return new RenderType("entity_cutout_no_cull", texture, false);
    }

    /** Reads model, animations and texture (failing on a missing or bad file), runs every controller, checks their animations exist. */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        ResourceLocation geo = model.getModelResource(entity);
        Map<?, ?> geoJson = (Map<?, ?>) Assets.parseJson(Assets.text(geo));
        if (!geoJson.containsKey("format_version") || !(geoJson.get("minecraft:geometry") instanceof List<?> l) || l.isEmpty())
            throw new IllegalStateException("Not a geo model: " + geo);
        ResourceLocation animFile = model.getAnimationResource(entity);
        Map<?, ?> animations = (Map<?, ?>) ((Map<?, ?>) Assets.parseJson(Assets.text(animFile))).get("animations");
        if (animations == null) throw new IllegalStateException("No animations in " + animFile);
        ResourceLocation texture = getTextureLocation(entity);
        try {
            if (ImageIO.read(new ByteArrayInputStream(Assets.bytes(texture))) == null) throw new IllegalStateException("Not an image: " + texture);
        } catch (IOException e) {
            throw new IllegalStateException("Bad texture " + texture, e);
        }

        Vec3 d = entity.m_20184_();
        // Moving here means horizontal speed squared above 1.0E-6, so an x velocity of 0.01 alone
        // gives 1.0E-4 and counts, while GeckoLib judges movement by a limb swing amount outside
        // ±0.15.
        boolean moving = d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_ > 1.0E-6;
        for (AnimationController<?> c : entity.getAnimatableInstanceCache().getManager().getAnimationControllers().values()) {
            c.process(moving);
            RawAnimation a = c.getCurrentRawAnimation();
            if (a != null) for (RawAnimation.Stage s : a.getAnimationStages())
                if (!animations.containsKey(s.animationName()))
                    throw new IllegalStateException("Unable to find animation: " + s.animationName() + " in " + animFile + " (controller " + c.getName() + ")");
        }
        lastRenderType = getRenderType(entity, texture, bufferSource, partialTick);
        lastBlend = RenderSystem.isBlendEnabled();
        lastDepthMask = RenderSystem.isDepthMask();
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
