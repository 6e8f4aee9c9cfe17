/*
 * Exposes a category's id and display name to callers that need only these two values.
 */
package com.garvolor.esapp.mvp.ui.dialog;

public interface CategoryIdentifiable {
    String getCategoryId();

    String getCategoryName();
}
