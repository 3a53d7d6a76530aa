/*
 * Stand-in for the laojiang ImagePicker library (not served by any registry): how many items the
 * picker lets the user choose.
 */
package com.laojiang.imagepickers.data;

public enum ImagePickType {
    /** Up to the builder's maxNum items. */
    MUTIL,
    /** One item. */
    SINGLE
}
