/*
 * Result of PreviewActivityContract: the returned image id, or null when no intent came back.
 */
package app.wallpaper.model

data class ImageOutput(val imageId: String?)
