package com.prinetix.BiaoQingShuoShuo.decoration;

/**
 * Spacing of a 4-column image grid (see SpaceItemDecoration).
 */
public class GridSpacing4Decoration extends SpaceItemDecoration {

    public GridSpacing4Decoration(int space) {
        super(space, 4);
    }
}
