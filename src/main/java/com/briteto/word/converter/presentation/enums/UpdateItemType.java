/*
 * Rebind payloads: file rows act on rename and lock, folder rows on rename and move.
 */
package com.briteto.word.converter.presentation.enums;

public enum UpdateItemType {
    UPDATE_RENAME, UPDATE_MOVE_FILE, UPDATE_LOCK
}
