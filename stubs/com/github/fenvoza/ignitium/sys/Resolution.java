// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.sys;

import com.github.fenvoza.ignitium.geometry.bounds.Bounds;
import com.github.fenvoza.ignitium.geometry.bounds.IBounds;

/** A size in whole pixels. */
public class Resolution implements IBounds {
    private final int w;
    private final int h;

    public Resolution(int w, int h) {
        this.w = w;
        this.h = h;
    }

    public Resolution(Bounds bounds) {
        this((int) bounds.getWidth(), (int) bounds.getHeight());
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    @Override
    public double getWidth() {
        return w;
    }

    @Override
    public double getHeight() {
        return h;
    }

    @Override
    public Bounds toImmutableBounds() {
        return new Bounds(w, h);
    }
}
