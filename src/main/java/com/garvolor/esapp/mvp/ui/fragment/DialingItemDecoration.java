/*
 * Gives every item of the call record list a 7 dp bottom gap, converted to pixels by
 * SizeUtils.dp2px, with no offset on the other sides. EmployeeDialingFragment adds it to its
 * RecyclerView.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class DialingItemDecoration extends RecyclerView.ItemDecoration {
   DialingItemDecoration() {
   }

   @Override
   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      // Each of these Kotlin checks throws a NullPointerException naming its parameter if it is
      // null, so the offset is written only after all four pass.
      Intrinsics.checkNotNullParameter(outRect, "outRect");
      Intrinsics.checkNotNullParameter(view, "view");
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(state, "state");
      // spacing below each item
      outRect.set(0, 0, 0, com.blankj.utilcode.util.SizeUtils.dp2px(7.0F));
   }
}
