package com.github.fenvoza.reshade.shader;

import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.collection.list.XList;
import com.github.fenvoza.ignitium.collection.list.impl.XArrayList;
import com.github.fenvoza.ignitium.color.Color;
import com.github.fenvoza.ignitium.memory.Bufferer;
import com.github.fenvoza.ignitium.resource.Resource;
import com.github.fenvoza.reshade.Engine;
import com.github.fenvoza.reshade.Reshade;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import com.github.fenvoza.reshade.layer.Layer2d;
import com.github.fenvoza.reshade.shader.exception.ShaderException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL20;

import java.io.ByteArrayInputStream;
import java.nio.FloatBuffer;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ShaderTest {
    static final String DIR = "com/github/fenvoza/reshade/shader/";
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
    void loadsSourcesOfEveryForm() throws Exception {
        XList<String> fragment = new XArrayList<>(), vertex = new XArrayList<>();
        fragment.addAll(FRAG.split("\n"));
        vertex.addAll(VERT.split("\n"));
        for (ShaderSource source : List.of(new ShaderSource(FRAG, VERT),
                new ShaderSource(new ByteArrayInputStream(FRAG.getBytes()), new ByteArrayInputStream(VERT.getBytes())),
                new ShaderSource(new Resource(DIR + "s.frag"), new Resource(DIR + "s.vert")),
                new ShaderSource(FRAG.split("\n"), VERT.split("\n")), new ShaderSource(fragment, vertex))) {
            assertEquals(FRAG, source.getFragment().toString('\n'));
            Shader shader = Engine.on(() -> Reshade.getShaderer().loadShader(source));
            assertTrue(shader.getId() > 0);
            assertSame(source, shader.getSource());
        }
    }

    @Test
    void failuresNameStageAndCarryLog() {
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
        assertEquals(0x00FF00, Engine.rgb(image, 50, 50));
        assertEquals(0xFF0000, Engine.rgb(image, 150, 50));
    }

    @Test
    void inspectsAttributesAndUniforms() throws Exception {
        Shader shader = load("#version 120\nuniform float f, a[2], unused; uniform vec2 v2; uniform vec3 v3; uniform vec4 v4;"
                + " uniform mat2 m2; uniform mat3 m3; uniform mat4 m4;\nvoid main() { gl_FragColor = v4 + m4[0]"
                + " + vec4(f + a[1] + v2.x + v3.x + m2[0].x + m3[0].x); }", VERT);
        ShaderInspector in = shader.getInspector();
        Engine.run(() -> {
            Attribute tint = in.attribByName("tint");
            assertEquals(GL20.glGetAttribLocation(shader.getId(), "tint"), tint.getLocation());
            assertEquals(List.of(GL20.GL_FLOAT_VEC4, 1), List.of(tint.getType(), tint.getSize()));
            Uniform a = in.uniformByName("a[0]");
            assertEquals(GL20.glGetUniformLocation(shader.getId(), "a"), a.getLocation());
            assertEquals(List.of(GL20.GL_FLOAT, 2), List.of(a.getType(), a.getSize()));
            assertTrue(in.hasUniform("m4") && in.hasAttribute("tint") && !in.hasUniform("unused") && !in.hasAttribute("v4"));
            assertTrue(in.enableAttribute("tint") && in.disableAttribute("tint") && !in.enableAttribute("x"));

            shader.begin();
            assertTrue(in.setUniform("f", 1.5f) && in.setUniform("v2", 1, 2) && in.setUniform("v3", 1, 2, 3));
            assertTrue(in.setUniform("v4", -1, 2, 3, 4));
            assertEquals(1.5f, in.getUniform1f("f"));
            assertEquals(2, in.getUniform1i("f"));
            assertArrayEquals(new float[] {1, 2}, in.getUniform2f("v2"));
            assertArrayEquals(new int[] {1, 2}, in.getUniform2i("v2"));
            assertArrayEquals(new float[] {1, 2, 3}, in.getUniform3f("v3"));
            assertArrayEquals(new int[] {1, 2, 3}, in.getUniform3i("v3"));
            assertArrayEquals(new int[] {-1, 2, 3, 4}, in.getUniform4i("v4"));
            assertTrue(in.setUniform("v4", new Color(1, 0.5, 0, 0.25)));
            assertArrayEquals(new float[] {1, 0.5f, 0, 0.25f}, in.getUniform4f("v4"));

            FloatBuffer matrix = Bufferer.newFloatBuffer(16);
            for (int i = 0; i < 16; i++) matrix.put(i, i);
            FloatBuffer read = Bufferer.newFloatBuffer(16);
            assertTrue(in.setMatrix2("m2", true, matrix.limit(4)) && in.getUniform("m2", read));
            assertArrayEquals(new float[] {0, 2, 1, 3}, new float[] {read.get(0), read.get(1), read.get(2), read.get(3)});
            assertTrue(in.setMatrix3("m3", false, matrix.limit(9)) && in.getUniform("m3", read.clear()));
            assertEquals(8f, read.get(8));
            assertTrue(in.setMatrix4("m4", false, matrix.limit(16)) && in.getUniform("m4", read.clear()));
            assertEquals(15f, read.get(15));

            read.put(0, 7);
            assertFalse(in.setUniform("unused", 1) || in.setUniform("x", 1, 2, 3, 4) || in.setUniform("x", Color.RED)
                    || in.setMatrix4("x", false, matrix) || in.getUniform("unused", read));
            assertEquals(7f, read.get(0));
            shader.end();
        });
    }
}
