/*
 * Whether the validation errors of the survey question being drawn are shown; SurveyBlockView
 * provides it per question and the input borders read it to turn to the error colour.
 */
package validation

import androidx.compose.runtime.compositionLocalOf

val LocalShowValidationErrors = compositionLocalOf { false }
