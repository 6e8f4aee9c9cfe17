// Stand-in for ImmersionBar 2.x's BarHide (com.gyf.barlibrary, not served): which bars to hide, handed on by name to the served 3.x BarHide.
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_NAVIGATION_BAR,
    FLAG_HIDE_BAR
}
