// Stand-in for the image picker library (com.mlsdev.rximagepicker), which no registry serves:
// where RxImagePicker takes the image from.
package com.mlsdev.rximagepicker;

public enum Sources {
    GALLERY
}
