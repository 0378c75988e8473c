package com.mp4.crypto;

/**
 * Box of type "tenc"; it adds no fields of its own.
 */
public class TencBox extends com.c.a.d.b_2 {

    public TencBox() {
        super("tenc");
    }
}
