/*
 * Unit tests for AABB, the 2D shapes and Rotation, run without starting the engine. Two helpers
 * compare all six bounds of a box, or the three parts of a vector, within 1e-9.
 */
package com.github.fenvoza.reshade.geometry;

import com.github.fenvoza.ignitium.geometry.position.Position;
import com.github.fenvoza.reshade.geometry.shape.AABB;
import com.github.fenvoza.reshade.geometry.shape.basic.Circle;
import com.github.fenvoza.reshade.geometry.shape.basic.Line;
import com.github.fenvoza.reshade.geometry.shape.basic.rectangle.Rectangle;
import com.github.fenvoza.reshade.geometry.vector.IVector;
import com.github.fenvoza.reshade.geometry.vector.Vector;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GeometryTest {
    /**
     * The box's own text is the failure message, so a mismatch shows the whole box.
     */
    private static void assertBox(AABB box, double... startsAndEnds) {
        assertArrayEquals(startsAndEnds, new double[] {box.getX(), box.getY(), box.getZ(),
                box.getEndX(), box.getEndY(), box.getEndZ()}, 1e-9, box.toString());
    }

    private static void assertXyz(IVector vector, double x, double y, double z) {
        assertArrayEquals(new double[] {x, y, z}, new double[] {vector.getX(), vector.getY(), vector.getZ()}, 1e-9);
    }

    @Test
    void aabbSetCloneAndDistance() {
        // The last three arguments are sizes: this box starts at 2,2,2 and, as the copy's check
        // shows, ends at 6,8,10.
        AABB box = new AABB(2, 2, 2, 4, 6, 8);
        AABB copy = box.clone();
        // set takes over the other box's bounds, here -1,0,1 to 0,1,2, while the clone keeps the
        // old ones.
        box.set(new AABB(-1, 0, 1, 1, 1, 1));
        assertBox(box, -1, 0, 1, 0, 1, 2);
        assertBox(copy, 2, 2, 2, 6, 8, 10);
        // The expected value is the distance between the centres, -0.5,0.5,1.5 and 4,5,6, which
        // differ by 4.5 on each axis.
        assertEquals(Math.sqrt(4.5 * 4.5 + 4.5 * 4.5 + 4.5 * 4.5), box.euclideanDistance(copy), 1e-9);
    }

    @Test
    void aabbIntersectsPointsBoxesPerAxisAndOnTop() {
        AABB box = new AABB(0, 0, 0, 2, 2, 2);
        // Bounds are inclusive, so a point at x = 2 on the edge counts.
        assertTrue(box.intersects(new Vector(2, 1, 0)));
        assertFalse(box.intersects(new Vector(2.5, 1, 1)));
        // A margin of 0.5 widens the box, so 2.5 is inside while -0.6 is still 0.1 beyond it.
        assertTrue(box.intersects(new Vector(2.5, 1, 1), 0.5));
        assertFalse(box.intersects(new Vector(1, -0.6, 1), 0.5));

        // A box at 2,2,2 touching only the far corner counts as intersecting.
        assertTrue(box.intersects(new AABB(2, 2, 2)));
        assertFalse(box.intersects(new AABB(2.3, 0, 0)));
        assertTrue(box.intersects(new AABB(2.3, 0, 0), 0.5));
        assertFalse(box.intersects(new AABB(0, 0, 3), 0.5));
        assertTrue(box.intersectsX(new AABB(1, 5, 5)) && box.intersectsY(new AABB(5, 1, 5)) && box.intersectsZ(new AABB(5, 5, 1)));
        assertFalse(box.intersectsX(new AABB(3, 0, 0)) || box.intersectsY(new AABB(0, 3, 0)) || box.intersectsZ(new AABB(0, 0, 3)));
        // The range -1..0 touches y = 0 and counts, while -1..-0.1 stays below z = 0.
        assertTrue(box.intersectsY(-1, 0) && !box.intersectsZ(-1, -0.1));

        // A bottom at 2.05 lies within 0.1 above the top at 2. The test expects false for 1.9
        // (below the top), for 2.2 (beyond the tolerance) and for x = 2.2 (outside the box's x
        // range).
        assertTrue(new AABB(1, 2.05, 1).isOnTop(box, 0.1));
        assertFalse(new AABB(1, 1.9, 1).isOnTop(box, 0.1));
        assertFalse(new AABB(1, 2.2, 1).isOnTop(box, 0.1));
        assertFalse(new AABB(2.2, 2, 1).isOnTop(box, 0.1));
    }

    @Test
    void shapesIntersectPointsAndShapes() {
        Rectangle rectangle = new Rectangle(0, 0, 2, 2);
        // The far corner at 2,2 counts as inside, and a line that only starts at that corner
        // intersects.
        assertTrue(rectangle.intersects(new Position(2, 2)));
        assertFalse(rectangle.intersects(new Position(2.1, 1)));
        assertTrue(rectangle.intersects(new Line(2, 2, 3, 3)));
        assertFalse(rectangle.intersects(new Line(3, 0, 4, 1)));

        Circle circle = new Circle(0, 0, 1);
        // The unit circle at the origin overlaps the rectangle's corner region.
        assertTrue(circle.intersects(rectangle));
        assertFalse(new Circle(5, 5, 1).intersects(rectangle));

        Line line = new Line(0, 0, 4, 2);
        // The point 2,1 lies on y = x / 2, and 5,1 lies past the segment's end.
        assertTrue(line.intersects(new Position(2, 1)));
        assertFalse(line.intersects(new Position(5, 1)));
        assertTrue(line.intersects(circle));
    }

    @Test
    void rotationPitchTiltsAndYawTurns() {
        // With no rotation the direction is +z. A first angle of 90 turns it to -x, and a second
        // angle of 90 points it to -y, so a positive second angle points down.
        assertXyz(new Rotation().createDirection(), 0, 0, 1);
        assertXyz(new Rotation(90, 0, 0).createDirection(), -1, 0, 0);
        assertXyz(new Rotation(180, 0, 0).createDirection(), 0, 0, -1);
        assertXyz(new Rotation(0, 90, 0).createDirection(), 0, -1, 0);
        assertXyz(new Rotation(0, -90, 0).createDirection(), 0, 1, 0);
        IVector tilted = new Rotation(90, 45, 0).createDirection();
        assertXyz(tilted, -Math.sqrt(0.5), -Math.sqrt(0.5), 0);
    }
}
