package com.google.vrtoolkit.cardboard;

/**
 * Passed to CardboardRenderer; carries no values in this toolkit (only a parameter type of CardboardRenderer).
 */
public class HeadTransform {
}
