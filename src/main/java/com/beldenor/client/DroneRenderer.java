/*
 * Draws drones with one of four textures picked from the entity's DroneType and adds a lamp pass
 * on top. The constructor builds a DroneModel from ClientModEvents.DRONE_LAYER and registers
 * DroneLampLayer with this renderer as its parent, so the layer redraws that same model with the
 * lamp texture, checking the drone's flashlight flag and fuel on each call.
 */
package com.beldenor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.beldenor.BeldeNor;
import com.beldenor.entity.DroneEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class DroneRenderer extends MobRenderer<DroneEntity, DroneModel> {
    private static final ResourceLocation SCOUT = new ResourceLocation(BeldeNor.MODID, "textures/entity/scout_drone.png");
    private static final ResourceLocation COMBAT = new ResourceLocation(BeldeNor.MODID, "textures/entity/combat_drone.png");
    private static final ResourceLocation FARM = new ResourceLocation(BeldeNor.MODID, "textures/entity/farm_drone.png");
    private static final ResourceLocation UTILITY = new ResourceLocation(BeldeNor.MODID, "textures/entity/utility_drone.png");
    private static final ResourceLocation LAMP = new ResourceLocation(BeldeNor.MODID, "textures/entity/drone_lamp.png");

    public DroneRenderer(EntityRendererProvider.Context context) {
        super(context, new DroneModel(context.m_174023_(ClientModEvents.DRONE_LAYER)), 0.48F);
        m_115326_(new DroneLampLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(DroneEntity entity) {
        // The switch has one case per DroneType constant and no default, so adding a constant
        // makes this fail to compile until a texture is added here.
        return switch (entity.getDroneType()) {
            case SCOUT -> SCOUT;
            case COMBAT -> COMBAT;
            case FARM -> FARM;
            case UTILITY -> UTILITY;
        };
    }

    private static final class DroneLampLayer extends RenderLayer<DroneEntity, DroneModel> {
        private DroneLampLayer(RenderLayerParent<DroneEntity, DroneModel> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, DroneEntity entity, float limbSwing,
                            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            // Nothing is drawn when the flashlight flag is off or fuel ticks are zero or below, so
            // an empty drone shows no lamp even with the flag still set.
            if (!entity.isFlashlightOn() || entity.getFuelTicks() <= 0) {
                return;
            }
            // Passes the constant 15728880 instead of the packedLight argument, so this pass does
            // not use the light value handed in for the entity.
            m_117386_().m_7695_(poseStack, bufferSource.m_6299_(RenderType.m_110488_(LAMP)), 15728880,
                    OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
