/*
 * Tracks which keyboard keys are currently held, as a set that the protected press and release
 * methods fill and drain and that the public query methods only read. Query results reflect only
 * the press and release calls made so far.
 */
package com.github.fenvoza.reshade;

import com.github.fenvoza.ignitium.collection.set.XSet;
import com.github.fenvoza.ignitium.collection.set.impl.XArraySet;
import com.github.fenvoza.ignitium.input.Key;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Keyboard {
   /**
    * Holds each held key at most once, so pressing the same key twice adds nothing and a single
    * release clears it.
    */
   private final XSet<Key> pressedKeys = new XArraySet<>();

   /**
    * <p>
    * Retrieves the last pressed key. Null is returned if nothing is pressed.
    * </p>
    *
    * @return The last pressed key
    */
   @Nullable
   public Key getPressedKey() {
      // Reads the last element in the set's own ordering; no separate "last key" is tracked.
      return this.pressedKeys.last();
   }

   /**
    * <p>
    * Return true if the given {@link Key key} is pressed, false otherwise.
    * </p>
    *
    * @param key
    *   The key to check
    * @return If the key is pressed
    */
   public boolean isPressing(@Nonnull Key key) {
      return this.pressedKeys.contains(key);
   }

   /**
    * <p>
    * Return true if all the given {@link Key keys} are pressed, false otherwise.
    * </p>
    *
    * @param keys
    *   The keys to check
    * @return If all the keys are pressed
    */
   public boolean isPressingAll(@Nonnull Key... keys) {
      // Stops at the first key that is not held; with no keys given the loop never runs and the
      // result is true.
      for (Key key : keys) {
         if (!this.isPressing(key)) {
            return false;
         }
      }
      return true;
   }

   /**
    * <p>
    * Return true if any of the given {@link Key keys} are pressed, false otherwise.
    * </p>
    *
    * @param keys
    *   The keys to check
    * @return If any of the keys are pressed
    */
   public boolean isPressingAny(@Nonnull Key... keys) {
      // Stops at the first held key; with no keys given the result is false.
      for (Key key : keys) {
         if (this.isPressing(key)) {
            return true;
         }
      }
      return false;
   }

   /**
    * <p>
    * Returns true if any keyboard key is pressed, false otherwise.
    * </p>
    *
    * @return If any keyboard key is pressed
    */
   public boolean isPressingAnyKey() {
      return !this.pressedKeys.isEmpty();
   }

   /**
    * Press the given {@link Key}.
    *
    * @param key The key to press
    */
   protected void press(@Nonnull Key key) {
      this.pressedKeys.add(key);
   }

   /**
    * Release the given {@link Key}.
    *
    * @param key The key to release
    */
   protected void release(@Nonnull Key key) {
      this.pressedKeys.remove(key);
   }
}
