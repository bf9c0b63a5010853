/*
 * Acts as a general holder in which the meaning of a, b and c depends on the constructor used, and
 * each method assumes one of those layouts. With an object array in b it is a fixed-capacity pool,
 * with a as the element count. With a LongArray in b it is a growable set of longs, again counted
 * by a. With a d_2 in b, d() builds an i_2 using the id kept in a. The static e parses a gradient
 * or selector XML resource into a shader or a colour state list. A method called on an instance
 * built for a different layout fails at its cast of b.
 */
package androidx.appcompat.app

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.os.Message
import android.util.Xml
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import com.google.android.gms.common.ConnectionResult
import compat.ColorStateListParser
import androidx.core.content.res.TypedArrayUtils
import contexts.ContextHolder
import gradient.GradientColors
import listening.ListenerHolder
import org.xmlpull.v1.XmlPullParserException
import styleable.StyleableAttrs
import app.ui.tasks.TaskHolder
import java.io.IOException

// Depending on the constructor, a holds a count or value and b the backing object.
open class h {
    /**
     * Element count for the pool and long-set layouts; otherwise it holds a colour, a theme id, an
     * error code or a plain value. The no-argument constructor sets it to 255.
     */
    var a: Int = 0
    var b: Any? = null
    /** The colour state list of a complex colour parsed from a selector. */
    var c: ColorStateList? = null

    constructor() {
        a = 255
        b = null
    }

    /**
     * Builds an empty pool: b becomes a null-filled array of the given capacity and a stays 0, so
     * a() returns null until g() adds an instance.
     */
    constructor(maxPoolSize: Int) {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        b = arrayOfNulls<Any>(maxPoolSize)
    }

    constructor(first: Int, second: Int)

    constructor(i: Int, items: Array<Any?>) {
        a = i
        b = items
    }

    /**
     * Calls i_2.g twice, first with 0 and then with that result, to pick the theme for the wrapped
     * context. b gets a d_2 over the wrapped context, and a keeps the first result, which d()
     * later passes to the i_2 constructor.
     */
    constructor(context: Context) {
        val alertDialogTheme: Int = i_2.g(context, 0)
        val tw = ContextThemeWrapper(context, i_2.g(context, alertDialogTheme))
        b = d_2(tw)
        a = alertDialogTheme
    }

    constructor(shader: Shader?, obj: ColorStateList?, i: Int) {
        b = shader
        c = obj
        a = i
    }

    constructor(obj: ConnectionResult?, resolutionError: Int) {
        com.google.android.gms.common.internal.s_2.i(obj)
        b = obj
        a = resolutionError
    }

    constructor(holder: ContextHolder?, i: Int) {
        b = holder
        a = i
    }

    constructor(i: Int, w: TaskHolder?) {
        a = i
        b = arrayOf(w)
    }

    /**
     * Pops the most recently released instance. For a = 3 it returns slot 2, clears that slot so
     * the pool drops its reference, and leaves a at 2. An empty pool returns null instead of
     * throwing.
     */
    fun a(): Any? {
        val i = this.a
        if (i <= 0) {
            return null
        }
        val index = i - 1
        @Suppress("UNCHECKED_CAST")
        val items = this.b as Array<Any?>
        val instance = items[index]
        items[index] = null
        a--
        return instance
    }

    /**
     * Adds value only if c() does not already find it, so the set never holds duplicates. When the
     * array is full it grows to the larger of size + 1 and double its length, so 4 slots become 8,
     * and b is replaced by the copy.
     */
    fun b(value: Long) {
        if (!c(value)) {
            val size = this.a
            var items = this.b as LongArray
            if (size >= items.size) {
                items = items.copyOf(maxOf(size + 1, items.size * 2))
                this.b = items
            }
            items[size] = value
            if (size >= this.a) {
                this.a = size + 1
            }
        }
    }

    /**
     * A linear scan over the first a entries only; slots past the count are ignored, even if they
     * still hold stale values.
     */
    fun c(value: Long): Boolean {
        val count = this.a
        for (i in 0 until count) {
            if ((this.b as LongArray)[i] == value) {
                return true
            }
        }
        return false
    }

    /**
     * Copies the d_2 in b into the f params of a new i_2, built from db.a and the id in a. When
     * db.e is set it goes into params.r, and db.d and db.c are not applied at all. Otherwise db.d
     * and db.c fill params.d and params.n, and are pushed into the views p and o when those
     * already exist.
     */
    fun d(): i_2 {
        val db = this.b as d_2
        val alert = i_2(db.a, this.a)
        val params = alert.f
        db.e?.let {
            params.r = it
        } ?: run {
            db.d?.let {
                params.d = it
                params.p?.setText(it)
            }
            db.c?.let {
                params.n = it
                if (params.o != null) {
                    params.o!!.visibility = View.VISIBLE
                    params.o!!.setImageDrawable(it)
                }
            }
        }
        db.f?.let { text ->
            var msg: Message? = null
            if (db.g != null) {
                // db.f becomes the text of the BUTTON_NEGATIVE button. Its click message is built
                // only when db.g is set, so without db.g the button carries no message.
                msg = params.z.obtainMessage(DialogInterface.BUTTON_NEGATIVE, db.g)
            }
            params.j = text
            params.k = msg
        }
        if (db.i != null) {
            val inflate = db.b.inflate(params.v, null) as AlertController.RecycleListView
            // db.l picks between the two item layouts and also switches the inflated list to
            // single-choice mode below.
            val listItemLayout = if (db.l) params.w else params.x
            val items = db.i
            params.s = if (items == null) {
                androidx.appcompat.app.f(db.a, listItemLayout, android.R.id.text1, null)
            } else {
                items as ListAdapter
            }
            params.t = db.m
            if (db.j != null) {
                // Item clicks are wired only when db.j is set, and c_2 receives both the builder
                // and the params.
                inflate.setOnItemClickListener(c_2(db, params))
            }
            if (db.l) {
                inflate.choiceMode = ListView.CHOICE_MODE_SINGLE
            }
            params.e = inflate
        }
        db.k?.let {
            // Setting db.k also clears params.g_3.
            params.f = it
            params.g_3 = false
        }
        // Every dialog built here can be cancelled, including by a touch outside it, and has no
        // cancel or dismiss listener; only the key listener comes from db.h.
        alert.setCancelable(true)
        alert.setCanceledOnTouchOutside(true)
        alert.setOnCancelListener(null)
        alert.setOnDismissListener(null)
        db.h?.let {
            alert.setOnKeyListener(it)
        }
        return alert
    }

    /**
     * Returns true when b is non-null; the cast fails if b holds something other than a
     * ListenerHolder.
     */
    fun f(): Boolean = (this.b as ListenerHolder?) != null

    /**
     * Returns an instance to the pool. Returning an instance that is already pooled, compared by
     * identity over the first a slots, throws. When the pool is full the instance is dropped and
     * false is returned; for example, capacity 2 with a = 2 returns false.
     */
    fun g(instance: Any): Boolean {
        @Suppress("UNCHECKED_CAST")
        val items = this.b as Array<Any?>
        for (i in 0 until this.a) {
            if (items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }
        val size = this.a
        if (size < items.size) {
            items[size] = instance
            this.a = size + 1
            return true
        }
        return false
    }

    /**
     * Removes the first match by shifting later entries down one place and decrementing a. For
     * example, removing 7 from [5, 7, 9] with a = 3 gives [5, 9, 9] with a = 2, where the count
     * hides the stale last slot. An absent value changes nothing.
     */
    fun h(value: Long) {
        val count = this.a
        for (i in 0 until count) {
            if (value == (this.b as LongArray)[i]) {
                val remaining = this.a - 1
                for (j in i until remaining) {
                    val items = this.b as LongArray
                    items[j] = items[j + 1]
                }
                this.a--
                return
            }
        }
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun e(
            resources: Resources,
            resId: Int,
            theme: Resources.Theme?
        ): h {
            // The finally block closes the parser on every path, including when an exception is
            // thrown.
            val parser: XmlResourceParser = resources.getXml(resId)
            try {
            val asAttributeSet = Xml.asAttributeSet(parser)
            var next: Int
            // Skips ahead to the first START_TAG (2) or END_DOCUMENT (1). Reaching the end first
            // means the resource has no root tag.
            do {
                next = parser.next()
            } while (next != 2 && next != 1)
            if (next != 2) {
                throw XmlPullParserException("No start tag found")
            }
            val name2 = parser.name
            // Only gradient and selector roots are accepted. A selector is inflated as a colour
            // state list and returned at once.
            if (!name2.equals("gradient")) {
                if (!name2.equals("selector")) {
                    throw XmlPullParserException(parser.positionDescription + ": unsupported complex color tag " + name2)
                }
                val colorStateList = ColorStateListParser.inflate(resources, parser, asAttributeSet, theme)
                // A selector yields no shader; c keeps the list and a its default color.
                return h(null, colorStateList, colorStateList.defaultColor)
            }
            val name = parser.name
            if (name.equals("gradient")) {
                // Each attribute is read only when the raw XML names it; otherwise coordinates and
                // colours default to 0, and type defaults to 0. The numeric arguments are
                // positions within the StyleableAttrs.GRADIENT array.
                val obtainAttributes = TypedArrayUtils.obtainAttributes(resources, theme, asAttributeSet, StyleableAttrs.GRADIENT)
                val hasAttribute = TypedArrayUtils.hasAttribute(parser, "startX")
                val hasAttribute2 = TypedArrayUtils.hasAttribute(parser, "startY")
                val hasAttribute3 = TypedArrayUtils.hasAttribute(parser, "endX")
                val startX = if (hasAttribute) obtainAttributes.getFloat(8, 0.0f) else 0.0f
                val startY = if (hasAttribute2) obtainAttributes.getFloat(9, 0.0f) else 0.0f
                val endX = if (hasAttribute3) obtainAttributes.getFloat(10, 0.0f) else 0.0f
                val endY = if (!TypedArrayUtils.hasAttribute(parser, "endY")) 0.0f else obtainAttributes.getFloat(11, 0.0f)
                val centerX = if (!TypedArrayUtils.hasAttribute(parser, "centerX")) 0.0f else obtainAttributes.getFloat(3, 0.0f)
                val centerY = if (!TypedArrayUtils.hasAttribute(parser, "centerY")) 0.0f else obtainAttributes.getFloat(4, 0.0f)
                val type = if (!TypedArrayUtils.hasAttribute(parser, "type")) 0 else obtainAttributes.getInt(2, 0)
                val startColor = if (!TypedArrayUtils.hasAttribute(parser, "startColor")) 0 else obtainAttributes.getColor(0, 0)
                val hasCenterColor = TypedArrayUtils.hasAttribute(parser, "centerColor")
                val centerColor = if (!TypedArrayUtils.hasAttribute(parser, "centerColor")) 0 else obtainAttributes.getColor(7, 0)
                val endColor = if (!TypedArrayUtils.hasAttribute(parser, "endColor")) 0 else obtainAttributes.getColor(1, 0)
                val tileMode = if (!TypedArrayUtils.hasAttribute(parser, "tileMode")) 0 else obtainAttributes.getInt(6, 0)
                val gradientRadius = if (!TypedArrayUtils.hasAttribute(parser, "gradientRadius")) 0.0f else obtainAttributes.getFloat(5, 0.0f)
                obtainAttributes.recycle()
                // Items count only at one level below the gradient tag. The loop ends at the
                // gradient's own END_TAG (3), which sits at a depth below innerDepth, or at the
                // end of the document.
                val innerDepth = parser.depth + 1
                val offsets = ArrayList<Float>(20)
                val colors = ArrayList<Int>(20)
                while (true) {
                    val event = parser.next()
                    if (event == 1) {
                        break
                    }
                    val depth = parser.depth
                    if (depth < innerDepth && event == 3) {
                        break
                    }
                    if (event == 2 && depth <= innerDepth && parser.name == "item") {
                        val itemAttributes = TypedArrayUtils.obtainAttributes(resources, theme, asAttributeSet, StyleableAttrs.GRADIENT_ITEM)
                        val hasColor = itemAttributes.hasValue(0)
                        val hasOffset = itemAttributes.hasValue(1)
                        // Each item needs both a colour and an offset; if either is missing, the
                        // whole parse aborts.
                        if (!hasColor || !hasOffset) {
                            throw XmlPullParserException(
                                parser.positionDescription +
                                    ": <item> tag requires a 'color' attribute and a 'offset' attribute!"
                            )
                        }
                        val color = itemAttributes.getColor(0, 0)
                        val offset = itemAttributes.getFloat(1, 0.0f)
                        itemAttributes.recycle()
                        colors.add(color)
                        offsets.add(offset)
                    }
                }
                // Item children take precedence. With no items, GradientColors is built from
                // startColor and endColor, and includes centerColor only when the XML names it.
                var gradientColors: GradientColors? = if (colors.size > 0) GradientColors(colors, offsets) else null
                if (gradientColors == null) {
                    gradientColors = if (hasCenterColor) {
                        GradientColors(startColor, centerColor, endColor)
                    } else {
                        GradientColors(startColor, endColor)
                    }
                }
                val shader: Shader
                // type 1 selects a radial shader and type 2 a sweep shader; any other value,
                // including the default 0, gives a linear one. tileMode 1 maps to REPEAT, 2 to
                // MIRROR and any other value to CLAMP, and the sweep shader takes no tile mode.
                if (type != 1) {
                    if (type != 2) {
                        // LinearGradient
                        val mode = when (tileMode) {
                            1 -> Shader.TileMode.REPEAT
                            2 -> Shader.TileMode.MIRROR
                            else -> Shader.TileMode.CLAMP
                        }
                        shader = LinearGradient(startX, startY, endX, endY, gradientColors.colorArray as IntArray, gradientColors.offsetArray as FloatArray?, mode)
                    } else {
                        // SweepGradient
                        shader = SweepGradient(centerX, centerY, gradientColors.colorArray as IntArray, gradientColors.offsetArray as FloatArray?)
                    }
                } else {
                    // RadialGradient
                    if (gradientRadius <= 0.0f) {
                        // A missing gradientRadius reads as 0, so it fails here as well.
                        throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
                    }
                    val mode = when (tileMode) {
                        1 -> Shader.TileMode.REPEAT
                        2 -> Shader.TileMode.MIRROR
                        else -> Shader.TileMode.CLAMP
                    }
                    shader = RadialGradient(centerX, centerY, gradientRadius, gradientColors.colorArray as IntArray, gradientColors.offsetArray as FloatArray?, mode)
                }
                // A gradient yields only a shader: c stays null and a stays 0.
                return h(shader, null, 0)
            }
            throw XmlPullParserException(parser.positionDescription + ": invalid gradient color tag " + name)
            } finally {
                parser.close()
            }
        }
    }
}
