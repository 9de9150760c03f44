// Stand-in for the game's ModelPart: its cubes and named children; drawing reports each visible part to the buffer.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    private final String name;
    private final int cubes;
    private final Map<String, ModelPart> children;
    public float f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;

    public ModelPart(String name, int cubes, Map<String, ModelPart> children, PartPose pose) {
        this.name = name;
        this.cubes = cubes;
        this.children = children;
        f_104203_ = pose.xRot();
        f_104204_ = pose.yRot();
        f_104205_ = pose.zRot();
    }

    public ModelPart m_171324_(String child) {
        ModelPart part = children.get(child);
        if (part == null) throw new NoSuchElementException("Can't find part " + child);
        return part;
    }

    /**
     * Records the part's name and cube count where the game emits vertices. Pose, light, overlay
     * and colour are ignored, and the pose's offset is never stored.
     */
    public void m_104306_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_) return;
        if (cubes > 0) {
            consumer.parts.add(name);
            consumer.cubes += cubes;
        }
        children.values().forEach(child -> child.m_104306_(pose, consumer, light, overlay, r, g, b, a));
    }
}
