// Stand-in for ConvenientBanner's CBViewHolderCreator (the library is not served): the layout of a banner page and the holder that fills it.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
