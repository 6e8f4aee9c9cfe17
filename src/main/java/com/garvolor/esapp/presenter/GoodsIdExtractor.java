/*
 * Maps a Goods to its goods_id for joinToString, turning a null id into an empty string so the
 * joined text never contains "null".
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.mvp.model.bean.Goods;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GoodsIdExtractor extends Lambda<CharSequence> implements Function1<Goods, CharSequence> {
  public static final GoodsIdExtractor INSTANCE = new GoodsIdExtractor();

  @Override
  public final CharSequence invoke(Goods it) {
    Intrinsics.checkNotNullParameter(it, "it");
    String goodsId = it.getGoods_id();
    if(goodsId == null) {
      goodsId = "";
    }

    return goodsId;
  }

  GoodsIdExtractor() {
    super(1);
  }
}
