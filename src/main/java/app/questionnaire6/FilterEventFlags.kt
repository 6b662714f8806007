package app.questionnaire6

import questionnaire.QuestionnaireListFilterEvent

/* The filter event's flags under the names the list screen reads */
internal val QuestionnaireListFilterEvent.isFilterFlow: Boolean
    get() = filterFlow

internal val QuestionnaireListFilterEvent.isCancelled: Boolean
    get() = cancelled

internal val QuestionnaireListFilterEvent.isTFlow: Boolean
    get() = tFlow
