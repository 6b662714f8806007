/*
 * Has the same nine read-only constructor properties, in the same order, as
 * QuestionnaireFilterSnapshot.
 */
package questionnaire

class QuestionnaireFilterState(val type: String?, val tileFlow : Boolean, val filterType:String?,  val filterStatus:String?,  val filterPinned : Boolean,  val currentPagerTab:Int, val filterFlow:Boolean?, val lastDate:String,  val qStatus:String) {

}
