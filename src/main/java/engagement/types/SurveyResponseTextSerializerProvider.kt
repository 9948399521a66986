/*
 * Supplies SurveyResponseText's generated serializer as a function object by delegating invoke to
 * a lambda.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal object SurveyResponseTextSerializerProvider :
  () -> KSerializer<SurveyResponseText> by { SurveyResponseText.serializer() }
