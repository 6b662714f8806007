package app.questionnaire5

import android.app.Application

import androidx.lifecycle.viewModelScope

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.MasterData
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Repeatable.RepeatableAnswer

import app.common.DataType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.Comparator

/**
 * Groups the answer comparators and loads child master data for one pointer at a time.
 */
class QuestionnaireViewModel(application: Application) : BaseQuestionViewModel() {

    /**
     * Sorts answers by itemId ascending; compareValues places a null before any non-null value.
     */
    class ItemIdComparator : Comparator<AnswersItem> {
        override fun compare(a1: AnswersItem, a2: AnswersItem): Int {
            return compareValues(a1.itemId, a2.itemId)
        }
    }

    /**
     * Sorts by alternative ascending, with a null alternative first.
     */
    class AnswerAlternativeComparator : Comparator<AnswersItem> {
        override fun compare(o1: AnswersItem, o2: AnswersItem): Int {
            return compareValues(o1.alternative, o2.alternative)
        }

    }

    class RepeatableAlternativeComparator : Comparator<RepeatableAnswer> {
        override fun compare(a1: RepeatableAnswer, a2: RepeatableAnswer): Int {
            return compareValues(a1.alternative, a2.alternative)
        }
    }

    /**
     * Gives the same order as ItemParentIndexComparator and ParentIndexSortComparator: parentIndex
     * ascending, null first.
     */
    class ParentIndexComparator : Comparator<AnswersItem> {
        override fun compare(o1: AnswersItem, o2: AnswersItem): Int {
            return compareValues(o1.parentIndex, o2.parentIndex)

        }
    }

    class ItemParentIndexComparator : Comparator<AnswersItem> {
        override fun compare(o1: AnswersItem, o2: AnswersItem): Int {
            return compareValues(o1.parentIndex, o2.parentIndex)
        }
    }

    class ParentIndexSortComparator : Comparator<AnswersItem> {
        override fun compare(a1: AnswersItem, a2: AnswersItem): Int {
            return compareValues(a1.parentIndex, a2.parentIndex)
        }
    }

    /**
     * Runs on Dispatchers.IO. The Loading entry goes out before the repository call, so observers
     * see loading for this pointer before any result. The map sent holds only this pointer.
     */
    fun getChildrenMasterData(pointer: String, dataType: DataType) {
        viewModelScope.launch(Dispatchers.IO) {
            // mark the pointer as loading before the repository fills in the result
            val map = hashMapOf<String, Resource<MasterData>>()
            map[pointer] = Resource.Loading()
            masterDataMapLiveData.m(map)
            repository.loadChildrenMasterData(dataType, pointer, masterDataMapLiveData)
        }
    }


}
