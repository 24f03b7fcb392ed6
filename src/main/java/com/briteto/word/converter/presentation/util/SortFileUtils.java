/*
 * Declares a public class with no fields, methods or behavior.
 */
package com.briteto.word.converter.presentation.util;

public class SortFileUtils {
}
