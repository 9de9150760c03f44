// Stand-in for Forge's EntityAttributeCreationEvent: gives an entity type the attributes its living entities take.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier attributes) {
        if (type.attributes != null) throw new IllegalStateException("Duplicate attribute registration for " + type);
        type.attributes = attributes;
    }
}
