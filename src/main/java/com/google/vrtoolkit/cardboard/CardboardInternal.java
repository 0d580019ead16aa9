package com.google.vrtoolkit.cardboard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks types, methods, constructors and fields for internal use by the toolkit.
 */

@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE, ElementType.CONSTRUCTOR})
public @interface CardboardInternal {

}
