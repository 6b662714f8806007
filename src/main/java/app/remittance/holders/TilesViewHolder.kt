/*
 * Caches the views of one tile: its day range, item count and item type texts, the inner layout,
 * the wrapping material card and a balloon image, all found once when the holder is built.
 */
package app.remittance.holders

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.sap.ariba.mint.R

class TilesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The field is named for a date range but reads the tiles_no_of_days id.
     */
    val tilesDateRange: AppCompatTextView = itemView.findViewById(R.id.tiles_no_of_days)!!
    val tilesNoOfItems: AppCompatTextView = itemView.findViewById(R.id.tiles_no_of_items)!!
    val tilesTypeOfItems: AppCompatTextView = itemView.findViewById(R.id.tiles_type_of_items)!!
    val tilesLayout: ConstraintLayout = itemView.findViewById(R.id.tiles_layout)!!
    val tilesMaterialCardWrapper: MaterialCardView = itemView.findViewById(R.id.tiles_material_card_wrapper)!!
    val tileBalloon: ImageView = itemView.findViewById(R.id.tile_balloon)!!
}
