/*
 * Factory object returning Navigation's generated serializer on every invoke. INSTANCE is its one
 * shared instance.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal class ActionSubtypeSerializerLambda :
    (() -> KSerializer<engagement.types.Navigation>) {
    override fun invoke(): KSerializer<engagement.types.Navigation> = Navigation.serializer()

    companion object {
        val INSTANCE: ActionSubtypeSerializerLambda = ActionSubtypeSerializerLambda()
    }
}
