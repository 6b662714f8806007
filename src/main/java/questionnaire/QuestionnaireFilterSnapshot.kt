/*
 * Holds an immutable set of questionnaire list filter values, including the current pager tab
 * index, with nullable type and filter fields.
 */
package questionnaire

class QuestionnaireFilterSnapshot(
    val type: String?, val tileFlow: Boolean, val filterType: String?, val filterStatus: String?, val filterPinned: Boolean, val currentPagerTab: Int,
    val filterFlow: Boolean?, val lastDate: String, val qStatus: String) {

}
