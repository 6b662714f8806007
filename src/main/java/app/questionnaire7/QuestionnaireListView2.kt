package app.questionnaire7

/** The Open tab's list: the questionnaire list view, with the same arguments as the Completed tab's. */
typealias QuestionnaireListView2 = QuestionnaireListView
