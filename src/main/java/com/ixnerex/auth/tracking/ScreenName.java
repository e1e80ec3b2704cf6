/*
 * A runtime-retained annotation for types that carries a screen name string in value, so it can be
 * read through reflection.
 */
package com.ixnerex.auth.tracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScreenName {
    public String value();
}
