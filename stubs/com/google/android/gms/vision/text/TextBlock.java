// Stand-in (see README) for the vision library's text recognition, handed on to Debian's tesseract.
package com.google.android.gms.vision.text;

/**
 * Stand-in for the vision library's text block: one paragraph that TextRecognizer read.
 */
public class TextBlock {
    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
