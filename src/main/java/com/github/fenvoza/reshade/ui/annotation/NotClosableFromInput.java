/*
 * Runtime-retained marker annotation with no members; being @Inherited, it also applies to
 * subclasses of an annotated class.
 */
package com.github.fenvoza.reshade.ui.annotation;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface NotClosableFromInput {
}
