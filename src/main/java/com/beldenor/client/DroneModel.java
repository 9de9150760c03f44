/*
 * Defines the drone's geometry as one mesh tree under a root part and animates it per frame.
 * createBodyLayer builds every part for every drone type, including all optional equipment. The
 * constructor looks up the parts that change, and m_6973_ sets rotor spin, a small body sway and
 * per-type equipment flags from the entity's fuel, motion, type and mode. m_7695_ then draws the
 * root. Because the same part objects are reused across entities, m_6973_ writes every animated
 * field on each call instead of only the ones that differ.
 */
package com.beldenor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.beldenor.entity.DroneEntity;
import com.beldenor.entity.DroneMode;
import com.beldenor.entity.DroneType;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public final class DroneModel extends EntityModel<DroneEntity> {
    /**
     * Top part of the tree; everything else in the mesh is its child, so drawing or tilting it
     * affects the whole drone.
     */
    private final ModelPart root;
    /**
     * The four rotors are kept so m_6973_ can set their spin; diagonal pairs share a sign.
     */
    private final ModelPart rotorFL;
    private final ModelPart rotorFR;
    private final ModelPart rotorBL;
    private final ModelPart rotorBR;
    /**
     * Equipment parts kept so m_6973_ can set their flag per drone type; the blades also sweep and
     * the gun tilts.
     */
    private final ModelPart bladeLeft;
    private final ModelPart bladeRight;
    private final ModelPart gun;
    private final ModelPart dynamiteLeft;
    private final ModelPart dynamiteRight;
    private final ModelPart seedHopper;
    private final ModelPart cargo;
    private final ModelPart scoutSensor;

    /**
     * Each name looked up here must match one passed to m_171599_ in createBodyLayer. Arms, skids,
     * rotor guards and other fixed parts are not looked up, because nothing animates them.
     */
    public DroneModel(ModelPart modelRoot) {
        // The rotor and equipment names are resolved on this.root, not modelRoot, since
        // createBodyLayer adds them under the root part.
        this.root = modelRoot.m_171324_("root");
        this.rotorFL = this.root.m_171324_("rotor_fl");
        this.rotorFR = this.root.m_171324_("rotor_fr");
        this.rotorBL = this.root.m_171324_("rotor_bl");
        this.rotorBR = this.root.m_171324_("rotor_br");
        this.bladeLeft = this.root.m_171324_("blade_left");
        this.bladeRight = this.root.m_171324_("blade_right");
        this.gun = this.root.m_171324_("gun");
        this.dynamiteLeft = this.root.m_171324_("dynamite_left");
        this.dynamiteRight = this.root.m_171324_("dynamite_right");
        this.seedHopper = this.root.m_171324_("seed_hopper");
        this.cargo = this.root.m_171324_("cargo");
        this.scoutSensor = this.root.m_171324_("scout_sensor");
    }

    /**
     * Returns the whole mesh as a LayerDefinition, which ClientModEvents registers against
     * DRONE_LAYER.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition meshRoot = mesh.m_171576_();

        // The root body holds six boxes and is offset 20.5 on its second axis; every other part is
        // placed relative to it.
        PartDefinition root = meshRoot.m_171599_("root", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-5.5F, -2.4F, -4.5F, 11.0F, 4.2F, 9.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 14).m_171488_(-4.0F, -3.4F, -3.4F, 8.0F, 1.2F, 6.8F, new CubeDeformation(0.0F))
                .m_171514_(34, 0).m_171488_(-3.3F, 1.7F, -2.8F, 6.6F, 1.1F, 5.6F, new CubeDeformation(0.0F))
                .m_171514_(24, 16).m_171488_(-2.7F, -1.4F, -5.2F, 5.4F, 2.5F, 1.2F, new CubeDeformation(0.0F))
                .m_171514_(42, 16).m_171488_(-1.3F, -0.85F, -5.65F, 2.6F, 1.4F, 0.55F, new CubeDeformation(0.0F))
                .m_171514_(0, 22).m_171488_(-4.6F, -0.3F, 4.0F, 9.2F, 1.0F, 1.1F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 20.5F, 0.0F));

        // The last two arguments are fed to atan2 in addArm: front arms pass -1 as the last and
        // back arms +1, while left arms pass -1 as the first and right arms +1.
        addArm(root, "arm_fl", -8.1F, -1.7F, -6.5F, -1.0F, -1.0F);
        addArm(root, "arm_fr", 8.1F, -1.7F, -6.5F, 1.0F, -1.0F);
        addArm(root, "arm_bl", -8.1F, -1.7F, 6.1F, -1.0F, 1.0F);
        addArm(root, "arm_br", 8.1F, -1.7F, 6.1F, 1.0F, 1.0F);

        addRotor(root, "rotor_fl", -9.3F, -2.1F, -7.6F);
        addRotor(root, "rotor_fr", 9.3F, -2.1F, -7.6F);
        addRotor(root, "rotor_bl", -9.3F, -2.1F, 7.2F);
        addRotor(root, "rotor_br", 9.3F, -2.1F, 7.2F);

        // Skids and the fittings up to the iron straps have no field and no animation; they are
        // only drawn as children of root.
        root.m_171599_("skid_left", CubeListBuilder.m_171558_()
                .m_171514_(0, 30).m_171481_(-0.5F, -0.5F, -5.0F, 1.0F, 1.0F, 10.0F)
                .m_171514_(22, 31).m_171481_(-0.5F, -3.0F, -3.5F, 1.0F, 3.0F, 1.0F)
                .m_171514_(22, 31).m_171481_(-0.5F, -3.0F, 2.5F, 1.0F, 3.0F, 1.0F),
                PartPose.m_171419_(-4.2F, 4.2F, 0.3F));
        root.m_171599_("skid_right", CubeListBuilder.m_171558_()
                .m_171514_(0, 30).m_171481_(-0.5F, -0.5F, -5.0F, 1.0F, 1.0F, 10.0F)
                .m_171514_(22, 31).m_171481_(-0.5F, -3.0F, -3.5F, 1.0F, 3.0F, 1.0F)
                .m_171514_(22, 31).m_171481_(-0.5F, -3.0F, 2.5F, 1.0F, 3.0F, 1.0F),
                PartPose.m_171419_(4.2F, 4.2F, 0.3F));

        root.m_171599_("camera_gimbal", CubeListBuilder.m_171558_()
                .m_171514_(28, 30).m_171481_(-2.0F, -1.2F, -1.8F, 4.0F, 2.4F, 2.2F)
                .m_171514_(42, 30).m_171481_(-1.2F, -0.7F, -2.2F, 2.4F, 1.4F, 0.5F),
                PartPose.m_171419_(0.0F, 1.1F, -4.8F));
        root.m_171599_("headlight_left", CubeListBuilder.m_171558_()
                .m_171514_(50, 25).m_171481_(-1.0F, -0.8F, -0.5F, 2.0F, 1.6F, 0.7F),
                PartPose.m_171419_(-3.6F, -0.2F, -4.8F));
        root.m_171599_("headlight_right", CubeListBuilder.m_171558_()
                .m_171514_(50, 25).m_171481_(-1.0F, -0.8F, -0.5F, 2.0F, 1.6F, 0.7F),
                PartPose.m_171419_(3.6F, -0.2F, -4.8F));
        root.m_171599_("antenna", CubeListBuilder.m_171558_()
                .m_171514_(54, 30).m_171481_(-0.35F, -4.0F, -0.35F, 0.7F, 4.0F, 0.7F)
                .m_171514_(57, 30).m_171481_(-0.8F, -4.8F, -0.8F, 1.6F, 0.8F, 1.6F),
                PartPose.m_171419_(3.4F, -3.2F, 2.3F));
        root.m_171599_("status_bar", CubeListBuilder.m_171558_()
                .m_171514_(38, 35).m_171481_(-2.5F, -0.4F, -0.5F, 5.0F, 0.8F, 1.0F),
                PartPose.m_171419_(0.0F, -3.6F, 3.1F));
        root.m_171599_("boiler_box", CubeListBuilder.m_171558_()
                .m_171514_(34, 0).m_171481_(-2.8F, -1.6F, -2.2F, 5.6F, 3.2F, 4.4F)
                .m_171514_(28, 24).m_171481_(-3.0F, -1.9F, -2.45F, 0.6F, 3.8F, 4.9F)
                .m_171514_(28, 24).m_171481_(2.4F, -1.9F, -2.45F, 0.6F, 3.8F, 4.9F),
                PartPose.m_171419_(0.0F, -0.5F, 2.9F));
        root.m_171599_("fuel_hatch", CubeListBuilder.m_171558_()
                .m_171514_(0, 30).m_171481_(-2.1F, -0.35F, -1.45F, 4.2F, 0.7F, 2.9F)
                .m_171514_(14, 25).m_171481_(-0.45F, -0.75F, -0.4F, 0.9F, 0.8F, 0.8F),
                PartPose.m_171419_(0.0F, -3.0F, 2.9F));
        root.m_171599_("chimney", CubeListBuilder.m_171558_()
                .m_171514_(28, 30).m_171481_(-0.65F, -3.8F, -0.65F, 1.3F, 3.8F, 1.3F)
                .m_171514_(42, 30).m_171481_(-1.0F, -4.4F, -1.0F, 2.0F, 0.7F, 2.0F),
                PartPose.m_171419_(-2.2F, -3.0F, 2.8F));
        root.m_171599_("iron_strap_front", CubeListBuilder.m_171558_()
                .m_171514_(28, 24).m_171481_(-5.9F, -2.65F, -0.35F, 11.8F, 5.3F, 0.7F),
                PartPose.m_171419_(0.0F, -0.3F, -3.85F));
        root.m_171599_("iron_strap_rear", CubeListBuilder.m_171558_()
                .m_171514_(28, 24).m_171481_(-5.9F, -2.65F, -0.35F, 11.8F, 5.3F, 0.7F),
                PartPose.m_171419_(0.0F, -0.3F, 3.85F));

        // Equipment for every drone type is always built, and m_6973_ decides per entity which of
        // these parts has f_104207_ set.
        root.m_171599_("blade_left", CubeListBuilder.m_171558_()
                .m_171514_(0, 42).m_171481_(-0.35F, -0.35F, -6.0F, 0.7F, 0.7F, 6.0F)
                .m_171514_(14, 42).m_171481_(-1.7F, -0.18F, -6.6F, 3.4F, 0.36F, 1.0F),
                PartPose.m_171419_(-3.3F, 2.7F, -4.2F));
        root.m_171599_("blade_right", CubeListBuilder.m_171558_()
                .m_171514_(0, 42).m_171481_(-0.35F, -0.35F, -6.0F, 0.7F, 0.7F, 6.0F)
                .m_171514_(14, 42).m_171481_(-1.7F, -0.18F, -6.6F, 3.4F, 0.36F, 1.0F),
                PartPose.m_171419_(3.3F, 2.7F, -4.2F));

        root.m_171599_("seed_hopper", CubeListBuilder.m_171558_()
                .m_171514_(24, 40).m_171481_(-3.8F, -1.6F, -2.4F, 7.6F, 3.2F, 4.8F)
                .m_171514_(24, 48).m_171481_(-2.8F, 1.6F, -1.6F, 5.6F, 1.0F, 3.2F),
                PartPose.m_171419_(0.0F, 2.6F, 1.0F));
        root.m_171599_("gun", CubeListBuilder.m_171558_()
                .m_171514_(0, 50).m_171481_(-1.35F, -1.15F, -5.8F, 2.7F, 2.3F, 5.8F)
                .m_171514_(18, 52).m_171481_(-0.55F, -0.55F, -8.0F, 1.1F, 1.1F, 2.5F),
                PartPose.m_171419_(0.0F, 2.4F, -3.7F));
        root.m_171599_("dynamite_left", CubeListBuilder.m_171558_()
                .m_171514_(28, 54).m_171481_(-1.4F, -1.0F, -2.0F, 2.8F, 2.0F, 4.0F),
                PartPose.m_171419_(-4.3F, 2.2F, 1.0F));
        root.m_171599_("dynamite_right", CubeListBuilder.m_171558_()
                .m_171514_(28, 54).m_171481_(-1.4F, -1.0F, -2.0F, 2.8F, 2.0F, 4.0F),
                PartPose.m_171419_(4.3F, 2.2F, 1.0F));
        root.m_171599_("cargo", CubeListBuilder.m_171558_()
                .m_171514_(37, 42).m_171481_(-4.2F, -1.7F, -2.5F, 8.4F, 3.4F, 5.0F)
                .m_171514_(44, 51).m_171481_(-3.2F, 1.7F, -1.7F, 6.4F, 0.8F, 3.4F),
                PartPose.m_171419_(0.0F, 2.5F, 1.1F));
        root.m_171599_("scout_sensor", CubeListBuilder.m_171558_()
                .m_171514_(0, 57).m_171481_(-2.4F, -1.0F, -2.4F, 4.8F, 2.0F, 4.8F)
                .m_171514_(20, 58).m_171481_(-0.6F, -2.1F, -0.6F, 1.2F, 1.2F, 1.2F),
                PartPose.m_171419_(0.0F, -3.8F, 0.0F));

        // The 64 by 64 texture size must cover every m_171514_ offset above, which reach 57 and
        // 58.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * The middle rotation argument is atan2(sz, sx). For example, (-1, -1) for arm_fl gives about
     * -2.356 and (1, 1) for arm_br gives about 0.785, turning each arm along its own diagonal.
     */
    private static void addArm(PartDefinition root, String name, float x, float y, float z, float sx, float sz) {
        root.m_171599_(name, CubeListBuilder.m_171558_()
                .m_171514_(0, 25).m_171481_(-4.2F, -0.6F, -0.75F, 4.2F, 1.2F, 1.5F)
                .m_171514_(14, 25).m_171481_(-4.8F, -1.1F, -1.1F, 1.8F, 2.2F, 2.2F),
                PartPose.m_171423_(x, y, z, 0.0F, (float) Math.atan2(sz, sx), 0.0F));
    }

    /**
     * Adds a hub with two crossed blades 10.4 long, plus a separate square guard named name
     * followed by _guard.
     */
    private static void addRotor(PartDefinition root, String name, float x, float y, float z) {
        root.m_171599_(name, CubeListBuilder.m_171558_()
                .m_171514_(0, 34).m_171481_(-0.7F, -0.8F, -0.7F, 1.4F, 1.6F, 1.4F)
                .m_171514_(8, 34).m_171481_(-0.35F, -0.25F, -5.2F, 0.7F, 0.5F, 10.4F)
                .m_171514_(8, 34).m_171481_(-5.2F, -0.25F, -0.35F, 10.4F, 0.5F, 0.7F),
                PartPose.m_171419_(x, y, z));
        // The guard is a sibling of the rotor under root, and m_6973_ changes only the rotor's
        // field, so the guard does not turn. It is placed 0.4 further along the second axis.
        root.m_171599_(name + "_guard", CubeListBuilder.m_171558_()
                .m_171514_(28, 24).m_171481_(-5.3F, -0.35F, -5.75F, 10.6F, 0.7F, 0.7F)
                .m_171514_(28, 24).m_171481_(-5.3F, -0.35F, 5.05F, 10.6F, 0.7F, 0.7F)
                .m_171514_(28, 24).m_171481_(-5.75F, -0.35F, -5.3F, 0.7F, 0.7F, 10.6F)
                .m_171514_(28, 24).m_171481_(5.05F, -0.35F, -5.3F, 0.7F, 0.7F, 10.6F),
                PartPose.m_171419_(x, y + 0.4F, z));
    }

    @Override
    public void m_6973_(
            DroneEntity entity,
            float limbSwing,
            float limbSwingAmount,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        float movementBoost = Mth.m_14036_((float) entity.m_20184_().m_82553_() * 2.0F, 0.0F, 1.2F);
        // engineFactor is 0 when getFuelTicks() is zero or negative, which stops the rotors and
        // the sway below, and 1 otherwise.
        float engineFactor = entity.getFuelTicks() <= 0 ? 0.0F : 1.0F;
        // Spin grows with ageInTicks: at ageInTicks 100 with a movementBoost of 0.5 it is 100 *
        // 1.8 = 180, and with no fuel it is 0.
        float spin = ageInTicks * (1.3F + movementBoost) * engineFactor;
        // FL and BR take +spin while FR and BL take -spin, so diagonal rotors turn the same way
        // and adjacent ones turn opposite.
        this.rotorFL.f_104204_ = spin;
        this.rotorFR.f_104204_ = -spin;
        this.rotorBL.f_104204_ = -spin;
        this.rotorBR.f_104204_ = spin;

        // The small factors 0.015 and 0.012 keep the sway slight. The different rates, 0.07 and
        // 0.055, keep the two axes out of step, and engineFactor zeroes the sway without fuel.
        this.root.f_104203_ = Mth.m_14031_(ageInTicks * 0.07F) * 0.015F * engineFactor;
        this.root.f_104205_ = Mth.m_14089_(ageInTicks * 0.055F) * 0.012F * engineFactor;

        DroneType type = entity.getDroneType();
        // UTILITY counts as both farm and combat, so it shows blades, gun and cargo. FARM shows
        // blades and seed hopper, COMBAT shows gun and both dynamite parts, and SCOUT shows only
        // the sensor. Any other type value shows none of these.
        boolean farmEquipment = type == DroneType.FARM || type == DroneType.UTILITY;
        boolean combatEquipment = type == DroneType.COMBAT || type == DroneType.UTILITY;
        this.bladeLeft.f_104207_ = farmEquipment;
        this.bladeRight.f_104207_ = farmEquipment;
        this.seedHopper.f_104207_ = type == DroneType.FARM;
        this.cargo.f_104207_ = type == DroneType.UTILITY;
        this.gun.f_104207_ = combatEquipment;
        this.dynamiteLeft.f_104207_ = type == DroneType.COMBAT;
        this.dynamiteRight.f_104207_ = type == DroneType.COMBAT;
        this.scoutSensor.f_104207_ = type == DroneType.SCOUT;

        // Blades sweep only on a farm-capable type with fuel and in FARM mode. At ageInTicks 10
        // the sweep is m_14031_(4.5) * 0.18, mirrored on the right blade.
        if (farmEquipment && engineFactor > 0.0F && entity.getMode() == DroneMode.FARM) {
            float bladeSweep = Mth.m_14031_(ageInTicks * 0.45F) * 0.18F;
            this.bladeLeft.f_104204_ = bladeSweep;
            this.bladeRight.f_104204_ = -bladeSweep;
        } else {
            // Resetting to zero is needed because the part objects keep whatever the previous call
            // wrote, which may have been for another drone.
            this.bladeLeft.f_104204_ = 0.0F;
            this.bladeRight.f_104204_ = 0.0F;
        }
        // The gun tilts by -0.08 only in COMBAT mode; this is set for every type, even when the
        // gun's flag is false.
        this.gun.f_104203_ = entity.getMode() == DroneMode.COMBAT ? -0.08F : 0.0F;
    }

    @Override
    public void m_7695_(
            PoseStack poseStack,
            VertexConsumer vertexConsumer,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        // Drawing root draws every child with it, with the colour and light arguments passed on
        // unchanged.
        this.root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
