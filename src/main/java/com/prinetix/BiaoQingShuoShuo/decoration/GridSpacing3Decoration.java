package com.prinetix.BiaoQingShuoShuo.decoration;

/**
 * Spacing of a 3-column image grid (see SpaceItemDecoration).
 */
public class GridSpacing3Decoration extends SpaceItemDecoration {

    public GridSpacing3Decoration(int space) {
        super(space, 3);
    }
}
