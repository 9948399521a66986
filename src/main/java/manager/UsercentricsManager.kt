/*
 * The consent facade one React Native package shares between the module instances it creates.
 */
package manager

class UsercentricsManager
