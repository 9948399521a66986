/*
 * The nudge JSON of the card, pin and tooltip tests: a nudge of steps, and a step with one text
 * and one button. The tests run it through the nudge tests' host (nudge.NudgeTestHost).
 */
package cards

internal object CardsJson {
    fun nudge(variantId: Int, flagKey: String, vararg steps: String) =
        """{"title":"$flagKey","variantId":$variantId,"flagKey":"$flagKey","variant":"on","type":"tour",
           "showStepCounter":false,"isDismissible":true,"isSnoozable":false,"snoozeLabel":"",
           "steps":[${steps.joinToString(",")}]}"""

    /** A step with one text and one button whose action type is [action]. */
    fun step(id: Int, formFactor: String, text: String, button: String, action: String = "dismiss") =
        """{"id":$id,"title":"","formFactor":$formFactor,"content":[
           {"type":"markdown","meta":{"value":"$text"}},
           {"type":"button","meta":{"label":"$button","buttonType":"primary","action":{"type":"$action"}}}]}"""
}
