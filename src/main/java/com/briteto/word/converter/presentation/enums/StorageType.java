/*
 * Declares three storage kinds as constants: internal, external and unknown.
 */
package com.briteto.word.converter.presentation.enums;

public enum StorageType {
    INTERNAL, EXTERNAL, UNKNOWN
}
