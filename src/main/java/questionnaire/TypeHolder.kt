/*
 * Wraps a single nullable type string that is fixed at construction.
 */
package questionnaire

class TypeHolder(val type: String?) {

}
