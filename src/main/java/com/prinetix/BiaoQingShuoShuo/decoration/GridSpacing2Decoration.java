package com.prinetix.BiaoQingShuoShuo.decoration;

/**
 * Spacing of a 2-column image grid (see SpaceItemDecoration).
 */
public class GridSpacing2Decoration extends SpaceItemDecoration {

    public GridSpacing2Decoration(int space) {
        super(space, 2);
    }
}
