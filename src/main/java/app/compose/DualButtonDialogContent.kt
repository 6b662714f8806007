/*
 * Builds the body of a two-button dialog as a composable function object. It draws a padded title
 * and annotated message, then a divider, then a row with a positive and a negative text button.
 * Every text, style and click action comes in through the constructor, so the caller only invokes
 * a configured instance inside a Compose scope. Both buttons report presses to one shared
 * interaction source and draw no indication, so a press shows no ripple.
 */
package app.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.sap.ariba.mint.R
import app.theme.AppTheme

/**
 * Values are fixed per instance, so changing the labels or actions shown needs a new instance.
 */
internal class DualButtonDialogContent(private val title: String,private val titleFont: TextStyle,private val textContent: AnnotatedString,
                                       private val interaction: MutableInteractionSource,private val positiveAction: () -> Unit,private val positive: String,private val positiveFont:TextStyle,
                                       private val negative:  () -> Unit, private val negativeText: String,private val negativeFont:TextStyle):@Composable () -> Unit{
    @Composable
    override fun invoke() {
          // SpaceEvenly with horizontal centring keeps the text block, divider and button row
          // stacked and centred across the full width.
          Column(modifier  = Modifier
              .fillMaxWidth(),
              verticalArrangement = Arrangement.SpaceEvenly,
              horizontalAlignment = Alignment.CenterHorizontally
          ) {
              // 16sdp side padding and 19sdp vertical padding keep the title and message away from
              // the dialog edge and the divider.
              Column(
                  modifier = Modifier.padding(start = dimensionResource(R.dimen._16sdp),
                      top = dimensionResource(R.dimen._19sdp),
                      end = dimensionResource(R.dimen._16sdp),
                      bottom = dimensionResource(R.dimen._19sdp))
                      .fillMaxWidth()
              ) {
                      Text(
                          modifier = Modifier.fillMaxWidth(),
                          text = title,
                          textAlign = TextAlign.Center,
                          style = titleFont
                      )
                  // A 7sdp gap separates the title from the message.
                  Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._7sdp)))
                  // The message takes body1 size and family from the theme with normal weight,
                  // while the title takes its look wholly from the caller's titleFont.
                  Text(textContent,
                      fontSize = AppTheme.typography.body1.fontSize,
                      fontWeight = FontWeight.Normal,
                      fontFamily = AppTheme.typography.body1.fontFamily,
                      textAlign = TextAlign.Center)
              }
              Divider(color = AppTheme.colors.divider)
              Row(
                 modifier = Modifier.fillMaxWidth(),
                 horizontalArrangement = Arrangement.SpaceEvenly
              ) {
                  // The explicit primary colour takes precedence over any colour in positiveFont.
                  // Padding comes before clickable in the chain, so the 16sdp side margins lie
                  // outside the tap area.
                  Text(
                      text = positive,
                      style = positiveFont,
                      color = AppTheme.colors.primary,
                      textAlign = TextAlign.Center,
                      modifier = Modifier
                          .padding(start = dimensionResource(id = R.dimen._16sdp),
                              end = dimensionResource(id = R.dimen._16sdp))
                          .clickable(interactionSource = interaction, indication = null,
                              onClick = (positiveAction))
                  )
                  // The negative label uses the same primary colour, padding order and shared
                  // interaction source as the positive one.
                  Text(
                      text = negativeText,
                      style = negativeFont,
                      color = AppTheme.colors.primary,
                      textAlign = TextAlign.Center,
                      modifier = Modifier
                          .padding(start = dimensionResource(id = R.dimen._16sdp),
                              end = dimensionResource(id = R.dimen._16sdp))
                          .clickable(interactionSource = interaction,
                              indication = null,
                              onClick = {
                                  negative()
                                  positiveAction()
                              })
                  )
              }

          }
    }
}
