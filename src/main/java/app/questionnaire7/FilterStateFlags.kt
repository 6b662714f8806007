package app.questionnaire7

import questionnaire.QuestionnaireFilterState

/* The filter state's fields under the names the list view reads */
internal val QuestionnaireFilterState.isTileFlow: Boolean
    get() = tileFlow

internal val QuestionnaireFilterState.isFilterPinned: Boolean
    get() = filterPinned

internal fun QuestionnaireFilterState.getFilterStatus(): String? = filterStatus
