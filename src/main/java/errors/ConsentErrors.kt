/*
 * Why loading the consent failed: the load itself failed, or no consent is stored.
 */
package errors

class LoadFailedError : Exception("the consent could not be loaded")

class MissingConsentError : Exception("no consent is stored")
