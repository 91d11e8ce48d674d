/*
 * Compiles GLSL programs through Reshade's shaderer inside Engine.on, and checks loading with
 * warnings, error messages, binding during 2D drawing and inspector lookups. FRAG paints a uniform
 * colour. VERT multiplies the position by the w of attribute tint, so the program has an active
 * attribute to inspect. failure expects the exception from load to carry a ShaderException as its
 * cause, and returns that message for pattern checks.
 */
package com.github.fenvoza.reshade.shader;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.ignitium.memory.Bufferer;
import com.github.fenvoza.reshade.Engine;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.shader.exception.ShaderException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.FloatBuffer;

import static org.junit.jupiter.api.Assertions.*;

class ShaderTest {
    static final String FRAG = "#version 120\nuniform vec4 color;\nvoid main() { gl_FragColor = color; }";
    static final String VERT = "#version 120\nattribute vec4 tint;\n"
            + "void main() { gl_Position = gl_ModelViewProjectionMatrix * gl_Vertex * tint.w; }";

    @BeforeAll
    static void start() throws Exception {
        Engine.start();
    }

    @AfterAll
    static void stop() throws Exception {
        Engine.stop();
    }

    static Shader load(String fragment, String vertex) throws Exception {
        return Engine.on(() -> Reshade.getShaderer().loadShader(new ShaderSource(fragment, vertex)));
    }

    static String failure(String fragment, String vertex) {
        Exception e = assertThrows(Exception.class, () -> load(fragment, vertex));
        assertInstanceOf(ShaderException.class, e.getCause());
        // The driver's info log must reach the message with no NUL terminator left in it.
        assertFalse(e.getCause().getMessage().contains("\0"));
        return e.getCause().getMessage();
    }

    @Test
    void loadsDespiteCompilerWarnings() throws Exception {
        // The time makes the source new to Mesa's shader cache, which would otherwise hide the log.
        String warns = "#version 120\n#extension GL_EXT_made_up_thing : enable\n// " + System.nanoTime() + "\n"
                + VERT.substring(VERT.indexOf('\n') + 1);
        assertTrue(load(FRAG, warns).getId() > 0);
    }

    @Test
    void failuresNameStageAndCarryLog() {
        // (?s) lets .* span the newlines in the driver log. In the third case f is declared but
        // never defined, so both stages compile and only linking fails.
        assertTrue(failure(FRAG, "#version 120\nvoid main() { nope; }").matches("(?s)Failed to compile shader vertex: .*nope.*"));
        assertTrue(failure("#version 120\nvoid main() { nope; }", VERT).matches("(?s)Failed to compile shader fragment: .*nope.*"));
        assertTrue(failure("#version 120\nvoid f();\nvoid main() { f(); }", VERT).matches("(?s)Failed to link shader: .*error.*"));
    }

    @Test
    void drawsWithBoundShader() throws Exception {
        Shader shader = load(FRAG, VERT);
        boolean[] states = new boolean[4];
        Layer2d layer = Engine.on(() -> Reshade.getDisplay().get2DLayer());
        Image image = Engine.draw(() -> {
            layer.start();
            shader.begin();
            // The states are captured inside the frame and asserted afterwards, once Engine.draw
            // has returned.
            states[0] = shader.isActive() && Reshade.getShaderer().isAnyActive();
            shader.getInspector().setUniform("color", Color.GREEN);
            layer.setColor(Color.RED);
            layer.draw(new Rectangle(0, 0, 100, 100));
            shader.end();
            states[1] = shader.isActive() || Reshade.getShaderer().isAnyActive();
            layer.setColor(Color.RED);
            layer.draw(new Rectangle(100, 0, 100, 100));
            layer.end();
        });
        assertTrue(states[0]);
        assertFalse(states[1]);
        // The shader's green uniform replaces the layer's red for the first rectangle. The second
        // is drawn after end and keeps red.
        assertEquals(0x00FF00, Engine.rgb(image, 50, 50));
        assertEquals(0xFF0000, Engine.rgb(image, 150, 50));
    }

    @Test
    void inspectsAttributesAndUniforms() throws Exception {
        // unused is declared but never read, so the compiler may drop it and hasUniform must
        // report it missing.
        Shader shader = load("#version 120\nuniform float unused; uniform vec4 v4;\nvoid main() { gl_FragColor = v4; }", VERT);
        ShaderInspector in = shader.getInspector();
        Engine.run(() -> {
            assertTrue(in.hasUniform("v4") && in.hasAttribute("tint") && !in.hasUniform("unused") && !in.hasAttribute("v4"));
            assertTrue(in.enableAttribute("tint") && in.disableAttribute("tint") && !in.enableAttribute("x"));

            shader.begin();
            FloatBuffer matrix = Bufferer.newFloatBuffer(16);
            FloatBuffer read = Bufferer.newFloatBuffer(16);
            // Seeded with 7 so the check at 489 proves that getUniform on a missing uniform writes
            // nothing.
            read.put(0, 7);
            // Each call names a missing or dropped uniform and must return false. Any true fails
            // the assertion and skips the calls after it.
            assertFalse(in.setUniform("unused", 1) || in.setUniform("x", 1, 2, 3, 4) || in.setUniform("x", Color.RED)
                    || in.setMatrix4("x", false, matrix) || in.getUniform("unused", read));
            assertEquals(7f, read.get(0));
            shader.end();
        });
    }
}
