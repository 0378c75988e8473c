/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry serves. Written from the
 * app's call sites; only the members the app calls.
 */
package com.flyco.tablayout.listener;

/** Told when a tab of a CommonTabLayout is tapped: another tab, or the current one again. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
