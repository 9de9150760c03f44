// Stand-in for the game's CubeListBuilder: counts the cubes of a part (their sizes are not drawn here).
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
    int cubes;

    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    /**
     * The texture offset is ignored, unlike in the game.
     */
    public CubeListBuilder m_171514_(int u, int v) { return this; }

    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) { cubes++; return this; }

    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation deformation) { cubes++; return this; }
}
