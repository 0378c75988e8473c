package com.prinetix.BiaoQingShuoShuo.entity;

/**
 * One cell of a share or "more" panel built by ShareCellFactory: an id made of group and
 * index, an icon resource and a label.
 */
public class CellEntity {

    private String id;
    private int icon;
    private String label;

    public CellEntity(String id, int icon, String label) {
        this.id = id;
        this.icon = icon;
        this.label = label;
    }
}
