// Stand-in for the game's VertexConsumer: instead of vertices it keeps the names of the model parts drawn into it and counts their cubes.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class VertexConsumer {
    public final List<String> parts = new ArrayList<>();
    public int cubes;
}
