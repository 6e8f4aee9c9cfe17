/*
 * A single shared dialog click listener that dismisses whichever dialog it is attached to,
 * whatever button was pressed.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
   /**
    * Created once at class load and shared, for example by the notification alert in
    * MainTabActivity.
    */
   public static final com.garvolor.esapp.mvp.ui.activity.DismissOnClickListener instance;

   static {
      com.garvolor.esapp.mvp.ui.activity.DismissOnClickListener listener = new com.garvolor.esapp.mvp.ui.activity.DismissOnClickListener();
      instance = listener;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
