/*
 * Holds a list of dialogs and shows one at a time, choosing the highest priority. Each entry is a
 * SparseArray with the dialog, its priority and a clear-all flag. pickTopEntry picks currentDialog
 * from that list, and the dismiss listener set in showCurrent removes the entry and shows the next
 * one. A higher-priority enqueue hides the shown dialog but keeps its entry, so that dialog
 * returns later.
 */
package com.garvolor.esapp.utils

import android.app.Dialog
import android.content.DialogInterface
import android.util.SparseArray

class DialogQueue {
    private var currentDialog: Dialog? = null
    private var currentEntry: SparseArray<Any>? = null
    fun enqueue(dialog: Dialog, priority: Int, removed: Boolean = false, show: Boolean = true) {
        if (currentDialog != null && currentEntry != null && (currentEntry?.get(1) as? Int ?: 0) < priority) {
            // The listener is cleared first so this dismiss keeps the entry in the list. For
            // example, enqueueing A at 1 and then B at 5 shows B, and dismissing B brings A back.
            currentDialog?.setOnDismissListener(null)
            currentDialog?.dismiss()
        }
        addEntry(dialog, priority, removed)
        if (show) {
            showCurrent()
        }
    }

    fun dismissCurrent(clean: Boolean = true) {
        currentDialog?.setOnDismissListener(null)
        currentDialog?.dismiss()
        if (clean) {
            entries.clear()
        }
    }

    fun showCurrent() {
        pickTopEntry()
        currentDialog?.show()
        currentDialog?.setOnDismissListener {
            // An entry added with removed = true empties the whole queue when its dialog closes,
            // so any waiting dialogs are never shown.
            if (currentEntry?.get(2, false) == true) {
                currentEntry = null
                currentDialog = null
                entries.clear()
            } else {
                entries.remove(currentEntry)
                // The recursion stops once entries is empty, because pickTopEntry then sets
                // currentDialog to null and nothing is shown.
                showCurrent()
            }
        }
    }

    // Entry slots: 0 = dialog, 1 = priority, 2 = clear the whole queue when dismissed
    private fun addEntry(d: Dialog, priority: Int, removed: Boolean) {
        val entry = SparseArray<Any>()
        entry.append(0, d)
        entry.append(1, priority)
        entry.append(2, removed)
        entries.add(entry)
    }

    private fun pickTopEntry() {
        var index = -1
        var priority = -1
        var i = 0
        val e = entries.size
        while (i < e) {
            val entry = entries[i]
            val priorityCompare = entry[1] as? Int ?: 0
            // The strict comparison keeps the earliest of equal priorities, and starting from -1
            // means an entry with a negative priority is never picked.
            if (priorityCompare > priority) {
                index = i
                priority = priorityCompare
            }
            i++
        }
        if (index >= 0 && index < entries.size) {
            val entry = entries[index]
            currentDialog = entry[0] as? Dialog
            currentEntry = entry
        } else {
            currentEntry = null
            currentDialog = null
        }
    }

    private val entries: MutableList<SparseArray<Any>> = ArrayList()
}
