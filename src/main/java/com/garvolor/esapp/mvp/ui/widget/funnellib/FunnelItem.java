package com.garvolor.esapp.mvp.ui.widget.funnellib;

/**
 * One layer of a funnel chart: its label and its colour.
 */
public interface FunnelItem {
    String getLabel();

    int getColor();
}
