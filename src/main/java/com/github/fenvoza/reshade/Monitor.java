/*
 * Immutable value holding a monitor's numeric id, name and physical size, all fixed at
 * construction and exposed through getters with no further logic.
 */
package com.github.fenvoza.reshade;

import com.github.fenvoza.ignitium.geometry.bounds.Bounds;

import javax.annotation.Nonnull;

public class Monitor {
   private final long id;
   private final String name;
   private final Bounds physicalSize;

   public Monitor(long id, @Nonnull String name, @Nonnull Bounds physicalSize) {
      this.id = id;
      this.name = name;
      this.physicalSize = physicalSize;
   }

   public long getId() {
      return this.id;
   }

   @Nonnull
   public String getName() {
      return this.name;
   }

   @Nonnull
   public Bounds getPhysicalSize() {
      return this.physicalSize;
   }
}
