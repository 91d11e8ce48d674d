package com.github.fenvoza.reshade.model;

import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.ignitium.resource.Resource;
import com.github.fenvoza.reshade.geometry.Vertex;
import com.github.fenvoza.reshade.geometry.vector.Vector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Represents a model read from Wavefront OBJ text, as {@link Group}s of faces. Material libraries
 * ({@code mtllib}) are read from the same folder as the model.
 */
public class WavefrontObject implements Iterable<Group> {
    private final List<Group> groups = new ArrayList<>();

    /**
     * Reads a model.
     *
     * @param resource OBJ text.
     * @throws IOException If the model, a material library or a texture cannot be read.
     */
    public WavefrontObject(@Nonnull Resource resource) throws IOException {
        final String folder = folderOf(resource);
        final List<Vector> positions = new ArrayList<>();
        final List<Position> uvs = new ArrayList<>();
        final List<Vector> normals = new ArrayList<>();
        final Map<String, Material> materials = new HashMap<>();
        Material material = null;
        Group group = null;

        for (String[] tokens : readLines(resource)) {
            switch (tokens[0]) {
                case "v":
                    positions.add(new Vector(Double.parseDouble(tokens[1]), Double.parseDouble(tokens[2]), Double.parseDouble(tokens[3])));
                    break;
                case "vt":
                    // OBJ puts v = 0 at the bottom; images here have their top row first.
                    uvs.add(new Position(Double.parseDouble(tokens[1]), 1 - (tokens.length > 2 ? Double.parseDouble(tokens[2]) : 0)));
                    break;
                case "vn":
                    normals.add(new Vector(Double.parseDouble(tokens[1]), Double.parseDouble(tokens[2]), Double.parseDouble(tokens[3])));
                    break;
                case "g":
                case "o":
                    group = null;
                    break;
                case "mtllib":
                    for (int i = 1; i < tokens.length; i++) {
                        materials.putAll(Material.read(new Resource(folder + tokens[i])));
                    }
                    break;
                case "usemtl":
                    material = materials.get(rest(tokens));

                    if (group != null && group.getMaterial() != material) {
                        group = null;
                    }
                    break;
                case "f":
                    final Vertex[] face = new Vertex[tokens.length - 1];

                    // Index forms: v, v/vt, v//vn, v/vt/vn; negative ones count back from the end.
                    for (int i = 1; i < tokens.length; i++) {
                        final String[] parts = tokens[i].split("/", -1);

                        face[i - 1] = new Vertex(
                            positions.get(index(parts[0], positions.size())),
                            parts.length > 2 && !parts[2].isEmpty() ? normals.get(index(parts[2], normals.size())) : null,
                            parts.length > 1 && !parts[1].isEmpty() ? uvs.get(index(parts[1], uvs.size())) : null);
                    }

                    if (group == null) {
                        group = new Group(material);
                        this.groups.add(group);
                    }

                    group.addFace(face);
                    break;
                default:
                    break;
            }
        }
    }

    @Nonnull
    @Override
    public Iterator<Group> iterator() {
        return this.groups.iterator();
    }

    private static int index(@Nonnull String token, int count) {
        final int index = Integer.parseInt(token);

        return index < 0 ? count + index : index - 1;
    }

    /**
     * @return The folder of the resource's path, with its trailing slash; empty at the root.
     */
    @Nonnull
    static String folderOf(@Nonnull Resource resource) {
        final String path = resource.getPath();

        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    /**
     * @return Tokens after the keyword, joined by single spaces.
     */
    @Nonnull
    static String rest(@Nonnull String[] tokens) {
        return String.join(" ", List.of(tokens).subList(1, tokens.length));
    }

    /**
     * Reads the statements of OBJ or MTL text: each non-empty line without its comment, split on
     * whitespace.
     */
    @Nonnull
    static List<String[]> readLines(@Nonnull Resource resource) throws IOException {
        final List<String[]> lines = new ArrayList<>();

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(resource.newInputStream(), StandardCharsets.UTF_8))) {
            String line;

            while ((line = reader.readLine()) != null) {
                final int comment = line.indexOf('#');
                final String text = (comment < 0 ? line : line.substring(0, comment)).trim();

                if (!text.isEmpty()) {
                    lines.add(text.split("\\s+"));
                }
            }
        }

        return lines;
    }
}
