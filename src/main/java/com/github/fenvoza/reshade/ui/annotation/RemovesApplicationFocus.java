/*
 * Runtime-retained, inherited marker annotation without members, readable by reflection on
 * annotated classes and their subclasses.
 */
package com.github.fenvoza.reshade.ui.annotation;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RemovesApplicationFocus {
}
