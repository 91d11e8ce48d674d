package com.github.fenvoza.reshade.model;

import com.github.fenvoza.ignitium.assets.Assets;
import com.github.fenvoza.ignitium.assets.image.Image;
import com.github.fenvoza.ignitium.resource.Resource;
import com.github.fenvoza.reshade.geometry.vector.IVector;
import com.github.fenvoza.reshade.geometry.vector.Vector;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.imageio.ImageIO;

/**
 * Represents a material of a Wavefront MTL library. Colors are vectors of red, green and blue.
 */
public class Material {
    private IVector ambient;
    private IVector diffuse;
    private IVector specular;
    private double  shininess;
    private double  transparency = 1.0;
    private Image   image;

    /**
     * Reads the materials of a MTL library, by name. Textures are read beside the library.
     *
     * @param resource MTL library.
     * @return Materials by name.
     */
    @Nonnull
    static Map<String, Material> read(@Nonnull Resource resource) throws IOException {
        final String folder = WavefrontObject.folderOf(resource);
        final Map<String, Material> materials = new HashMap<>();
        Material material = null;

        for (String[] tokens : WavefrontObject.readLines(resource)) {
            switch (tokens[0]) {
                case "newmtl":
                    material = new Material();
                    materials.put(WavefrontObject.rest(tokens), material);
                    break;
                case "Ka":
                    material.ambient = color(tokens);
                    break;
                case "Kd":
                    material.diffuse = color(tokens);
                    break;
                case "Ks":
                    material.specular = color(tokens);
                    break;
                case "Ns":
                    // MTL exponents go up to 1000, GL accepts 0 to 128.
                    material.shininess = Math.min(Double.parseDouble(tokens[1]), 128.0);
                    break;
                case "d":
                    material.transparency = Double.parseDouble(tokens[1]);
                    break;
                case "map_Kd":
                    // Options come before the file name, which is the last token.
                    material.image = loadImage(new Resource(folder + tokens[tokens.length - 1]));
                    break;
                default:
                    break;
            }
        }

        return materials;
    }

    // "Ka r" alone stands for "Ka r r r".
    @Nonnull
    private static IVector color(@Nonnull String[] tokens) {
        final double r = Double.parseDouble(tokens[1]);

        return tokens.length < 4
            ? new Vector(r, r, r)
            : new Vector(r, Double.parseDouble(tokens[2]), Double.parseDouble(tokens[3]));
    }

    @Nonnull
    private static Image loadImage(@Nonnull Resource resource) throws IOException {
        try (InputStream in = resource.newInputStream()) {
            final BufferedImage image = ImageIO.read(in);

            if (image == null) {
                throw new IOException("Unreadable image: " + resource.getPath());
            }

            return Assets.getLoader().loadImage(image);
        }
    }

    public boolean hasAmbient() {
        return this.ambient != null;
    }

    /**
     * @return Ambient color ({@code Ka}), or {@code null} if not defined.
     */
    @Nullable
    public IVector getAmbient() {
        return this.ambient;
    }

    public boolean hasDiffuse() {
        return this.diffuse != null;
    }

    /**
     * @return Diffuse color ({@code Kd}), or {@code null} if not defined.
     */
    @Nullable
    public IVector getDiffuse() {
        return this.diffuse;
    }

    public boolean hasSpecular() {
        return this.specular != null;
    }

    /**
     * @return Specular color ({@code Ks}), or {@code null} if not defined.
     */
    @Nullable
    public IVector getSpecular() {
        return this.specular;
    }

    /**
     * @return Specular exponent ({@code Ns}), at most 128; 0 if not defined.
     */
    public double getShininess() {
        return this.shininess;
    }

    /**
     * @return Opacity ({@code d}): 1 is opaque, 0 fully transparent; 1 if not defined.
     */
    public double getTransparency() {
        return this.transparency;
    }

    public boolean hasImage() {
        return this.image != null;
    }

    /**
     * @return Diffuse texture ({@code map_Kd}), or {@code null} if not defined.
     */
    @Nullable
    public Image getImage() {
        return this.image;
    }
}
