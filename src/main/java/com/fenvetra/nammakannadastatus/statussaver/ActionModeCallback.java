/*
 * Drives the selection ActionMode for the status list by inflating menu_wa_selection and passing
 * Delete to WAVideoFragment.deleteRows. onDestroyActionMode runs however the mode ends, so the
 * adapter's selection is cleared and the fragment is told to drop its mode every time.
 */
package com.fenvetra.nammakannadastatus.statussaver;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.fenvetra.nammakannadastatus.R;

/**
 * The selection mode of the status list: Delete removes the selected rows; ending the mode clears the selection.
 */
public class ActionModeCallback implements ActionMode.Callback {
    private final WAVideoAdapter adapter;
    private final WAVideoFragment fragment;

    public ActionModeCallback(WAVideoAdapter adapter, WAVideoFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_wa_selection, menu);
        // Returning true lets the mode start; false would cancel it.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false tells the mode that the menu did not change.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            fragment.deleteRows();
            return true;
        }
        // Reports other items as unhandled.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        adapter.removeSelection();
        // Clears the fragment's stored mode, so a later selection starts a new one.
        fragment.setNullToActionMode();
    }
}
