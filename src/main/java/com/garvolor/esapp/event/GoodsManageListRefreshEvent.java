package com.garvolor.esapp.event;

/**
 * No fields or methods; only the type itself tells instances apart.
 */
public final class GoodsManageListRefreshEvent {
}
