/*
 * Holds the deferred entity-type register for the mod id, with one entry, the drone. Its builder
 * supplier runs only when the register fires, not when the class loads. DRONE is the handle for
 * the resulting type, built with the drone's constructor and the MISC category.
 */
package com.beldenor.registry;

import com.beldenor.BeldeNor;
import com.beldenor.entity.DroneEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, BeldeNor.MODID);

    public static final RegistryObject<EntityType<DroneEntity>> DRONE = ENTITY_TYPES.register("drone", () ->
            EntityType.Builder.m_20704_(DroneEntity::new, MobCategory.MISC)
                    .m_20699_(1.45F, 0.80F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("drone"));

    private ModEntities() {
    }
}
