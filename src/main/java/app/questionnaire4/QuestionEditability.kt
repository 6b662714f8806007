/*
 * Decides whether questionnaire items may be edited, using a shared view model bound once through
 * bindQuestionnaireModel. Every check returns false while the model's footer-visible flag is true.
 * Otherwise the parent-aware checks allow editing when the item's own editable flag is true or the
 * parent is editable.
 */
package app.questionnaire4

import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem

class QuestionEditability {
    companion object EditabilityChecks {
        /**
         * As a lateinit property, calling any check before bindQuestionnaireModel throws
         * UninitializedPropertyAccessException; binding again replaces the model for all callers.
         */
        private lateinit var qModel: QuestionnaireViewModel
        private const val TAG = "EditableUtils"

        /**
         * The result depends only on the footer flag; both arguments are ignored.
         */
        fun isNotReadOnly(questions : ItemsItem,iSaveSubmitClicked : Boolean):Boolean{
            return !qModel.getFooterVisibleFlow().value

        }

        fun isEditableIfParentEditable(questions : ItemsItem,isParentEditable : Boolean):Boolean{

            return !qModel.getFooterVisibleFlow().value && (questions.editable == true || isParentEditable)

        }

        fun isEditable(questions : ItemsItem,isParentEditable : Boolean):Boolean = isEditableIfParentEditable(questions, isParentEditable)

        fun isEditableOrParent(questions : ItemsItem,isParentEditable : Boolean):Boolean{

            return  !qModel.getFooterVisibleFlow().value && (questions.editable == true || isParentEditable)
        }

        fun isEditableWithParentFlag(questions : ItemsItem,isParentEditable : Boolean):Boolean{
            return !qModel.getFooterVisibleFlow().value && (questions.editable == true || isParentEditable)
        }

        /**
         * Initialize the utility with a QuestionnaireViewModel.
         */
        fun bindQuestionnaireModel(questionnaireViewModel: QuestionnaireViewModel) {
            qModel = questionnaireViewModel
        }
    }
}
