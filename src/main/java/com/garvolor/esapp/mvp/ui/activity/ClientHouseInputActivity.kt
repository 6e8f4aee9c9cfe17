package com.garvolor.esapp.mvp.ui.activity

import android.view.View

import com.garvolor.esapp.mvp.model.bean.ClientTag
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog
import com.garvolor.esapp.mvp.ui.widget.OnViewClickListener

/**
 * A null name maps to an empty string.
 */
object HouseTagNameMapper : (ClientTag) -> CharSequence {
    override fun invoke(it: ClientTag): CharSequence {
        val name = it.name
        return name ?: ""
    }
}

object HouseTagTextMapper : (ClientTag) -> CharSequence {
    override fun invoke(it: ClientTag): CharSequence {
        val name = it.name
        return name ?: ""
    }
}

/**
 * Unlike the mappers above, a null name yields the word null inside the quotes, because string
 * concatenation prints null.
 */
object HouseQuotedTagNameMapper : (ClientTag) -> CharSequence {
    override fun invoke(it: ClientTag): CharSequence {
        return "\"" + it.name + "\""
    }
}

/**
 * A null tag_id maps to an empty string.
 */
object HouseTagIdMapper : (ClientTag) -> CharSequence {
    override fun invoke(it: ClientTag): CharSequence {
        val tagId = it.tag_id
        return tagId ?: ""
    }
}

class HouseCancelDialogListener(private val dialog: CommonAlertDialog) : OnViewClickListener() {
    override fun onViewClick(view: View?) {
        dialog.dismiss()
    }
}
