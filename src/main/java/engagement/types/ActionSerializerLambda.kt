/*
 * Factory object whose invoke returns the generated Navigation serializer. INSTANCE is a single
 * shared instance.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal class ActionSerializerLambda :
    () -> KSerializer<engagement.types.Navigation> {
    override fun invoke(): KSerializer<engagement.types.Navigation> = Navigation.serializer()

    companion object {
        val INSTANCE: ActionSerializerLambda = ActionSerializerLambda()
    }
}
