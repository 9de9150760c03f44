// Stand-in for the game's PoseStack: no transforms are computed here.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
