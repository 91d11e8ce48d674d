// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.event;

/** Marks events meant to be cancelled by listeners. */
public interface Cancellable {
}
