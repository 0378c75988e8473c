/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry serves. Written from the
 * app's call sites; only the members the app calls.
 */
package com.flyco.tablayout.listener;

/** One tab of a CommonTabLayout: its title and its icons (0: no icon). */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
