/*
 * Declares an empty public class with no fields or methods.
 */
package com.prinetix.BiaoQingShuoShuo.base;

public class Placeholder {
}
