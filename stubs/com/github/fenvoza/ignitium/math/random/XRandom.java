// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.math.random;

import java.util.Random;

public class XRandom extends Random {
    public static final XRandom INSTANCE = new XRandom();
}
