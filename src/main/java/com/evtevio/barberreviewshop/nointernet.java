/*
 * Shows a non-cancelable no-internet dialog on the given Context. Back presses and outside taps do
 * not close it; its cancel button dismisses it and calls ExitActivity.exitApplication.
 */
package com.evtevio.barberreviewshop;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class nointernet {


    public static void errorpopup(final Context context) {

        final Dialog dialog12 = new Dialog(context);
        dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog12.setContentView(R.layout.layout_no_internet_available);
        dialog12.setCancelable(false);
        dialog12.show();

        Button msg = (Button) dialog12.findViewById(R.id.btncancel);

        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog12.dismiss();
                ExitActivity.exitApplication(context);
            }
        });
    }
}
