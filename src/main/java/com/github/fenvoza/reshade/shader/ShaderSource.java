/*
 * Holds a shader program's fragment and vertex source as views of lines, and every constructor
 * takes the fragment first and the vertex second. Streams and resources are read whole into
 * strings, strings are split into line arrays, and arrays or stores are wrapped in views. All of
 * these paths end in the last constructor.
 */
package com.github.fenvoza.reshade.shader;

import com.github.fenvoza.ignitium.collection.store.XStore;
import com.github.fenvoza.ignitium.collection.view.XArrayView;
import com.github.fenvoza.ignitium.collection.view.XBasicView;
import com.github.fenvoza.ignitium.collection.view.XView;
import com.github.fenvoza.ignitium.resource.Resource;
import com.github.fenvoza.ignitium.worker.StringWorker;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nonnull;

public class ShaderSource {
    private final XView<String> fragment;
    private final XView<String> vertex;

    public ShaderSource(@Nonnull InputStream fragment, @Nonnull InputStream vertex)
        throws IOException {
        this(StringWorker.toString(fragment), StringWorker.toString(vertex));
    }

    public ShaderSource(@Nonnull Resource fragment, @Nonnull Resource vertex)
        throws IOException {
        this(fragment.readString(), vertex.readString());
    }

    public ShaderSource(@Nonnull XStore<String> fragment, @Nonnull XStore<String> vertex) {
        this(new XBasicView<>(fragment), new XBasicView<>(vertex));
    }

    public ShaderSource(@Nonnull String fragment, @Nonnull String vertex) {
        // Splitting on the newline character keeps any carriage return at line ends and drops
        // trailing empty strings, so "a", a newline, "b" and two more newlines give just the two
        // lines a and b.
        this(fragment.split("\n"), vertex.split("\n"));
    }

    public ShaderSource(@Nonnull String[] fragment, @Nonnull String[] vertex) {
        this(new XArrayView<>(fragment), new XArrayView<>(vertex));
    }

    public ShaderSource(@Nonnull XView<String> fragment, @Nonnull XView<String> vertex) {
        this.fragment = fragment;
        this.vertex = vertex;
    }

    @Nonnull
    public XView<String> getFragment() {
        return fragment;
    }

    @Nonnull
    public XView<String> getVertex() {
        return vertex;
    }
}
