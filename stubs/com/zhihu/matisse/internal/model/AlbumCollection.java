/*
 * Stand-in for Matisse (com.zhihu.matisse), which no registry serves. Written from the app's call
 * sites; only the members the app calls.
 */
package com.zhihu.matisse.internal.model;

/** The picker's list of media folders. The app only names it as the type of an unused field. */
public class AlbumCollection {
}
