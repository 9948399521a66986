/*
 * Factory object returning Navigation's generated serializer on every call. INSTANCE is a single
 * shared instance.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal class ActionBaseSerializerLambda :
    () -> KSerializer<engagement.types.Navigation> {
    override fun invoke(): KSerializer<engagement.types.Navigation> = Navigation.serializer()

    companion object {
        val INSTANCE: ActionBaseSerializerLambda = ActionBaseSerializerLambda()
    }
}
