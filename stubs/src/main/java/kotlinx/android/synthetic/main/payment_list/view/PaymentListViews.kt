// Stand-in for the Kotlin Android Extensions synthetic accessors of layout payment_list (that
// compiler plugin no longer exists in Kotlin 2): each property looks its view up by id.
package kotlinx.android.synthetic.main.payment_list.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.sap.ariba.mint.R

/**
 * Unlike the synthetic accessors, which return platform types and give null for an id missing from
 * the view, these properties have non-null types, so a missing id throws as soon as it is read.
 */
val View.response_text_label: AppCompatTextView get() = findViewById(R.id.response_text_label)
val View.response_amount_label: AppCompatTextView get() = findViewById(R.id.response_amount_label)
val View.response_amount_label_currencycode: AppCompatTextView
    get() = findViewById(R.id.response_amount_label_currencycode)
val View.border_message_display_msg: LinearLayout get() = findViewById(R.id.border_message_display_msg)
val View.border_divider_view_payment: View get() = findViewById(R.id.border_divider_view_payment)
val View.default_progress_view: ProgressBar get() = findViewById(R.id.default_progress_view)
val View.outer_payment_default: LinearLayout get() = findViewById(R.id.outer_payment_default)
val View.credit_card_list: LinearLayout get() = findViewById(R.id.credit_card_list)
val View.default_credit_card_arrow: AppCompatImageView get() = findViewById(R.id.default_credit_card_arrow)
val View.add_another_payment_label: AppCompatTextView get() = findViewById(R.id.add_another_payment_label)
val View.add_promo_code_label: AppCompatTextView get() = findViewById(R.id.add_promo_code_label)
val View.remove_promo_code_label: AppCompatTextView get() = findViewById(R.id.remove_promo_code_label)
val View.promo_code_layout: RelativeLayout get() = findViewById(R.id.promo_code_layout)
val View.promo_code: EditText get() = findViewById(R.id.promo_code)
val View.image_view_check_mark: ImageView get() = findViewById(R.id.image_view_check_mark)
val View.image_view_close: ImageView get() = findViewById(R.id.image_view_close)
val View.promo_code_progress_view_layout: RelativeLayout
    get() = findViewById(R.id.promo_code_progress_view_layout)
val View.submit_label: AppCompatTextView get() = findViewById(R.id.submit_label)
