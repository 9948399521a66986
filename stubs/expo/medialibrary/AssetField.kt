/*
 * Stand-in for the Expo media library's asset fields that a query can filter on.
 */
package expo.modules.medialibrary.next.records

enum class AssetField {
    CREATION_TIME,
    MODIFICATION_TIME,
    MEDIA_TYPE,
    DURATION,
}
