/*
 * Tests ImageAtlas region bookkeeping and its text definition format over a blank in-memory image.
 * The atlas helper wraps a transparent image of the given pixel size, load feeds text as a UTF-8
 * stream, and assertRegion compares the normalized u, v, width and height. SpriteTest reuses
 * assertRegion.
 */
package com.github.fenvoza.reshade.image;

import com.github.fenvoza.ignitium.assets.Assets;
import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.ignitium.resource.Resource;
import com.github.fenvoza.reshade.image.atlas.ImageAtlas;
import com.github.fenvoza.reshade.image.atlas.ImageRegion;
import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.*;

class ImageAtlasTest {
    static ImageAtlas atlas(int width, int height) {
        return new ImageAtlas(Assets.getLoader().loadImage(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)));
    }

    static void load(ImageAtlas atlas, String text) throws IOException {
        atlas.load(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    static void assertRegion(ImageRegion region, double u, double v, double w, double h) {
        assertArrayEquals(new double[] {u, v, w, h},
                new double[] {region.getU(), region.getV(), region.getWidth(), region.getHeight()}, 1e-9);
    }

    @Test
    void addsFindsAndClearsRegions() {
        ImageAtlas atlas = atlas(100, 50);
        // Pixel arguments are normalized by the image size: 25,10,50,20 on 100x50 gives
        // 0.25,0.2,0.5,0.4.
        atlas.addRegion("a", 25, 10, 50, 20);
        atlas.addRegionNormalized("b", 0, 0.5, 0.5, 0.5);
        atlas.addRegion("c", 0, 0, 100, 50);
        assertRegion(atlas.get("a"), 0.25, 0.2, 0.5, 0.4);
        assertRegion(atlas.get("b"), 0, 0.5, 0.5, 0.5);
        assertNull(atlas.get("x"));
        // 60 + 50 passes the width of 100, and 0.6 + 0.5 passes 1, so both are rejected; a second
        // "a" is rejected and the first "a" is kept.
        assertThrows(IllegalArgumentException.class, () -> atlas.addRegion("d", 60, 0, 50, 10));
        assertThrows(IllegalArgumentException.class, () -> atlas.addRegionNormalized("d", 0.6, 0, 0.5, 0.1));
        assertThrows(IllegalArgumentException.class, () -> atlas.addRegion("a", 0, 0, 1, 1));
        assertRegion(atlas.get("a"), 0.25, 0.2, 0.5, 0.4);
        // regionAt takes a pixel position and returns a pair whose left side is the name. Region c
        // covers the whole image, yet the test expects a and b at points they share with c.
        assertEquals("a", atlas.regionAt(new Position(30, 15)).getLeft());
        assertEquals("b", atlas.regionAt(new Position(10, 40)).getLeft());
        assertEquals("c", atlas.regionAt(new Position(90, 5)).getLeft());
        atlas.clearRegions();
        assertNull(atlas.get("c"));
        assertNull(atlas.regionAt(new Position(90, 5)));
    }

    @Test
    void loadsDefinitions() throws IOException {
        ImageAtlas atlas = atlas(40, 20);
        // Lines starting with // and lines without "=" add nothing, and spaces in names are
        // dropped, so "my tile" becomes "mytile". Each {next} takes the previous size one cell to
        // the right: n1 at x 10, n2 at 20, n3 at 30, then n4 wraps to x 0, y 10. "dot" gives a 1x1
        // pixel region, "bad" and "empty" give none, and the unreadable height of "tall" falls
        // back to 1 pixel.
        load(atlas, "// a = 0, 0, 1, 1\nnothing\nmy tile = 0, 0, 10, 10\nn1 = {next}\nn2 = {next}\nn3 = {next}\n"
                + "n4 = {next}\nempty =\ndot = 5, 5\nbad = x, 0, 4, 4\ntall = 0, 10, 4, q\n");
        assertNull(atlas.get("a"));
        assertRegion(atlas.get("mytile"), 0, 0, 0.25, 0.5);
        assertRegion(atlas.get("n3"), 0.75, 0, 0.25, 0.5);
        assertRegion(atlas.get("n4"), 0, 0.5, 0.25, 0.5);
        assertRegion(atlas.get("dot"), 0.125, 0.25, 0.025, 0.05);
        assertNull(atlas.get("bad"));
        assertNull(atlas.get("empty"));
        assertRegion(atlas.get("tall"), 0, 0.5, 0.1, 0.05);

        // {next} with no earlier region is an IOException.
        assertThrows(IOException.class, () -> load(atlas(40, 20), "n = {next}\n"));
        // After a 10x10 region at 30,10 the next cell wraps to x 0, y 20, which is past the height
        // of 20.
        IOException past = assertThrows(IOException.class, () -> load(atlas(40, 20), "a = 30, 10, 10, 10\nb = {next}\n"));
        assertEquals("{next} tag out of bounds", past.getMessage());

        ImageAtlas fromResource = atlas(40, 20);
        // The same format is loaded from a classpath resource.
        fromResource.load(new Resource("com/github/fenvoza/reshade/image/atlas.txt"));
        assertRegion(fromResource.get("r"), 0.5, 0.5, 0.5, 0.5);
    }

    @Test
    void nextPlacesEveryCellOfARowThatFitsExactly() throws IOException {
        // 8-pixel cells on 72x16 make 9 per row and 2 rows. Cell 8 ends exactly at x 72 and must
        // still fit before cell 9 wraps to 0,8.
        ImageAtlas atlas = atlas(72, 16);
        StringBuilder text = new StringBuilder("f0 = 0, 0, 8, 8\n");
        for (int i = 1; i < 18; i++) {
            text.append('f').append(i).append(" = {next}\n");
        }
        load(atlas, text.toString());
        for (int i = 0; i < 18; i++) {
            assertRegion(atlas.get("f" + i), i % 9 * 8 / 72.0, i / 9 * 8 / 16.0, 8 / 72.0, 0.5);
        }
    }
}
