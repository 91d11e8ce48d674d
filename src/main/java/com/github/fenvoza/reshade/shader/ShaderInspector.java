/*
 * Reads a linked GL program's active attributes and uniforms, caching each list the first time it
 * is needed. Its name-based helpers look up an entry and then read, set, enable or disable it
 * through GL20. Every name lookup goes through getAttributes or getUniforms, so the first lookup
 * triggers the fetch and later ones scan the cached list. Setters return false instead of failing
 * when the name is not an active entry, and the small vector getters share two four-element
 * scratch buffers.
 */
package com.github.fenvoza.reshade.shader;

import com.github.fenvoza.ignitium.collection.list.XList;
import com.github.fenvoza.ignitium.collection.list.impl.XArrayList;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.ignitium.memory.Bufferer;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.lwjgl.opengl.GL20;

public class ShaderInspector {
    /**
     * Null until the first fetch; fetchAttributes replaces the whole list, so calling it again
     * rebuilds the list from the program's current state.
     */
    private XList<Attribute> attributes;
    /**
     * Scratch storage for the float getters; four slots cover the largest vector read, and each
     * call overwrites its contents.
     */
    private final FloatBuffer buffer;
    private final IntBuffer intBuffer;
    private final int shaderId;
    private XList<Uniform> uniforms;

    public ShaderInspector(int shaderId) {
        this.buffer = Bufferer.newFloatBuffer(4);
        this.intBuffer = Bufferer.newIntBuffer(4);
        this.shaderId = shaderId;
    }

    @Nullable
    public Attribute attribByName(@Nonnull String name) {
        // Linear scan comparing names exactly and case-sensitively; the first match wins, and null
        // means the program has no active attribute of that name.
        for(Attribute attribute : getAttributes()) {
            if(attribute.getName().equals(name)) {
                return attribute;
            }
        }

        return null;
    }

    public boolean disableAttribute(@Nonnull String name) {
        Attribute attribute = attribByName(name);

        if(attribute != null) {
            // The location is the attribute's bound index, not its position in the cached list.
            GL20.glDisableVertexAttribArray(attribute.getLocation());
            return true;
        }

        return false;
    }

    public boolean enableAttribute(@Nonnull String name) {
        Attribute attribute = attribByName(name);

        if(attribute != null) {
            GL20.glEnableVertexAttribArray(attribute.getLocation());
            return true;
        }

        return false;
    }

    public void fetchAttributes() {
        // The count and the longest name length come from the linked program; the length includes
        // the terminating null and is passed as the name buffer size below.
        int count = GL20.glGetProgrami(getShaderId(), GL20.GL_ACTIVE_ATTRIBUTES);
        int strLength = GL20.glGetProgrami(getShaderId(), GL20.GL_ACTIVE_ATTRIBUTE_MAX_LENGTH);
        // One-element buffers reused on every iteration; get(0) reads the absolute slot, so their
        // positions never need resetting.
        IntBuffer sizeBuffer = Bufferer.newIntBuffer(1);
        IntBuffer typeBuffer = Bufferer.newIntBuffer(1);
        attributes = new XArrayList<>(count);

        for(int i = 0; i < count; ++i) {
            // i is an enumeration index from 0 to count-1, which need not equal the attribute's
            // location, hence the separate location query by name.
            String name = GL20.glGetActiveAttrib(getShaderId(), i, strLength, sizeBuffer, typeBuffer);
            int location = GL20.glGetAttribLocation(getShaderId(), name);
            attributes.add(new Attribute(location, name, typeBuffer.get(0), sizeBuffer.get(0)));
        }
    }

    /**
     * Same procedure as fetchAttributes but for uniforms; a uniform the GLSL compiler found unused
     * is not active, so it never appears here and later setters for it return false.
     */
    public void fetchUniforms() {
        int count = GL20.glGetProgrami(getShaderId(), GL20.GL_ACTIVE_UNIFORMS);
        int strLength = GL20.glGetProgrami(getShaderId(), GL20.GL_ACTIVE_UNIFORM_MAX_LENGTH);
        IntBuffer sizeBuffer = Bufferer.newIntBuffer(1);
        IntBuffer typeBuffer = Bufferer.newIntBuffer(1);
        uniforms = new XArrayList<>(count);

        for(int i = 0; i < count; ++i) {
            String name = GL20.glGetActiveUniform(getShaderId(), i, strLength, sizeBuffer, typeBuffer);
            int location = GL20.glGetUniformLocation(getShaderId(), name);
            uniforms.add(new Uniform(location, name, typeBuffer.get(0), sizeBuffer.get(0)));
        }
    }

    @Nonnull
    public XList<Attribute> getAttributes() {
        if(attributes == null) {
            fetchAttributes();
        }

        return attributes;
    }

    public int getShaderId() {
        return shaderId;
    }

    /**
     * Returns false and leaves the buffer untouched when no active uniform has this name.
     */
    public boolean getUniform(@Nonnull String name, @Nonnull FloatBuffer buffer) {
        Uniform uniform = uniformByName(name);

        if(uniform != null) {
            getUniform(uniform, buffer);
            return true;
        }

        return false;
    }

    public boolean getUniform(@Nonnull String name, @Nonnull IntBuffer buffer) {
        Uniform uniform = uniformByName(name);

        if(uniform != null) {
            getUniform(uniform, buffer);
            return true;
        }

        return false;
    }

    public void getUniform(@Nonnull Uniform uniform, @Nonnull FloatBuffer buffer) {
        // Reads by program id directly, so unlike the setters this does not depend on which
        // program is in use.
        GL20.glGetUniformfv(getShaderId(), uniform.getLocation(), buffer);
    }

    public void getUniform(@Nonnull Uniform uniform, @Nonnull IntBuffer buffer) {
        GL20.glGetUniformiv(getShaderId(), uniform.getLocation(), buffer);
    }

    /**
     * Reads through the shared scratch buffer, so only slot 0 is meaningful for a scalar.
     */
    public float getUniform1f(@Nonnull String name) {
        return uniformf(name).get(0);
    }

    public int getUniform1i(@Nonnull String name) {
        return uniformi(name).get(0);
    }

    @Nonnull
    public float[] getUniform2f(@Nonnull String name) {
        uniformf(name);
        // The values are copied into a fresh array because the next read reuses the scratch
        // buffer; for example, a vec2 uniform of (0.5, 2) yields {0.5f, 2f}.
        return new float[] { buffer.get(0), buffer.get(1) };
    }

    @Nonnull
    public int[] getUniform2i(@Nonnull String name) {
        uniformi(name);
        return new int[] { intBuffer.get(0), intBuffer.get(1) };
    }

    @Nonnull
    public float[] getUniform3f(@Nonnull String name) {
        uniformf(name);
        return new float[] { buffer.get(0), buffer.get(1), buffer.get(2) };
    }

    @Nonnull
    public int[] getUniform3i(@Nonnull String name) {
        uniformi(name);
        return new int[] { intBuffer.get(0), intBuffer.get(1), intBuffer.get(2) };
    }

    @Nonnull
    public float[] getUniform4f(@Nonnull String name) {
        uniformf(name);
        return new float[] { buffer.get(0), buffer.get(1), buffer.get(2), buffer.get(3) };
    }

    @Nonnull
    public int[] getUniform4i(@Nonnull String name) {
        uniformi(name);
        return new int[] { intBuffer.get(0), intBuffer.get(1), intBuffer.get(2), intBuffer.get(3) };
    }

    @Nonnull
    public XList<Uniform> getUniforms() {
        if(uniforms == null) {
            fetchUniforms();
        }

        return uniforms;
    }

    public boolean hasAttribute(@Nonnull String name) {
        return attribByName(name) != null;
    }

    public boolean hasUniform(@Nonnull String name) {
        return uniformByName(name) != null;
    }

    /**
     * transpose true tells GL the buffer is row-major; the buffer holds a 2x2 matrix as four
     * consecutive floats, nine for setMatrix3 and sixteen for setMatrix4.
     */
    public boolean setMatrix2(@Nonnull String name, boolean transpose, @Nonnull FloatBuffer buffer) {
        Uniform uniform = uniformByName(name);

        if(uniform != null) {
            GL20.glUniformMatrix2fv(uniform.getLocation(), transpose, buffer);
            return true;
        }

        return false;
    }

    public boolean setMatrix3(@Nonnull String name, boolean transpose, @Nonnull FloatBuffer buffer) {
        Uniform uniform = uniformByName(name);

        if(uniform != null) {
            GL20.glUniformMatrix3fv(uniform.getLocation(), transpose, buffer);
            return true;
        }

        return false;
    }

    public boolean setMatrix4(@Nonnull String name, boolean transpose, @Nonnull FloatBuffer buffer) {
        Uniform uniform = uniformByName(name);

        if(uniform != null) {
            GL20.glUniformMatrix4fv(uniform.getLocation(), transpose, buffer);
            return true;
        }

        return false;
    }

    public boolean setUniform(@Nonnull String name, @Nonnull Color color) {
        // For example, a color whose createFloatRgba gives {1, 0.5, 0, 1} is sent as a vec4
        // uniform through the four-float overload.
        float[] rgba = color.createFloatRgba();
        return setUniform(name, rgba[0], rgba[1], rgba[2], rgba[3]);
    }

    public boolean setUniform(@Nonnull String name, float value) {
        // glUniform calls write to the program currently in use, so this program must be bound
        // first; the inspector's id is used only for the name lookup.
        Uniform uniform = uniformByName(name);

        if(uniform != null) {
            GL20.glUniform1f(uniform.getLocation(), value);
            return true;
        }

        return false;
    }

    public boolean setUniform(@Nonnull String name, float v1, float v2) {
        Uniform uniform = uniformByName(name);

        if(uniform != null) {
            GL20.glUniform2f(uniform.getLocation(), v1, v2);
            return true;
        }

        return false;
    }

    public boolean setUniform(@Nonnull String name, float v1, float v2, float v3) {
        Uniform uniform = uniformByName(name);

        if(uniform != null) {
            GL20.glUniform3f(uniform.getLocation(), v1, v2, v3);
            return true;
        }

        return false;
    }

    public boolean setUniform(@Nonnull String name, float v1, float v2, float v3, float v4) {
        Uniform uniform = uniformByName(name);

        if(uniform != null) {
            GL20.glUniform4f(uniform.getLocation(), v1, v2, v3, v4);
            return true;
        }

        return false;
    }

    @Nullable
    public Uniform uniformByName(@Nonnull String name) {
        for(Uniform uniform : getUniforms()) {
            if(uniform.getName().equals(name)) {
                return uniform;
            }
        }

        return null;
    }

    private FloatBuffer uniformf(String name) {
        // clear() only resets position and limit, so the read fills from slot 0 of the shared
        // buffer.
        buffer.clear();
        getUniform(name, buffer);
        return buffer;
    }

    private IntBuffer uniformi(String name) {
        intBuffer.clear();
        getUniform(name, intBuffer);
        return intBuffer;
    }
}
