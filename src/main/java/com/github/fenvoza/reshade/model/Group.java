package com.github.fenvoza.reshade.model;

import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.reshade.geometry.Vertex;
import com.github.fenvoza.reshade.geometry.vector.IVector;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.lwjgl.opengl.GL11;

/**
 * Represents a group of faces of a {@link WavefrontObject} sharing one {@link Material}.
 */
public class Group {
    private final List<Vertex[]> faces    = new ArrayList<>();
    private final Material       material;
    private final CallList       callList = new CallList();

    Group(@Nullable Material material) {
        this.material = material;
    }

    void addFace(@Nonnull Vertex[] face) {
        this.faces.add(face);
    }

    @Nullable
    public Material getMaterial() {
        return this.material;
    }

    public boolean hasMaterial() {
        return this.material != null;
    }

    /**
     * @return Display list drawing the faces of this group.
     */
    @Nonnull
    public CallList getCallList() {
        return this.callList;
    }

    /**
     * A GL display list drawing the faces of its group, compiled on the first call.
     */
    public final class CallList {
        private int id;

        /**
         * Runs the display list, compiling it first if needed.
         */
        public void call() {
            if (this.id == 0) {
                this.id = GL11.glGenLists(1);
                GL11.glNewList(this.id, GL11.GL_COMPILE);
                GL11.glBegin(GL11.GL_TRIANGLES);

                // Faces of more than three vertexes are split into a fan around their first one.
                for (Vertex[] face : Group.this.faces) {
                    for (int i = 1; i < face.length - 1; i++) {
                        vertex(face[0]);
                        vertex(face[i]);
                        vertex(face[i + 1]);
                    }
                }

                GL11.glEnd();
                GL11.glEndList();
            }

            GL11.glCallList(this.id);
        }

        private void vertex(@Nonnull Vertex vertex) {
            if (vertex.hasTextureUV()) {
                final Position uv = vertex.getTextureUV();
                GL11.glTexCoord2d(uv.getX(), uv.getY());
            }
            if (vertex.hasNormal()) {
                final IVector normal = (IVector) vertex.getNormal();
                GL11.glNormal3d(normal.getX(), normal.getY(), normal.getZ());
            }

            final IVector position = (IVector) vertex.getPosition();
            GL11.glVertex3d(position.getX(), position.getY(), position.getZ());
        }
    }
}
