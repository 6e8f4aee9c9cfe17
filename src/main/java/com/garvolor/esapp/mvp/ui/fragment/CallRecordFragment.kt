package com.garvolor.esapp.mvp.ui.fragment

import android.os.Bundle

/**
 * The "通话记录" tab of ClientHouseDetailActivity: the call records of the client's number. It is
 * DialingRecordFragment under the name that screen uses.
 */
class CallRecordFragment : DialingRecordFragment() {

    companion object {
        /**
         * The keys are the ones DialingRecordFragment reads: the union id goes under "param_id" and
         * the phone under "param_key"; the third value is kept under "param_type".
         */
        fun newInstance(unionId: String, phone: String, type: String): CallRecordFragment {
            val fragment = CallRecordFragment()
            val args = Bundle()
            args.putString("param_id", unionId)
            args.putString("param_key", phone)
            args.putString("param_type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
