/*
 * Lists the shapes a confetto can be drawn in.
 */
package com.cyvofen.bibletrivia.utils

/**
 * Shape of a confetto. Mixed is resolved to Circle or Rectangle when the confetto is created.
 */
enum class ConfettiShape {
    Circle,
    Rectangle,
    Mixed
}
