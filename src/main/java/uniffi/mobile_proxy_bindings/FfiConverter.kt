/*
 * Adds liftFromRustBuffer, which only delegates to the inherited lift.
 */
package uniffi.mobile_proxy_bindings

internal interface FfiConverterRustBuffer<KotlinType>: FfiLifter<KotlinType> {

    fun `liftFromRustBuffer`(value: RustBuffer.ByValue): KotlinType {
        return `lift`(value)
    }

}
