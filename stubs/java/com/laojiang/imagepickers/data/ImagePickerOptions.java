/*
 * Stand-in for the laojiang ImagePicker library (not served by any registry): the app only
 * declares fields of this type and never builds or reads one.
 */
package com.laojiang.imagepickers.data;

public class ImagePickerOptions {
}
