package com.github.fenvoza.reshade.util;

/**
 * Context helper each display holds; it has no members yet.
 */
public class EasyContext {
}
