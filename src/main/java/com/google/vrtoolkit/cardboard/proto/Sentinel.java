/*
 * Declares an empty interface with no methods or constants.
 */
package com.google.vrtoolkit.cardboard.proto;

public interface Sentinel
{
}
