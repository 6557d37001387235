/*
 * RecyclerTouchListener calls these with the touched item view and its adapter position.
 */
package com.fenvetra.nammakannadastatus.statussaver;

import android.view.View;

public interface RecyclerClick_Listener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
