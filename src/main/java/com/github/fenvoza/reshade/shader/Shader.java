/*
 * Pairs a GL program id with its source text and an inspector built from the same id. Begin, end
 * and the active check all go through the shared shaderer from Reshade.getShaderer(), so which
 * shader is bound is tracked there, not here.
 */
package com.github.fenvoza.reshade.shader;

import com.github.fenvoza.ignitium.object.Base;
import com.github.fenvoza.reshade.Reshade;

import javax.annotation.Nonnull;

public class Shader
    extends Base {
    private final int id;
    private final ShaderInspector inspector;
    private final ShaderSource source;

    public Shader(int id, @Nonnull ShaderSource source) {
        // The inspector only stores the id here; it queries the program the first time attributes
        // or uniforms are requested.
        this.inspector = new ShaderInspector(id);
        this.id = id;
        this.source = source;
    }

    public void begin() {
        Reshade.getShaderer().begin(this);
    }

    public void end() {
        Reshade.getShaderer().end();
    }

    public int getId() {
        return id;
    }

    @Nonnull
    public ShaderInspector getInspector() {
        return inspector;
    }

    @Nonnull
    public ShaderSource getSource() {
        return source;
    }

    public boolean isActive() {
        return Reshade.getShaderer().isActive(this);
    }

    @Nonnull
    @Override
    protected Object[] stringValues() {
        return new Object[] { getId() };
    }
}
