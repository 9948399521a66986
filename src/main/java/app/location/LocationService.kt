/*
 * Holds the user's location, loaded from the consent server with the settings.
 */
package app.location

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation

class LocationService(var location: UsercentricsLocation)
