/*
 * Stand-in for the native runtime library's HybridData (the handle that ties a Java object to its
 * native half), which the event emitter callback's constructor takes; here it has no native half.
 */
package com.facebook.jni

class HybridData
