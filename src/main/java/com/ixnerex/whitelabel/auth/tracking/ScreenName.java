/*
 * Annotation kept at runtime that attaches a screen name string to a class, readable through
 * reflection.
 */
package com.ixnerex.whitelabel.auth.tracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ScreenName {
    String value();
}
