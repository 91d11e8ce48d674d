// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.event.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Calling priority of a listener class; unannotated listeners count as NORMAL. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Priority {
  Level value();

  enum Level {
    LOW, NORMAL
  }
}
