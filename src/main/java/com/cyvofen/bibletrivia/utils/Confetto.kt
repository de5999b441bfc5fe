/*
 * A bouncing confetti particle whose position and velocity live in Compose snapshot state. Only
 * create builds one, with a random shape, position, speed, color and size fitted to the borders.
 * Each frame the caller runs next with the elapsed milliseconds to move it and reflect it off the
 * edges, then draw to paint it at the updated position.
 */
package com.cyvofen.bibletrivia.utils

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.unit.IntSize

class Confetto private constructor(
    velocity: Offset,
    private val color: Color,
    private val radius: Float,
    private val shape: ConfettiShape = ConfettiShape.Circle,
    position: Offset
) {
    /**
     * Position of the confetto
     */
    internal var position: Offset by mutableStateOf(position)

    /**
     * Units are per second, since next divides by 1000 and multiplies by milliseconds. Only next
     * changes it after creation, and only by flipping its sign.
     */
    private var velocity: Offset by mutableStateOf(velocity)

    private val paint = Paint().apply {
        isAntiAlias = true
        this.color = this@Confetto.color
        style = PaintingStyle.Fill
    }

    /**
     * Moves the confetto by one time step and reflects its velocity at the borders
     *
     * @param borders - borders around the confetto for reflecting velocity
     * @param durationMillis - time step in milliseconds
     */
    fun next(borders: IntSize, durationMillis: Long, speedCoefficient: Float) {
        // The stored velocity stays unscaled, so the coefficient applies to this step only. For
        // example, with velocity.x 200, coefficient 0.5 and 16 ms, x moves by 200 * 0.5 / 1000 *
        // 16 = 1.6.
        val velocityOnTimeStep = velocity * speedCoefficient
        val maxY = borders.height
        val maxX = borders.width

        position = Offset(
            x = position.x + velocityOnTimeStep.x / 1000f * durationMillis,
            y = position.y + velocityOnTimeStep.y / 1000f * durationMillis
        )

        // The new position is not clamped; only the direction flips, so the next step carries the
        // confetto back inward. For example, with maxX 1000, x reaching 1003 turns velocity.x 200
        // into -200.
        val xVelocity = when {
            position.x < 0 -> -velocity.x
            position.x > maxX -> -velocity.x
            else -> velocity.x
        }

        val yVelocity = when {
            position.y < 0 -> -velocity.y
            position.y > maxY -> -velocity.y
            else -> velocity.y
        }

        if (xVelocity != velocity.x || yVelocity != velocity.y) {
            velocity = Offset(xVelocity, yVelocity)
        }
    }

    fun draw(canvas: Canvas) {
        // Mixed is resolved in create, so the shape here is Circle or Rectangle. A circle is
        // centred on position, and a rectangle is a square of side radius with its top-left corner
        // there.
        when (shape) {
            ConfettiShape.Circle -> canvas.drawCircle(position, radius, paint)

            ConfettiShape.Rectangle -> canvas.drawRect(
                Rect(
                    position.x,
                    position.y,
                    position.x + radius,
                    position.y + radius
                ), paint
            )

            else -> {}
        }
    }


    companion object {
        /**
         * Factory for Confetto
         *
         * @param borders - bounds for confetto position
         * generator
         */
        fun create(
            borders: IntSize,
            colors: List<Color>,
            confettiShape: ConfettiShape
        ): Confetto {

            val shapeByParams = if (confettiShape == ConfettiShape.Mixed) {
                run {
                    // Mixed picks Circle or Rectangle with equal chance for each confetto.
                    when ((0..1).random()) {
                        0 -> ConfettiShape.Circle
                        else -> ConfettiShape.Rectangle
                    }
                }
            } else confettiShape

            val position = Offset(
                x = (0..borders.width).random().toFloat(),
                y = (0..borders.height).random().toFloat()
            )

            // Each axis gets a random sign and a speed from a hundredth to a tenth of that border,
            // both inclusive. A width of 1080 gives 10..108, and a border under 100 gives 0.
            val velocity = Offset(
                x = listOf(-1, 1).random()
                    .times(((borders.width / 100)..(borders.width / 10)).random())
                    .toFloat(),
                y = listOf(-1, 1).random()
                    .times(((borders.height / 100)..(borders.height / 10)).random())
                    .toFloat()
            )
            // colors must not be empty, because random throws on an empty list.
            val color = colors.random()

            val radius = ((5..25).random()).toFloat()
            return Confetto(
                velocity, color, radius, shapeByParams, position
            )
        }
    }
}
