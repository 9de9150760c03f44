// Stand-in for the game's LivingEntity: health, attributes, hands, effects, damage and death, and the tick that runs the AI and then travel.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    public float f_20883_;
    private final Map<Attribute, AttributeInstance> attributes;
    private float health;
    private ItemStack mainHand = ItemStack.f_41583_, offHand = ItemStack.f_41583_;
    public final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    protected float xxa, yya, zza;
    private float speed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        if (type.attributes == null) throw new IllegalStateException("No attributes registered for entity type " + type);
        attributes = type.attributes.createInstances();
        health = m_21233_();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.7).m_22268_(Attributes.f_22284_, 0.0);
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }
    public float m_21223_() { return health; }
    public float m_21233_() { return (float) attributes.get(Attributes.f_22276_).getValue(); }
    public void m_21153_(float value) { health = Mth.m_14036_(value, 0.0F, m_21233_()); }

    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }
    public ItemStack m_21205_() { return mainHand; }
    public ItemStack m_21206_() { return offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    /**
     * Replaces any earlier instance and never counts down; the game merges with an existing effect
     * and ticks durations away.
     */
    public boolean m_7292_(MobEffectInstance effect) { effects.put(effect.effect(), effect); return true; }

    public boolean hurt(DamageSource source, float amount) {
        // No armour or invulnerable time here, so each hit lands in full; the game ignores weaker
        // repeat hits shortly after one.
        if (!m_6084_() || m_9236_().f_46443_) return false;
        m_21153_(health - amount);
        if (health <= 0) {
            m_7472_(source, 0, true);
            // Removed at once here; the game keeps the body for a short death animation first.
            m_146870_();
        }
        return true;
    }

    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) { }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        return damage > 0 && hurt(source, damage);
    }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
    }

    public boolean m_21515_() { return !m_9236_().f_46443_; }
    public float m_6113_() { return speed; }
    public void setSpeed(float value) { speed = value; }
    public void m_267651_(boolean flying) { }

    protected void serverAiStep() { }

    @Override
    public void m_8119_() {
        if (m_21515_()) serverAiStep();
        m_7023_(new Vec3(xxa, yya, zza));
    }

    public void m_7023_(Vec3 input) {
        m_19920_(0.02F, input);
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 motion = m_20184_();
        m_20334_(motion.f_82479_ * 0.91, (motion.f_82480_ - (isNoGravity() ? 0 : 0.08)) * 0.98, motion.f_82481_ * 0.91);
    }
}
