/*
 * The input of the pick-contact contract: picking needs nothing but the contacts app.
 */
package contacts

import java.io.Serializable

class PickContactInput : Serializable
