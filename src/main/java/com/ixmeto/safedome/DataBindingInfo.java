/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixmeto.safedome;

public class DataBindingInfo {
}
