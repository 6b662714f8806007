/*
 * Every property is immutable; the date, status and customer values are nullable strings, while
 * cancelled, tFlow and filterFlow are required flags.
 */
package questionnaire

// Custom event carrying the questionnaire list filter
class QuestionnaireListFilterEvent(val dateKey:String?, val dateValue:String?, val statusKey:String?, val statusValue:String?, val customerANID:String?, val customerName:String?, val cancelled:Boolean, val tFlow:Boolean, val filterFlow: Boolean) {

    /**
     * The text includes only dateKey, dateValue, statusKey and the two customer fields;
     * statusValue and the three flags do not appear.
     */
    override fun toString(): String {
        return "QuestionnaireListFilterEvent ***************** {, dateKey='${this.dateKey}', dateValue='${this.dateValue}', statuKey='${this.statusKey}', customerANID='${this.customerANID}', customerName='${this.customerName}'}"
    }
}
