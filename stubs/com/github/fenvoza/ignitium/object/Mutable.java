// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.object;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks a type whose instances can change after construction. */
@Documented
@Target(ElementType.TYPE)
public @interface Mutable {
}
