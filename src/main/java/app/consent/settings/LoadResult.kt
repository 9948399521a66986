/*
 * Turns an optional consent value and an optional Result into success or failure.
 */
package app.consent.settings

import errors.LoadFailedError
import errors.MissingConsentError

/**
 * Outcome of loading the consent state: the loaded value or the cause of the failure.
 */
private sealed class LoadResult {
    class Success(val value: ConsentState) : LoadResult()
    class Failure(val cause: Throwable) : LoadResult()

    companion object {
        /**
         * A Result exception wins first, then a null consent gives MissingConsentError; success
         * requires a non-null successful Result, so a null Result yields LoadFailedError.
         */
        fun create(consent: ConsentState?, result: Result<*>?): LoadResult {
            val exception = result?.exceptionOrNull()
            if (exception != null) {
                return Failure(exception)
            }

            consent ?: return Failure(MissingConsentError())
            val isLoadedSuccessfully = result?.isSuccess

            return if (isLoadedSuccessfully == true) Success(consent) else {
                val loadError = LoadFailedError()
                Failure(loadError)
            }
        }
    }
}
