package questionnaire.certificate

import androidx.compose.ui.graphics.Color

// Tints of the attachment field: Primary for enabled actions, DarkGrey for disabled ones and
// LightBlack for the title above the file name.
val Primary = Color(0xFF0A6ED1)
val DarkGrey = Color(0xFF6A6D70)
val LightBlack = Color(0xFF32363A)
