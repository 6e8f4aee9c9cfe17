package com.garvolor.esapp.mvp.model.bean

import com.contrarywind.interfaces.IPickerViewData

/**
 * A house project with its phases (phase_list), or one phase of a project, in the two-level
 * project/phase picker.
 */
data class HousePhase(
    var house_project_id: String? = null,
    var house_name: String? = null,
    var phase: String? = null,
    var phase_list: List<HousePhase>? = null
) : IPickerViewData {

    /**
     * A phase shows its phase; a project, which has no phase, shows its name.
     */
    override fun getPickerViewText(): String = if (phase.isNullOrBlank()) house_name ?: "" else phase ?: ""
}
