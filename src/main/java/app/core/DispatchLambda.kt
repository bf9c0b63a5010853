/*
 * A one-argument lambda that runs one of many unrelated behaviours, chosen by caseIndex, on the
 * object held in target. Each branch casts input and target to the types it needs, so an instance
 * built with a caseIndex and target that do not match throws ClassCastException when invoked. The
 * branches cover clamped scrolling, node-tree visiting, text for self-containing collections and
 * maps, copying graphics-layer properties into a PaintScope, building a cached border drawing for
 * an outline, returning a QR scan result from an Activity and clamping color components. No state
 * is kept between calls except in the objects reached through target and input. The tree-visiting
 * branch builds new instances of this class to recurse.
 */
package app.core

import android.content.Intent
import android.os.CancellationSignal
import androidx.appcompat.app.a_2
import androidx.compose.foundation.lazy.layout.e1_2
import androidx.compose.runtime.State
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import anim.Range
import anim.Supplier
import cache.CacheScope
import app.color.ColorSpace2
import colorspace.ColorSpaces
import com.alnolia.anyauth.android.ui.modules.qrscan.QRScanActivity
import coordinates.NodeCoordinates
import app.ui.tasks.AuthResultSink
import drawing.DrawingContext
import drawscope.CanvasDrawer
import drawscope.DrawingScope
import drawscope.FillStyle
import drawscope.PaintStyle
import drawscope.StrokeStyle
import events.Event
import geometry.PackedPoint
import geometry.RoundedBounds
import geometry.SizeMath
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import layer.LayerPainter
import layout.LayoutResult
import layout.LayoutSink
import metrics.Metrics
import metrics.OutlineDrawLambda
import node.LayoutHost
import node.Traversal
import node.TreeWalker
import numbers.Ranges
import paint.ColorValue
import paint.ConfigId
import paint.GraphicPath
import paint.PaintScope
import paint.PaintState
import paint.PathOutline
import paint.PathSpec
import paint.Paths
import paint.RectOutline
import paint.RoundedOutline
import paint.ShapeOutline
import paint.TintFilter
import pointer.Job2
import properties.PropertyHolder
import properties.PropertySource
import properties.PropertyWriter
import render.CachedImageDraw
import resources.Closer
import scrolling.Holder
import scrolling.Scroller2
import shapes.RoundRects
import sink.Sink
import text.TextProvider
import text.TextRequest
import textinput.EventSink
import transform.DrawDelegate
import tree.NodeScope
import units.Dimensions
import units.ScreenDensity
import widgets.ContentOnlyDraw
import widgets.OutlineCache
import widgets.OutlineNode
import widgets.RectBorderDraw
import widgets.RoundedBorderDraw
import widgets.ScrollAction
import widgets.ScrollOffsetState

/**
 * caseIndex and target are fixed at construction, so a given instance always runs the same branch
 * of invoke against the same receiver.
 */
class DispatchLambda(val caseIndex: Int, val target: Any?) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * The result depends on the branch: a consumed Float for the scroll cases, a Traversal, a
     * String, a ColorValue, a PackedPoint, a draw result, true, or Unit for branches that only
     * have side effects.
     */
    override fun invoke(input: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // Clamps the scroll so the offset stays within 0 to maxOffset and returns the
                // delta actually applied. For example, offset 90, max 100 and delta 25 give
                // newOffset 115, so delta becomes 10 and the offset ends at 100.
                var delta = (input as Number).toFloat()
                val state = target as BoundedScrollState
                val offset = state.offset
                val newOffset = offset.floatValue + delta
                val maxOffset = state.maxOffset
                if (newOffset > maxOffset.floatValue) {
                    delta = maxOffset.floatValue - offset.floatValue
                } else if (newOffset < 0.0f) {
                    // Scrolling back past zero applies only the current offset, e.g. offset 30 and
                    // delta -50 return -30 and leave the offset at 0.
                    delta = -offset.floatValue
                }
                offset.floatValue = offset.floatValue + delta
                delta
            }

            1 -> {
                // Visitor for a tree walk: a detached node skips its subtree, while an attached
                // node first has any child visited by a fresh visitor of this same case and then
                // returns ContinueTraversal.
                val scope = input as NodeScope
                val action: Traversal
                if (!scope.node.isAttached) {
                    action = Traversal.SkipSubtreeAndContinueTraversal
                } else {
                    val child = scope.child
                    action = Traversal.ContinueTraversal
                    if (child != null) {
                        val sink = target as AuthResultSink
                        val visitor = DispatchLambda(1, sink)
                        // The child's subtree is walked by TreeWalker only when visiting the child
                        // itself returned ContinueTraversal, so a detached child stops the descent
                        // there.
                        if (visitor.invoke(child) === action) {
                            TreeWalker.traverse(child, visitor)
                        }
                    }
                    // Both links are cleared after the child is handled, which happens only for
                    // attached nodes; a detached scope keeps its child and parent.
                    scope.child = null
                    scope.parent = null
                }
                action
            }

            2 -> {
                // Measures the layout host with the supplied density; the branch returns Unit.
                val density = input as ScreenDensity
                (target as LayoutHost).measure(density)
                Unit
            }

            // Element formatter for a collection's text: an element that is the collection itself,
            // by identity, prints as a placeholder, so a collection containing itself does not
            // recurse forever.
            3 -> if (input === target) "(this Collection)" else input.toString()
            4 -> {
                // Formats a map entry as key=value, printing a placeholder wherever the key or the
                // value is the map itself, for the same reason as the collection case.
                val entry = input as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                val withKey = builder.append(if (key === target) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                withKey.append(if (value !== target) value.toString() else "(this Map)").toString()
            }

            5 -> {
                // Copies the shadow settings from the element into the scope; the elevation is
                // multiplied by the scope's density, so 4 with density 2.5 becomes 10, while
                // shape, clip and both shadow colors are copied unchanged.
                val scope = input as PaintScope
                val element = target as ShadowGraphicsLayerElement
                val elevation = element.a
                scope.setShadowElevation(scope.getDensity() * elevation)
                scope.setShape(element.b)
                scope.setClip(element.c)
                scope.setAmbientShadowColor(element.d)
                scope.setSpotShadowColor(element.e)
                Unit
            }

            6 -> {
                // Forwards the event to the sink.
                val event = input as Event
                (target as EventSink).onEvent(event)
                Unit
            }

            7 -> {
                (target as Closer).close()
                Unit
            }

            8 -> {
                // The signal is cancelled only when a non-null value arrives; a null input leaves
                // it untouched.
                if (input != null) {
                    (target as CancellationSignal).cancel()
                }
                Unit
            }

            9 -> {
                // Copies the stored layer properties into the scope. Rotation, camera distance and
                // compositing strategy are compared first and are written, with their own bit set
                // in mutatedFields, only when they differ, so an unchanged value does not mark
                // those fields as changed.
                val scope = input as PaintScope
                val state = target as PaintState
                scope.setScaleX(state.scaleX)
                scope.setScaleY(state.scaleY)
                scope.setAlpha(state.alpha)
                scope.setTranslationX(state.translationX)
                scope.setTranslationY(state.translationY)
                scope.setShadowElevation(state.shadowElevation)
                val rotationX = state.rotationX
                if (scope.rotationX != rotationX) {
                    // Bits 0x100, 0x200, 0x400 and 0x800 record changes to rotationX, rotationY,
                    // rotationZ and cameraDistance in that order.
                    scope.mutatedFields = scope.mutatedFields or 0x100
                    scope.rotationX = rotationX
                }
                val rotationY = state.rotationY
                if (scope.rotationY != rotationY) {
                    scope.mutatedFields = scope.mutatedFields or 0x200
                    scope.rotationY = rotationY
                }
                val rotationZ = state.rotationZ
                if (scope.rotationZ != rotationZ) {
                    scope.mutatedFields = scope.mutatedFields or 0x400
                    scope.rotationZ = rotationZ
                }
                val cameraDistance = state.cameraDistance
                if (scope.cameraDistance != cameraDistance) {
                    scope.mutatedFields = scope.mutatedFields or 0x800
                    scope.cameraDistance = cameraDistance
                }
                scope.setTransformOrigin(state.transformOrigin)
                scope.setShape(state.shape)
                scope.setClip(state.clip)
                // both sides of this comparison are always null, so the flag is never set
                if ((null as Any?) != null) {
                    scope.mutatedFields = scope.mutatedFields or 0x20000
                }
                scope.setAmbientShadowColor(state.ambientShadowColor)
                scope.setSpotShadowColor(state.spotShadowColor)
                val strategy = state.compositingStrategy
                // The strategy is compared through ShapeOutline.sameStrategy rather than with !=,
                // and only a difference sets bit 0x8000 and writes the new value.
                if (!ShapeOutline.sameStrategy(scope.compositingStrategy, strategy)) {
                    scope.mutatedFields = scope.mutatedFields or 0x8000
                    scope.compositingStrategy = strategy
                }
                Unit
            }

            10 -> {
                // Writes the source's current value into the holder.
                PropertyWriter.write(input as PropertyHolder, (target as PropertySource).value)
                Unit
            }

            11 -> {
                (input as MutableList<Any?>).add((target as e1_2).invoke() as Float?)
                true
            }

            12 -> {
                (target as Sink).consume(23)
                Unit
            }

            13 -> {
                // Draws the painter's content clipped to its path only when clip and pathClip are
                // both set and a clip path exists; in every other case the content is drawn
                // without a clip.
                val drawScope = input as DrawingScope
                val painter = target as LayerPainter
                val clipPath = painter.clipPath
                if (painter.clip && painter.pathClip && clipPath != null) {
                    val context = drawScope.getDrawContext()
                    val previousSize = context.getSize()
                    // The canvas is saved before clipping and restored in finally together with
                    // the earlier size, so the clip does not carry over into later drawing even if
                    // drawContent throws.
                    context.getCanvas().save()
                    try {
                        ((context.transformer as DrawDelegate).context as DrawingContext).getCanvas().clipPath(clipPath, 1)
                        painter.drawContent(drawScope)
                    } finally {
                        context.getCanvas().restore()
                        context.setSize(previousSize)
                    }
                } else {
                    painter.drawContent(drawScope)
                }
                Unit
            }

            14 -> {
                // Scales vertically by the ratio of the target extent to the base extent for the
                // supplied value, e.g. target 30 and base 60 give scaleY 0.5. A base of zero falls
                // back to 1 instead of dividing by zero, and the pivot is always set to
                // Metrics.PIVOT.
                val scope = input as PaintScope
                val value = ((target as Supplier).get() as Number).toFloat()
                val target = Metrics.targetExtent(scope, value)
                val base = Metrics.baseExtent(scope, value)
                scope.setScaleY(if (base == 0.0f) 1.0f else target / base)
                scope.setTransformOrigin(Metrics.PIVOT)
                Unit
            }

            15 -> {
                // Sets the scope's alpha from the state's current numeric value.
                val scope = input as PaintScope
                scope.setAlpha(((target as State<*>).value as Number).toFloat())
                Unit
            }

            // Converts a fixed value through the density; the input is ignored.
            16 -> (target as ScreenDensity).toDp(56)

            // This case and the next behave the same way: an input that is the target itself, by
            // identity, prints as a placeholder instead of recursing.
            17 -> if (input === target) "(this)" else input.toString()
            18 -> if (input === target) "(this)" else input.toString()
            19 -> {
                // The result is applied to the sink first and then passed to its optional onResult
                // callback; when there is no callback only the apply step runs.
                val result = input as LayoutResult
                val sink = target as LayoutSink
                sink.applyResult(result)
                val callback = sink.onResult
                if (callback != null) {
                    (callback as (Any?) -> Any?).invoke(result)
                }
                Unit
            }

            20 -> {
                // Returns the scanned text to the calling Activity: the intent carries the string
                // and its format marker, -1 is Activity.RESULT_OK, and finish closes the activity
                // so the result is delivered.
                val result = input as String
                val intent = Intent()
                intent.putExtra("SCAN_RESULT", result)
                intent.putExtra("SCAN_RESULT_FORMAT", "QR_CODE")
                val activity = target as QRScanActivity
                activity.setResult(-1, intent)
                activity.finish()
                Unit
            }

            21 -> {
                // Clamps each component before building the color: lightness and alpha to 0
                // through 1, both channels to -0.5 through 0.5. For example lightness 1.3 becomes
                // 1 and channelA -0.7 becomes -0.5. The color is built in ColorSpaces.SOURCE and
                // then converted to the color space held in target.
                val range = input as Range
                var lightness = range.lightness
                if (lightness < 0.0f) {
                    lightness = 0.0f
                }
                if (lightness > 1.0f) {
                    lightness = 1.0f
                }
                var channelA = range.channelA
                if (channelA < -0.5f) {
                    channelA = -0.5f
                }
                if (channelA > 0.5f) {
                    channelA = 0.5f
                }
                var channelB = range.channelB
                if (channelB < -0.5f) {
                    channelB = -0.5f
                }
                if (channelB > 0.5f) {
                    channelB = 0.5f
                }
                var alpha = range.alpha
                if (alpha < 0.0f) {
                    alpha = 0.0f
                }
                if (alpha > 1.0f) {
                    alpha = 1.0f
                }
                val converted = ColorValue.convert(
                    ShapeOutline.colorOf(lightness, channelA, channelB, alpha, ColorSpaces.SOURCE),
                    target as ColorSpace2
                )
                ColorValue(converted)
            }

            22 -> {
                // Resolves text for a copy of the request whose first field is null, so the
                // provider never sees that field; the resolved value is returned.
                val request = input as TextRequest
                val weight = request.weight
                val flags = request.flags
                val cacheKey = request.cacheKey
                val style = request.style
                // the same request without its first field
                val stripped = TextRequest(null, weight, style, flags, cacheKey)
                (target as TextProvider).resolve(stripped).value
            }

            23 -> {
                // Builds the border drawing for an OutlineNode. The stroke width comes from the
                // node width and density and is capped by the node size, then the outline type
                // chooses one of three drawings: a general path through a cached bitmap, a rounded
                // rectangle, or a plain rectangle.
                val cacheScope = input as CacheScope
                val node = target as OutlineNode
                val borderWidth = node.width
                val drawResult: DrawDelegate
                // A negative scaled width or a zero shorter side skips the border entirely and
                // ends in ContentOnlyDraw at the end of this branch.
                if (cacheScope.getDensity() * borderWidth >= 0.0f && SizeMath.minDimension(cacheScope.source.getSize()) > 0.0f) {
                    val requestedWidth: Float
                    // A width equal to zero still draws a line one pixel wide; otherwise the
                    // density-scaled width is rounded up, e.g. 1.5 with density 2.75 gives
                    // ceil(4.125) = 5.
                    if (Dimensions.equal(node.width, 0.0f)) {
                        requestedWidth = 1.0f
                    } else {
                        val width = node.width
                        requestedWidth = ceil(cacheScope.getDensity() * width)
                    }
                    val minDimension = SizeMath.minDimension(cacheScope.source.getSize())
                    // The stroke is capped at half the shorter side, rounded up, e.g. 5 on a node
                    // 100 by 6 becomes min(5, 3) = 3.
                    val strokeWidth = Math.min(requestedWidth, ceil(minDimension / 2f))
                    val halfStroke = strokeWidth / 2f
                    // Packs halfStroke as x in the high 32 bits and as y in the low 32 bits of one
                    // Long, giving an inset of half a stroke on each axis.
                    val topLeft = (halfStroke.toRawBits().toLong() shl 32) or (halfStroke.toRawBits().toLong() and 0xffffffffL)
                    // The size is unpacked the same way, width from the high half and height from
                    // the low half; taking off a full stroke gives the inner size, e.g. 100 by 40
                    // with stroke 4 gives 96 by 36 drawn from (2, 2).
                    val innerWidth = Float.fromBits((cacheScope.source.getSize() shr 32).toInt()) - strokeWidth
                    val innerHeight = Float.fromBits((cacheScope.source.getSize() and 0xffffffffL).toInt()) - strokeWidth
                    val borderSize = (innerWidth.toRawBits().toLong() shl 32) or (innerHeight.toRawBits().toLong() and 0xffffffffL)
                    val doubledStroke = strokeWidth * 2f
                    // the stroke covers the whole shape, so it is filled instead
                    val fillsShape = doubledStroke > SizeMath.minDimension(cacheScope.source.getSize())
                    // The outline is computed for the current size and layout direction and then
                    // handled by its type.
                    val outline = node.shape.outlineFor(cacheScope.source.getSize(), cacheScope.source.getLayoutDirection(), cacheScope)
                    if (outline is PathOutline) {
                        val brush = node.brush
                        if (fillsShape) {
                            // When the stroke would cover the shape, the outline itself is drawn
                            // and no bitmap is built.
                            drawResult = cacheScope.drawWith(OutlineDrawLambda(outline, 4, brush))
                        } else {
                            val imageConfig: Int
                            val tintFilter: TintFilter?
                            if (brush != null) {
                                val tint = ColorValue.withAlpha(1.0f, brush.color)
                                tintFilter = TintFilter(5, tint)
                                imageConfig = 1
                            } else {
                                imageConfig = 0
                                tintFilter = null
                            }
                            val outlinePath = outline.path
                            val bounds = outlinePath.getBounds()
                            // The node's cache and its path are created on first use and reused on
                            // later calls; reset clears the previous contents before the path is
                            // rebuilt from the outline's bounding rectangle and combined with the
                            // outline path.
                            if (node.cache == null) {
                                node.cache = OutlineCache()
                            }
                            val pathCache = node.cache!!
                            var borderPath = pathCache.path
                            if (borderPath == null) {
                                borderPath = Paths.create()
                                pathCache.path = borderPath
                            }
                            val drawPath = borderPath as GraphicPath
                            drawPath.reset()
                            PathSpec.addRect(borderPath, bounds)
                            drawPath.op(drawPath, outlinePath, 0)
                            val imageRef = Ref.ObjectRef<Any?>()
                            val right = bounds.right
                            val left = bounds.left
                            // The bitmap size is the bounds rounded up to whole pixels and packed
                            // width-high, height-low, e.g. bounds 10.2 to 50.7 by 0 to 20.1 give
                            // 41 by 21.
                            val pixelWidth = ceil(right - left).toInt()
                            val bottom = bounds.bottom
                            val top = bounds.top
                            val bitmapSize = (pixelWidth.toLong() shl 32) or (ceil(bottom - top).toInt().toLong() and 0xffffffffL)
                            val imageCache = node.cache!!
                            var image = imageCache.image
                            var canvas = imageCache.canvas
                            val currentConfig = if (image != null) ConfigId(image.getConfig()) else null
                            val reusable: Boolean
                            // A cached image whose config compares as the same as 0 counts as
                            // reusable; any other cached image is reusable only when its config
                            // equals the one wanted, and with no cached image reusable is false.
                            if (currentConfig == null || !ConfigId.same(currentConfig.value, 0)) {
                                val config = if (image != null) ConfigId(image.getConfig()) else null
                                reusable = config != null && imageConfig == config.value
                            } else {
                                reusable = true
                            }
                            // a new image is made when none is cached or the cached one is too small or incompatible
                            if (image == null || canvas == null ||
                                Float.fromBits((cacheScope.source.getSize() shr 32).toInt()) > image.bitmap.width ||
                                Float.fromBits((cacheScope.source.getSize() and 0xffffffffL).toInt()) > image.bitmap.height ||
                                !reusable
                            ) {
                                // The canvas is recreated together with the image, so the cached
                                // pair always refers to the same bitmap.
                                image = ShapeOutline.createBitmap((bitmapSize shr 32).toInt(), (bitmapSize and 0xffffffffL).toInt(), imageConfig)
                                imageCache.image = image
                                canvas = ShapeOutline.canvasFor(image)
                                imageCache.canvas = canvas
                            }
                            var drawer = imageCache.drawer
                            // The drawer is also created once per cache and kept for later calls.
                            if (drawer == null) {
                                drawer = CanvasDrawer()
                                imageCache.drawer = drawer
                            }
                            val targetSize = a_2.P(bitmapSize)
                            val layoutDirection = cacheScope.source.getLayoutDirection()
                            // The drawer's shared setup is switched to this density, direction,
                            // canvas and size; the four previous values are saved here and written
                            // back after drawing, so the drawer's earlier setup is returned to it.
                            val setup = drawer.setup
                            val previousDensity = setup.density
                            val previousDirection = setup.layoutDirection
                            val previousCanvas = setup.canvas
                            val previousSize = setup.size
                            setup.density = cacheScope
                            setup.layoutDirection = layoutDirection
                            setup.canvas = canvas
                            setup.size = targetSize
                            canvas.save()
                            // The bitmap is first painted with ColorValue.BASE from the origin
                            // over the full targetSize before anything else is drawn into it.
                            DrawingScope.fillRect(drawer, ColorValue.BASE, 0L, targetSize, 0.0f, 58)
                            // Translating by minus the bounds' top-left moves the path's bounds to
                            // the bitmap origin; the translation is undone in finally even if
                            // drawing throws.
                            val offsetX = -left
                            val offsetY = -top
                            val context = drawer.context
                            (context.transformer as DrawDelegate).translate(offsetX, offsetY)
                            try {
                                // A stroke is centered on its path, so a width of doubledStroke
                                // reaches strokeWidth on each side of the outline.
                                DrawingScope.drawOutlinePath(drawer, outline.path, brush, 0.0f, StrokeStyle(doubledStroke, 0.0f, 0, 0, 30), 52)
                                val drawnWidth = Float.fromBits((drawer.getSize() shr 32).toInt())
                                // Each axis is scaled by one extra pixel around the center, e.g. a
                                // width of 40 gives 41 / 40 = 1.025; the scale is undone by the
                                // restore in finally.
                                val scaleX = (drawnWidth + 1f) / Float.fromBits((drawer.getSize() shr 32).toInt())
                                val scaleY = (Float.fromBits((drawer.getSize() and 0xffffffffL).toInt()) + 1f) /
                                        Float.fromBits((drawer.getSize() and 0xffffffffL).toInt())
                                val center = drawer.getCenter()
                                val savedSize = context.getSize()
                                context.getCanvas().save()
                                try {
                                    (context.transformer as DrawDelegate).scale(scaleX, scaleY, center)
                                    DrawingScope.drawOutlinePath(drawer, borderPath, brush, 0.0f, null, 28)
                                } finally {
                                    context.getCanvas().restore()
                                    context.setSize(savedSize)
                                }
                            } finally {
                                (context.transformer as DrawDelegate).translate(-offsetX, -offsetY)
                            }
                            canvas.restore()
                            setup.density = previousDensity
                            setup.layoutDirection = previousDirection
                            setup.canvas = previousCanvas
                            setup.size = previousSize
                            image.bitmap.prepareToDraw()
                            // The finished image goes into imageRef and is handed, with bounds,
                            // packed size and optional tint, to CachedImageDraw.
                            imageRef.element = image
                            drawResult = cacheScope.drawWith(CachedImageDraw(bounds, imageRef, bitmapSize, tintFilter))
                        }
                    } else if (outline is RoundedOutline) {
                        val brush = node.brush
                        val roundRect = outline.roundRect
                        // A rounded rectangle that passes RoundRects.isSimple is drawn directly as
                        // a rounded border using its top-left radius; any other is turned into a
                        // path.
                        if (RoundRects.isSimple(roundRect)) {
                            val stroke = StrokeStyle(strokeWidth, 0.0f, 0, 0, 30)
                            val radius = roundRect.topLeftRadius
                            drawResult = cacheScope.drawWith(
                                RoundedBorderDraw(fillsShape, brush, radius, halfStroke, strokeWidth, topLeft, borderSize, stroke)
                            )
                        } else {
                            if (node.cache == null) {
                                node.cache = OutlineCache()
                            }
                            val pathCache = node.cache!!
                            var borderPath = pathCache.path
                            if (borderPath == null) {
                                borderPath = Paths.create()
                                pathCache.path = borderPath
                            }
                            val drawPath = borderPath as GraphicPath
                            drawPath.reset()
                            PathSpec.addRoundRect(drawPath, roundRect)
                            // Unless the stroke fills the shape, an inner rounded rectangle inset
                            // by strokeWidth on every side, e.g. 4 to 96 for a width of 100 with
                            // stroke 4, is combined into the path; each inner radius comes from
                            // a_2.O with the stroke width and the matching outer radius.
                            if (!fillsShape) {
                                val innerPath = Paths.create()
                                val innerRight = roundRect.getWidth() - strokeWidth
                                val innerBottom = roundRect.getHeight() - strokeWidth
                                val topLeftRadius = a_2.O(strokeWidth, roundRect.topLeftRadius)
                                val topRightRadius = a_2.O(strokeWidth, roundRect.topRightRadius)
                                val bottomLeftRadius = a_2.O(strokeWidth, roundRect.bottomLeftRadius)
                                val bottomRightRadius = a_2.O(strokeWidth, roundRect.bottomRightRadius)
                                PathSpec.addRoundRect(
                                    innerPath,
                                    RoundedBounds(strokeWidth, strokeWidth, innerRight, innerBottom, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
                                )
                                drawPath.op(drawPath, innerPath, 0)
                            }
                            drawResult = cacheScope.drawWith(OutlineDrawLambda(drawPath, 5, brush))
                        }
                    } else {
                        // An outline that is none of the three handled types throws
                        // NoWhenBranchMatchedException.
                        if (outline !is RectOutline) {
                            throw NoWhenBranchMatchedException()
                        }
                        val brush = node.brush
                        // A rectangle either fills the whole size from the origin or strokes the
                        // inset rectangle starting at topLeft with size borderSize.
                        val drawTopLeft = if (fillsShape) 0L else topLeft
                        val drawSize = if (fillsShape) cacheScope.source.getSize() else borderSize
                        val style: PaintStyle = if (fillsShape) FillStyle.DEFAULT else StrokeStyle(strokeWidth, 0.0f, 0, 0, 30)
                        drawResult = cacheScope.drawWith(RectBorderDraw(brush, drawTopLeft, drawSize, style))
                    }
                } else {
                    drawResult = cacheScope.drawWith(ContentOnlyDraw.INSTANCE)
                }
                drawResult
            }

            24 -> {
                val action = target as ScrollAction
                // The action runs only while enabled; a disabled action does nothing.
                if (action.enabled) {
                    action.onAction.invoke()
                }
                Unit
            }

            25 -> {
                // Applies delta to an integer offset while carrying the fractional remainder in
                // accumulator. For example value 10, accumulator 0.3 and delta 2.4 give 12.7, so
                // 2.7 is consumed, rounded to 3, the value becomes 13 and the accumulator -0.3.
                val delta = (input as Number).toFloat()
                val state = target as ScrollOffsetState
                val absolute = state.value.intValue + delta + state.accumulator
                // The target is clamped to 0 through maxValue. When clamping changed it, e.g. max
                // 50 and absolute 55, the clamped amount consumed is returned instead of the
                // original delta.
                val clamped = Ranges.clampFloat(absolute, 0.0f, state.maxValue.intValue.toFloat())
                val withinBounds = absolute == clamped
                val value = state.value
                val consumed = clamped - value.intValue
                val rounded = Math.round(consumed)
                value.intValue = value.intValue + rounded
                state.accumulator = consumed - rounded
                if (!withinBounds) consumed else delta
            }

            26 -> {
                (target as ActionLambda).invoke()
                Unit
            }

            27 -> {
                // Stores the new coordinates. When a check is pending and visible bounds exist but
                // do not fit the viewport, a scroll is marked pending and started. The pending
                // flag is cleared in every case, so the check runs at most once for each time it
                // is set.
                val coordinates = input as NodeCoordinates
                val scrollTarget = (target as Holder).scrollTarget
                scrollTarget.coordinates = coordinates
                if (scrollTarget.pendingCheck) {
                    val bounds = scrollTarget.visibleBounds()
                    if (bounds != null && !scrollTarget.fitsIn(bounds, scrollTarget.viewportSize)) {
                        scrollTarget.scrollPending = true
                        scrollTarget.startScroll()
                    }
                }
                scrollTarget.pendingCheck = false
                Unit
            }

            28 -> {
                // Unpacks the offset, applies it along the scroller's axis with its inversion, and
                // returns the result packed again.
                val offset = (input as PackedPoint).packedValue
                val scroller = target as Scroller2
                val result = Scroller2.applyOffset(scroller, scroller.axis, offset, scroller.inverted)
                PackedPoint(result)
            }

            else -> {
                // Any other caseIndex treats input as an optional failure: the pending item, if
                // there is one, is failed with it, and pending is cleared either way.
                val error = input as Throwable?
                val job = target as Job2
                val pending = job.pending
                if (pending != null) {
                    pending.fail(error)
                }
                job.pending = null
                Unit
            }
        }
    }

}
