/*
 * Gives the library's track encryption box base the box type "tenc".
 */
package com.mp4.crypto;

public class TencBox extends com.googlecode.mp4parser.boxes.AbstractTrackEncryptionBox {

    public TencBox() {
        super("tenc");
    }
}
