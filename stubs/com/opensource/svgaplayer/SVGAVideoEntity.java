/*
 * Stand-in for SVGAPlayer's SVGAVideoEntity (the SVGA library is not served): the bytes of a
 * decoded animation file. Its frames are not read.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public int getSize() {
        return data.length;
    }
}
