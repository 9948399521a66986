/*
 * The React Native host's part, as a short example: the app lists the consent package, and React
 * Native gets the consent module from it by its name.
 */
package consent

import com.facebook.react.bridge.BridgeReactContext
import com.usercentrics.reactnative.RNUsercentricsModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import usercentrics.reactnative.UsercentricsReactPackage

@RunWith(RobolectricTestRunner::class)
class ReactNativePackageTest {
    /** The host app's package list, as MainApplication.getPackages would give it. */
    private val packages = listOf(UsercentricsReactPackage())
    private val reactContext = BridgeReactContext(RuntimeEnvironment.getApplication())

    @Test
    fun reactNativeGetsTheConsentModuleByItsName() {
        val consentPackage = packages.single()
        val info = consentPackage.getReactModuleInfoProvider().getReactModuleInfos()["RNUsercentricsModule"]!!
        assertTrue(info.isTurboModule)

        val module = consentPackage.getModule(info.name(), reactContext) as RNUsercentricsModule
        assertEquals("RNUsercentricsModule", module.name)
        assertSame(reactContext, module.contextProvider.getContext())
        val second = consentPackage.getModule(info.name(), reactContext) as RNUsercentricsModule
        assertSame(module.usercentricsManager, second.usercentricsManager)
        assertNull(consentPackage.getModule("rnusercentricsmodule", reactContext))
    }
}
