/*
 * Keeps a private flag for whether the dialog is showing: show and onResume set it, while dismiss,
 * onDismiss and onDestroyView clear it, and isShow exposes it.
 */
package com.galnotra.android.edit.ui.ota.dialog

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class BaseDialogFragment : DialogFragment() {

    private var _isShow = false

    var TAG: String = javaClass.simpleName

    open val isShow: Boolean
        get() = _isShow

    override fun dismiss() {
        this._isShow = false
        super.dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        this._isShow = false
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        this._isShow = false
        super.onDismiss(dialog)
    }

    override fun onResume() {
        this._isShow = true
        super.onResume()
    }

    /**
     * Commits with state loss allowed, so it can run after the host saved its state; the flag is
     * set before the fragment is actually added.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        this._isShow = true
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
    }
}
