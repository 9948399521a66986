/*
 * The consent layer a decision was made on.
 */
package layer

enum class ConsentLayer { FIRST_LAYER, SECOND_LAYER }
