package androidx.appcompat.app

import activityresult.ActivityResultKeys
import activityresult.ManagedLauncher
import activityresult.RegistrationEffect
import activityresult.ResultLauncherHolder
import activityresult.ResultRegistryLocal

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.LocaleList
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.lazy.layout.k1_2
import androidx.compose.foundation.lazy.layout.q0_2
import androidx.compose.foundation.lazy.layout.r0_2
import androidx.compose.runtime.b1_2
import androidx.compose.runtime.c0_2
import androidx.compose.runtime.f3_2
import androidx.compose.runtime.h0_2
import androidx.compose.runtime.h2_2
import androidx.compose.runtime.k2_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.p_2
import androidx.compose.runtime.r2_2
import androidx.compose.runtime.u_2
import androidx.compose.runtime.w0_2
import androidx.compose.runtime.w_2
import androidx.compose.runtime.*
import platform.AndroidCompositionLocals_androidKt

import callbacks.Callback0
import callbacks.Callback1

import collectionsx.ArrayLists
import collectionsx.ChunkStep
import collectionsx.EmptyIteratorValue
import collectionsx.EmptyListValue
import collectionsx.IterableOps

import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.dynamic.DynamicLinkViewModel
import com.alnolia.anyauth.android.ui.modules.splash.SplashViewModel
import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthViewModel
import com.alnolia.anyauth.android.ui.modules.verify.pin.reg.PinRegViewModel

import composeblock.ComposableBlock
import composeblock.ComposableBlocks

import dialoglambdas.ButtonTextLambda
import dialoglambdas.DialogBodyLambda
import dialoglambdas.DialogContentLambda
import dialoglambdas.DialogRestart

import dialogs.DialogHost

import dialogstate.DialogSpec

import drawing.DrawStyles

import elements.ElementRef

import emoji.FontRequestConfig
import emoji.FontRequestLoader

import fontreq.FontRequestSpec

import fonts.FontFamilyValue
import fonts.FontStyleValue
import fonts.FontSynthesisValue
import fonts.FontWeightValue

import geometry.OffsetMath

import gestures.ScrollAxis

import graphics.ColorShapeOps
import graphics.ColorValues
import graphics.ShadowValue

import holders.StaticHolder

import html.HtmlParser

import imaging.ImageSupport

import inspection.InspectionTables

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.RandomAccess

import keypadlambdas.KeypadBottomRow

import kotlin.NoWhenBranchMatchedException

import kotlinbase.LazyMode
import kotlinbase.UnitValue

import kotlinext.KotlinHelpers

import layoutcore.Arrangements
import layoutcore.BoxSupport
import layoutcore.ColumnPolicyFactory
import layoutcore.FractionModifiers
import layoutcore.LayoutLambda
import layoutcore.RowPolicyFactory
import layoutcore.RowScopeHolder
import layoutcore.ScreenRestart

import lazylayout.ItemProvider
import lazylayout.MeasuredItem

import livedata.LiveDataStates

import locales.LocaleCache
import locales.LocaleItem
import locales.LocaleSet

import material.KeyButtonRestart
import material.MaterialLambda
import material.ScaffoldHost
import material.SurfaceHost
import material.TextHost

import measure.ScreenFrameRestart
import measure.ThreeArgRestart

import node.NodeOps

import permissions.PermissionChecker

import pinlambdas.KeyRowContent
import pinlambdas.PinKeypadRestart

import pinui.BackPressRef
import pinui.PinDialogAction
import pinui.PinDotsRestart
import pinui.PinScaffoldContent
import pinui.PinTopBar

import platform.InspectionLocal
import platform.Locals

import pooling.PoolingListenerHolder

import qreffects.PermissionEffect

import qrui.QrCameraContent
import qrui.QrCameraEffect
import qrui.QrLambdas
import qrui.QrOverlayDraw

import ranges.IntCursor

import refs.ViewModelFunRef

import resources.ResourceOps

import resultregistry.RegistryOwner
import resultregistry.registry

import screenlambdas.StaticScreenRestart

import selection.SelectionLayoutInfo

import selectionmodel.AnchorLambda
import selectionmodel.AnchorOffsetLambda
import selectionmodel.BoundaryFinder
import selectionmodel.CrossStatus
import selectionmodel.SelectionAnchor
import selectionmodel.SelectionValue

import shapes.ShapeValues

import textops.TextOps

import textparams.BaselineShiftValue
import textparams.DecorationValue
import textparams.ForegroundStyle
import textparams.ForegroundStyles
import textparams.GeometricTransform
import textparams.HyphensValue
import textparams.IndentValue
import textparams.LineBreakValue
import textparams.MotionValue
import textparams.TextAlignValue
import textparams.TextDirectionValue

import textstyle.AnnotatedBuilder
import textstyle.AnnotatedText
import textstyle.FullTextStyle
import textstyle.ParagraphDefaults
import textstyle.ParagraphStyleValue
import textstyle.SpanDefaults
import textstyle.SpanDefaultsLambda
import textstyle.SpanStyleValue
import textstyle.TextLayoutInfo
import textstyle.TextRangeOps

import theme.ThemeAccess

import tooling.RecordHolder

import toolinglambdas.ToolingRestart

import topbar.TopBarHost

import ui.Alignment2d
import ui.Alignments
import ui.HorizontalAlign
import ui.ModifierMaterializer
import ui.ModifierRoot
import ui.UiModifier
import ui.VerticalAlign

import unit.LayoutDir
import unit.ScreenDensity
import unit.toPx
import unit.UnitTypes

import units.UnitOps

import util.UiUtils

import windowprops.DialogProps

abstract class a_2 : androidx.core.widget.k_2 {

    abstract fun E(node: ElementRef): Any?

    abstract fun z(node: ElementRef): Boolean

    companion object {

        @JvmField
        var a_4: StaticHolder? = null

        @JvmField
        var b: StaticHolder? = null

        /**
         * Builds an emoji font request from the first content provider answering the
         * LOAD_EMOJI_FONT intent whose application has flag bit 1 set, taken in the order
         * queryIntentContentProviders returns them. The provider's authority and package name,
         * plus one certificate entry holding every signature of that package, become a
         * FontRequestSpec wrapped in a FontRequestLoader. Returns null when no provider matches,
         * or when the package lookup throws NameNotFoundException, which is logged with Log.wtf
         * and not rethrown.
         */
        @JvmStatic
        fun A(context: Context): FontRequestConfig? {
            val packageManager = context.packageManager
            KotlinHelpers.requireValue(packageManager, "Package manager required to locate emoji font provider")
            val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            // Only a provider installed as a system app is accepted
            var info: ProviderInfo? = null
            // Entries without providerInfo are skipped, and the loop stops at the first match, so
            // later system providers are never considered even if the first one later fails the
            // package lookup.
            for (resolveInfo in packageManager.queryIntentContentProviders(intent, 0)) {
                val providerInfo = resolveInfo.providerInfo ?: continue
                val applicationInfo = providerInfo.applicationInfo
                if (applicationInfo != null && (applicationInfo.flags and 1) == 1) {
                    info = providerInfo
                    break
                }
            }
            val spec: FontRequestSpec?
            if (info != null) {
                spec = try {
                    val authority = info.authority
                    val packageName = info.packageName
                    // The package info is requested with flag 64 and its signatures array is
                    // asserted non-null with !!; only NameNotFoundException is caught around this
                    // block.
                    val signatures = packageManager.getPackageInfo(packageName, 64).signatures
                    val list = ArrayList<ByteArray>()
                    for (signature in signatures!!) {
                        list.add(signature.toByteArray())
                    }
                    // Collections.singletonList gives an immutable one-element outer list whose
                    // single entry is the ArrayList of every signature's bytes, in signature
                    // order.
                    val certificates = Collections.singletonList(list)
                    FontRequestSpec(authority, packageName, "emojicompat-emoji-font", certificates)
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                    null
                }
            } else {
                spec = null
            }
            // Only a non-null spec yields a config, so both failure paths above end in null here
            // instead of an exception.
            return if (spec != null) FontRequestConfig(FontRequestLoader(context, spec)) else null
        }

        /**
         * Plain Int equality: B(3, 3) is true and B(3, 4) is false.
         */
        @JvmStatic
        fun B(first: Int, second: Int): Boolean {
            return first == second
        }

        /**
         * Returns null for a missing path before decoding; an existing file that BitmapFactory
         * cannot decode also yields null, so the result alone does not tell the two cases apart.
         */
        @JvmStatic
        fun C(path: String): Bitmap? {
            if (!File(path).exists()) {
                return null
            }
            return BitmapFactory.decodeFile(path)
        }

        /**
         * Puts value into one slot of a packed offset and 0 into the other. Ordinal 0 puts it
         * second, so D(ordinal 0, 7) equals UiUtils.packOffset(0, 7); ordinal 1 puts it first. Any
         * ordinal beyond 1 throws NoWhenBranchMatchedException.
         */
        @JvmStatic
        fun D(orientation: ScrollAxis, value: Int): Long {
            val ordinal = orientation.ordinal
            val packed: Long
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw NoWhenBranchMatchedException()
                }
                packed = UiUtils.packOffset(value, 0)
            } else {
                packed = UiUtils.packOffset(0, value)
            }
            return packed
        }

        /**
         * Builds one measured lazy item. The key is read from itemProvider.keyAt(index) before the
         * placeables are obtained from provider.a(index, constraints). Every other argument goes
         * unchanged into MeasuredItem, with lane placed second.
         */
        @JvmStatic
        fun F(
            provider: r0_2,
            index: Int,
            constraints: Long,
            itemProvider: ItemProvider,
            offset: Long,
            orientation: ScrollAxis?,
            horizontal: HorizontalAlign?,
            vertical: VerticalAlign?,
            layoutDirection: LayoutDir?,
            reverse: Boolean,
            lane: Int
        ): MeasuredItem {
            val key = itemProvider.keyAt(index)
            val placeables = provider.a(index, constraints)
            return MeasuredItem(index, lane, placeables, offset, key, orientation, horizontal, vertical, layoutDirection, reverse)
        }

        /**
         * Picks one component of a packed offset by axis ordinal: 0 returns OffsetMath.y, 1
         * returns OffsetMath.x, and any other ordinal throws NoWhenBranchMatchedException. L
         * negates exactly the component chosen here for the same ordinal.
         */
        @JvmStatic
        fun G(offset: Long, orientation: ScrollAxis): Float {
            val ordinal = orientation.ordinal
            val value: Float
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw NoWhenBranchMatchedException()
                }
                value = OffsetMath.x(offset)
            } else {
                value = OffsetMath.y(offset)
            }
            return value
        }

        /**
         * Returns the PoolingListenerHolder stored as a view tag under
         * pooling_container_listener_holder_tag, creating and storing one on first use so later
         * calls on the same view get that instance. An object of another type under that tag makes
         * the cast throw ClassCastException.
         */
        @JvmStatic
        fun H(view: View): PoolingListenerHolder {
            var holder = view.getTag(R.id.pooling_container_listener_holder_tag) as PoolingListenerHolder?
            if (holder == null) {
                holder = PoolingListenerHolder()
                view.setTag(R.id.pooling_container_listener_holder_tag, holder)
            }
            return holder
        }

        /**
         * True exactly when File(path).exists(); unlike C it never tries to decode the file.
         */
        @JvmStatic
        fun I(path: String): Boolean {
            if (File(path).exists()) {
                return true
            }
            return false
        }

        // True for every Unicode punctuation category
        @JvmStatic
        fun J(codePoint: Int): Boolean {
            val type = Character.getType(codePoint)
            return type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21
        }

        /**
         * Returns a new style in which every unset span and paragraph field is replaced by a
         * default, set fields are kept, and style.platform is reused unchanged. Text direction
         * also depends on layoutDirection, so one style can resolve differently for the two layout
         * directions.
         */
        @JvmStatic
        fun K(style: FullTextStyle, layoutDirection: LayoutDir): FullTextStyle {
            val defaultStyle = FullTextStyle.DEFAULT
            val span = style.span
            val defaultForeground = SpanDefaults.defaultForeground
            val rawForeground = span.textForeground
            val foregroundFallback = SpanDefaultsLambda.instance
            // An unspecified foreground is replaced by the result of invoking
            // SpanDefaultsLambda.instance, cast to ForegroundStyle; any other foreground is kept.
            val foreground = if (rawForeground == ForegroundStyles.unspecified) foregroundFallback.invoke() as ForegroundStyle else rawForeground
            val unitTypes = UnitTypes.all
            val rawFontSize = span.fontSize
            // A packed size whose bits 32 to 39 are all zero counts as unset. For example, a value
            // with only low-word bits set becomes SpanDefaults.defaultFontSize, while any nonzero
            // byte there keeps the value. Letter spacing and line height below use the same test.
            val fontSize = if ((rawFontSize and 0xff00000000L) == 0L) SpanDefaults.defaultFontSize else rawFontSize
            val fontWeight = span.fontWeight ?: FontWeightValue.normal
            val rawFontStyle = span.fontStyle
            // A missing font style becomes 0, a missing synthesis becomes 65535 and, below, a
            // missing baseline shift becomes multiplier 0.0f, so each value object is built even
            // when the span field is null.
            val fontStyle = FontStyleValue(if (rawFontStyle != null) rawFontStyle.value else 0)
            val rawSynthesis = span.fontSynthesis
            val fontSynthesis = FontSynthesisValue(if (rawSynthesis != null) rawSynthesis.value else 65535)
            val fontFamily = span.fontFamily ?: FontFamilyValue.defaultFamily
            val featureSettings = span.fontFeatureSettings ?: ""
            var letterSpacing = span.letterSpacing
            if ((letterSpacing and 0xff00000000L) == 0L) {
                letterSpacing = SpanDefaults.defaultLetterSpacing
            }
            val rawShift = span.baselineShift
            val baselineShift = BaselineShiftValue(if (rawShift != null) rawShift.multiplier else 0.0f)
            val transform = span.textGeometricTransform ?: GeometricTransform.none
            // Locales are resolved only when the span has none; a list supplied by the span is
            // used as given.
            var locales = span.localeList
            if (locales == null) {
                val emptyLocales = LocaleSet.empty
                val cache = LocaleCache.cache
                val localeList = LocaleList.getDefault()
                // The resolved locale set is cached until the system locale list changes
                synchronized(cache.lock) {
                    // The cache key is compared by identity (!==), so a LocaleList that equals the
                    // cached one but is a different instance still rebuilds the set. Reading and
                    // storing both happen while cache.lock is held.
                    var cached = cache.value as LocaleSet?
                    if (cached == null || localeList !== cache.key) {
                        val size = localeList.size()
                        val items = ArrayList<LocaleItem>(size)
                        for (index in 0 until size) {
                            val locale: Locale = localeList.get(index)
                            items.add(LocaleItem(locale))
                        }
                        cached = LocaleSet(items)
                        cache.key = localeList
                        cache.value = cached
                    }
                    locales = cached
                }
            }
            val rawBackground = span.background
            // Background uses 16L as its unset marker rather than the zero-byte test used for
            // sizes, and 16L is swapped for SpanDefaults.defaultBackground.
            val background = if (rawBackground == 16L) SpanDefaults.defaultBackground else rawBackground
            val decoration = span.textDecoration ?: DecorationValue.none
            val shadow = span.shadow ?: ShadowValue.none
            val drawStyle = span.drawStyle ?: DrawStyles.fill
            val resolvedSpan = SpanStyleValue(
                foreground, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, featureSettings,
                letterSpacing, baselineShift, transform, locales, background, decoration, shadow, drawStyle
            )
            val paragraphMarker = ParagraphDefaults.marker
            val paragraph = style.paragraph
            // Int.MIN_VALUE marks an unset alignment and becomes 5; any other value passes
            // through.
            val textAlign = if (TextAlignValue.equalsValue(paragraph.textAlign, Int.MIN_VALUE)) 5 else paragraph.textAlign
            var textDirection = paragraph.textDirection
            // Directions 3 and Int.MIN_VALUE are resolved against layoutDirection. For ordinal 0,
            // 3 becomes 4 and Int.MIN_VALUE becomes 1; for ordinal 1 they become 5 and 2. Other
            // direction values are kept, and a third layout ordinal throws
            // NoWhenBranchMatchedException.
            if (TextDirectionValue.equalsValue(textDirection, 3)) {
                val ordinal = layoutDirection.ordinal
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw NoWhenBranchMatchedException()
                    }
                    textDirection = 5
                } else {
                    textDirection = 4
                }
            } else if (TextDirectionValue.equalsValue(textDirection, Int.MIN_VALUE)) {
                val ordinal = layoutDirection.ordinal
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw NoWhenBranchMatchedException()
                    }
                    textDirection = 2
                } else {
                    textDirection = 1
                }
            }
            val rawLineHeight = paragraph.lineHeight
            val lineHeight = if ((rawLineHeight and 0xff00000000L) == 0L) ParagraphDefaults.defaultLineHeight else rawLineHeight
            val indent = paragraph.textIndent ?: IndentValue.none
            val rawLineBreak = paragraph.lineBreak
            // A lineBreak of 0 is unset and takes LineBreakValue.simple; hyphens use Int.MIN_VALUE
            // as unset and become 1.
            val lineBreak = if (rawLineBreak == 0) LineBreakValue.simple else rawLineBreak
            val rawHyphens = paragraph.hyphens
            val hyphens = if (HyphensValue.equalsValue(rawHyphens, Int.MIN_VALUE)) 1 else rawHyphens
            val motion = paragraph.textMotion ?: MotionValue.staticMotion
            val platformParagraph = paragraph.platformStyle
            val lineHeightStyle = paragraph.lineHeightStyle
            // platformStyle and lineHeightStyle are passed through without defaults, so a null
            // stays null in the resolved paragraph.
            val resolvedParagraph = ParagraphStyleValue(
                textAlign, textDirection, lineHeight, indent, platformParagraph, lineHeightStyle, lineBreak, hyphens, motion
            )
            val platform = style.platform
            return FullTextStyle(resolvedSpan, resolvedParagraph, platform)
        }

        /**
         * Negates the component of offset along the given axis and keeps the other. Ordinal 0 maps
         * (x, y) to (x, -y) and ordinal 1 maps it to (-x, y), so (3, 5) with ordinal 0 gives (3,
         * -5). Other ordinals throw NoWhenBranchMatchedException.
         */
        @JvmStatic
        fun L(offset: Long, orientation: ScrollAxis): Long {
            val ordinal = orientation.ordinal
            val result: Long
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw NoWhenBranchMatchedException()
                }
                result = UnitOps.offsetOf(-OffsetMath.x(offset), OffsetMath.y(offset))
            } else {
                result = UnitOps.offsetOf(OffsetMath.x(offset), -OffsetMath.y(offset))
            }
            return result
        }

        /**
         * Decodes stream into a bitmap and writes it as PNG at quality 100 to path; createNewFile
         * makes the file when absent, and FileOutputStream overwrites an existing one. Any
         * exception, including the NullPointerException from bitmap!! when decoding returns null,
         * leaves the result false. The boolean returned by compress is not read, so true means
         * only that writing and closing finished without throwing.
         */
        @JvmStatic
        fun M(stream: InputStream?, path: String, name: String?): Boolean {
            StringBuilder("path : ").append(path).append(", name : ").append(name)
            val bitmap = BitmapFactory.decodeStream(stream)
            var saved = false
            try {
                val file = File(path)
                file.createNewFile()
                // use closes the output stream on both success and failure, before control reaches
                // saved = true or the catch.
                FileOutputStream(file).use { output ->
                    bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, output)
                }
                saved = true
            } catch (e: Exception) {
                // Failure is reported through the return value
            }
            return saved
        }

        /**
         * Wraps element in an immutable one-element set; null is accepted and gives a set
         * containing null.
         */
        @JvmStatic
        fun N(element: Any?): Set<Any?> {
            val set = Collections.singleton(element)
            return set
        }

        /**
         * Treats packed as two floats, high 32 bits first and low 32 bits second. It subtracts
         * amount from each, clamps at zero and repacks in the same order. For example, (10f, 3f)
         * with amount 4f becomes (6f, 0f), and a negative amount grows both values. A NaN
         * component stays NaN, because Math.max returns NaN when either argument is NaN.
         */
        @JvmStatic
        fun O(amount: Float, packed: Long): Long {
            val first = Math.max(0.0f, Float.fromBits((packed shr 32).toInt()) - amount)
            val second = Math.max(0.0f, Float.fromBits((packed and 0xffffffffL).toInt()) - amount)
            // The low float's bits are masked to 32 before or-ing, so a raw bit pattern with its
            // sign bit set cannot spread ones into the high word.
            return (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xffffffffL)
        }

        /**
         * Turns a Long holding two ints (high word, low word) into a Long holding the same numbers
         * as floats in the same positions; ints (3, -2) become floats (3.0f, -2.0f). Ints larger
         * in magnitude than 2^24 may lose precision in the conversion to float.
         */
        @JvmStatic
        fun P(packed: Long): Long {
            val high = (packed shr 32).toInt().toFloat().toRawBits().toLong()
            return ((packed and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        /**
         * Formats value with one decimal place, since digits is max(1, 0), which is 1. Rounding is
         * half up on the scaled value: 2.46f scales to 24.6, truncates to 24, and the 0.6
         * remainder lifts it to 25, giving 2.5. Truncation goes toward zero, so negatives never
         * round away from it: -1.26f gives -12 and prints -1.2. NaN and both infinities return
         * fixed words, and very large values saturate in toInt before dividing back.
         */
        @JvmStatic
        fun Q(value: Float): String {
            if (value.isNaN()) {
                return "NaN"
            }
            if (value.isInfinite()) {
                return if (value < 0.0f) "-Infinity" else "Infinity"
            }
            val digits = Math.max(1, 0)
            val factor = Math.pow(10.0, digits.toDouble()).toFloat()
            val scaled = value * factor
            val truncated = scaled.toInt()
            val rounded = (if (scaled - truncated >= 0.5f) truncated + 1 else truncated) / factor
            return if (digits > 0) rounded.toString() else rounded.toInt().toString()
        }

        /**
         * Shows a dialog with DialogProps(3) whose body is a DialogContentLambda built from
         * alignment, spec, content and the dirty bits, remembered under a fixed key.
         * onDismissRequest occupies the slot at shift 0, followed by spec, alignment and content
         * at shifts 3, 6 and 9. A slot the caller left zero is filled with 4 when the composer
         * check on that argument returns true and with 2 otherwise. The body is skipped only when
         * all four slots hold 2 (2 + 16 + 128 + 1024 = 1170 under mask 0x16db) and composer.x()
         * returns true.
         */
        @JvmStatic
        fun a(onDismissRequest: Callback0, spec: DialogSpec, alignment: Alignment2d, content: ComposableBlock, composer: p_2, changed: Int) {
            composer.V(-1880312616)
            var dirty: Int
            if ((changed and 0xe) == 0) {
                dirty = (if (composer.i(onDismissRequest)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.g(spec)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.g(alignment)) 256 else 128)
            }
            if ((changed and 0x1c00) == 0) {
                dirty = dirty or (if (composer.i(content)) 2048 else 1024)
            }
            if ((dirty and 0x16db) == 1170 && composer.x()) {
                composer.N()
            } else {
                // The flags (dirty and 0xe) or 0x1b0 forward only the onDismissRequest slot and
                // set fixed bits for the properties and content arguments.
                DialogHost.show(
                    onDismissRequest,
                    DialogProps(3),
                    ComposableBlocks.remember(-2114445073, composer, DialogContentLambda(alignment, dirty, spec, content, 1)),
                    composer,
                    (dirty and 0xe) or 0x1b0
                )
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = q0_2(onDismissRequest, spec, alignment, content, changed, 5)
            }
        }

        /**
         * Runs content with two provided values: InspectionLocal set to true and InspectionTables
         * set to recordHolder.records. Before that, a recorder is added to those records. The
         * recorder is created only while composer.Q is null and is then stored there, so repeated
         * calls add the same instance. recordHolder.records is cast to MutableSet, so a holder
         * exposing another kind of collection fails the cast.
         */
        @JvmStatic
        fun b(recordHolder: RecordHolder, content: ComposableBlock, composer: p_2, changed: Int) {
            composer.V(-1669497937)
            var dirty: Int
            if ((changed and 6) == 0) {
                // Bit 8 of changed selects which composer check inspects recordHolder: g when the
                // bit is clear, i when it is set.
                val holderChanged = if ((changed and 8) == 0) composer.g(recordHolder) else composer.i(recordHolder)
                dirty = (if (holderChanged) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.i(content)) 32 else 16)
            }
            // The body runs when composer.K returns true, given bit 0 of dirty and whether the two
            // low slots differ from 2 + 16 = 18; otherwise composer.N() runs.
            if (composer.K(dirty and 1, (dirty and 0x13) != 18)) {
                composer.p = true
                composer.B = true
                composer.c.i()
                composer.G.i()
                val reader: k2_2 = composer.H
                val table: h2_2 = reader.a
                reader.e = table.j
                reader.f = table.k
                var recorder = composer.Q
                if (recorder == null) {
                    recorder = u_2(composer.g)
                    composer.Q = recorder
                }
                val records = recordHolder.records as MutableSet<Any?>
                records.add(recorder)
                // Both provided values go into one array passed to w_2.b with content, whose slot
                // is kept from dirty and combined with 8.
                val provided = arrayOf(InspectionLocal.local.a(true), InspectionTables.local.a(records))
                w_2.b(provided, content, composer, (dirty and 0x70) or 8)
            } else {
                composer.N()
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = ToolingRestart(recordHolder, content, changed, 1)
            }
        }

        /**
         * Packs first into the high 32 bits and second into the low 32 bits. Masking second stops
         * sign extension, so c(1, -1) is 0x00000001FFFFFFFF rather than -1.
         */
        @JvmStatic
        fun c(first: Int, second: Int): Long {
            return (second.toLong() and 0xffffffffL) or (first.toLong() shl 32)
        }

        /**
         * Emits one layout node sized by c_2.a, arranged with Arrangements.rowCentered and
         * Alignments.centerVertically, and renders content in it with RowScopeHolder.instance as
         * receiver. The policy, locals, key hash and modifier reach the node through the NodeOps
         * setters. The key hash setter runs only when composer.O is true or composer.H() differs
         * from the current hash.
         */
        @JvmStatic
        fun d(content: ComposableBlock, composer: p_2, changed: Int) {
            composer.V(14212514)
            val dirty: Int
            if ((changed and 0xe) == 0) {
                dirty = (if (composer.i(content)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            // Skipped only when content's slot holds 2, bit 0 and bit 3 are clear, and
            // composer.x() returns true; mask 0xb takes bits 0, 1 and 3.
            if ((dirty and 0xb) == 2 && composer.x()) {
                composer.N()
            } else {
                val fill: FillElement = androidx.compose.foundation.layout.c_2.a
                val arrangement = Arrangements.rowCentered
                val vertical = Alignments.centerVertically
                // flags lifts content's slot to shift 9 and adds the fixed bits 0x1b6, and the
                // render call shifts it down by 6 into the second slot. For dirty 4: 4 shl 9 is
                // 2048, flags is 2048 or 438 = 2486, 2486 shr 6 is 38, masking with 0x70 leaves
                // 32, and or 6 gives 38.
                val flags = ((dirty shl 9) and 0x1c00) or 0x1b6
                val policy = RowPolicyFactory.policyFor(arrangement, vertical, composer, 54)
                val keyHash = composer.P
                val locals = composer.m()
                val materialized = ModifierMaterializer.materialize(composer, fill)
                val factory = NodeOps.factory
                // composer.X() comes before the choice between composer.l(factory) and
                // composer.h0(), which depends on composer.O, and is paired with the
                // composer.p(true) after content. Every method here that emits a layout node
                // repeats this bracket.
                composer.X()
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.h0()
                }
                w_2.z(composer, policy, NodeOps.setPolicy)
                w_2.z(composer, locals, NodeOps.setLocals)
                val setKeyHash = NodeOps.setKeyHash
                if (composer.O || composer.H() != keyHash) {
                    org.spongycastle.asn1.pkcs.a_2.t(keyHash, composer, keyHash, setKeyHash)
                }
                w_2.z(composer, materialized, NodeOps.setModifier)
                content.render(RowScopeHolder.instance, composer, ((flags shr 6) and 0x70) or 6)
                composer.p(true)
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = k1_2(content, changed, 1)
            }
        }

        /**
         * Opens dialog a with onDismissRequest and spec, centered when spec.icon is non-null and
         * at bottomCenter otherwise, and fills it with DialogBodyLambda variant 0. The alignment
         * parameter never reaches a: or 0x180 forces its slot, and a running body passes
         * bottomCenter to the restart object whatever was passed or chosen. p follows the same
         * steps with variant 1 and its own remember key.
         */
        @JvmStatic
        fun e(spec: DialogSpec, onDismissRequest: Callback0, alignment: Alignment2d?, composer: p_2, changed: Int) {
            composer.V(-1249979335)
            val dirty0: Int
            if ((changed and 0xe) == 0) {
                dirty0 = (if (composer.g(spec)) 4 else 2) or changed
            } else {
                dirty0 = changed
            }
            val dirty = (if ((changed and 0x70) == 0) dirty0 or (if (composer.i(onDismissRequest)) 32 else 16) else dirty0) or 0x180
            // The forced 0x180 supplies bit 7 of the alignment slot, so alignment never blocks the
            // skip; spec and onDismissRequest must both read 2 for 146 = 2 + 16 + 128 under mask
            // 0x2db.
            val resolvedAlignment: Alignment2d?
            if ((dirty and 0x2db) == 146 && composer.x()) {
                composer.N()
                resolvedAlignment = alignment
            } else {
                val bottom = Alignments.bottomCenter
                // The flags rearrange slots for a, whose first two parameters come in the opposite
                // order. onDismissRequest moves from shift 3 down to shift 0, spec moves from
                // shift 0 up to shift 3, and 0xc00 fills the content slot. With spec at 4 and
                // onDismissRequest at 16, the result is 2 or 32 or 0xc00.
                a(
                    onDismissRequest,
                    spec,
                    if (spec.icon != null) Alignments.center else bottom,
                    ComposableBlocks.remember(1511085008, composer, DialogBodyLambda(spec, onDismissRequest, dirty, 0)),
                    composer,
                    ((dirty shr 3) and 0xe) or 0xc00 or ((dirty shl 3) and 0x70)
                )
                resolvedAlignment = bottom
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = DialogRestart(spec, onDismissRequest, resolvedAlignment, changed, 0)
            }
        }

        /**
         * Binds a PinAuthViewModel to h. Six LiveData sources are observed with initial values 0,
         * empty string, empty string, 0, false and false. Pattern and biometric actions are
         * created only when the matching registration flag is true, and the same flags drive
         * showPattern and showBiometric. The final 128 sets the 0x80 default bit, so h resolves
         * inputMode to null.
         */
        @JvmStatic
        fun f(model: PinAuthViewModel, composer: p_2, changed: Int) {
            composer.V(-1777297875)
            val pinLength = LiveDataStates.observeWithInitial(model.pinLength, 0, composer, 56)
            val userId = LiveDataStates.observeWithInitial(model.userId, "", composer, 56)
            val serviceName = LiveDataStates.observeWithInitial(model.serviceName, "", composer, 56)
            val errorCount = LiveDataStates.observeWithInitial(model.errorCount, 0, composer, 56)
            val patternRegistered = LiveDataStates.observeWithInitial(model.isPatternRegistered, false, composer, 56)
            val biometricRegistered = LiveDataStates.observeWithInitial(model.isBiometricRegistered, false, composer, 56)
            val userIdValue = userId.value as String
            // A blank user id or service name, including the initial empty string before the
            // LiveData emits, reaches h as null rather than as text.
            val userIdText = if (userIdValue.length == 0) null else userIdValue
            val serviceValue = serviceName.value as String
            val serviceText = if (serviceValue.length == 0) null else serviceValue
            val pinLengthValue = (pinLength.value as Int).toInt()
            val errorCountValue = (errorCount.value as Int).toInt()
            val onKeypadClick = ViewModelFunRef(1, model, PinAuthViewModel::class.java, "onKeypadClick", "onKeypadClick(Ljava/lang/String;)V", 0, 11)
            val onBackPress = BackPressRef(0, model, PinAuthViewModel::class.java, "onBackPressClick", "onBackPressClick()V", 0, 0)
            val title = UiUtils.stringRes(R.string.pin_authentication_title, composer)
            val patternAction = if (patternRegistered.value as Boolean) PinDialogAction(model, 0) else null
            val biometricAction = if (biometricRegistered.value as Boolean) PinDialogAction(model, 1) else null
            val showPattern = patternRegistered.value as Boolean
            val showBiometric = biometricRegistered.value as Boolean
            h(
                userIdText, serviceText, pinLengthValue, errorCountValue, onKeypadClick, onBackPress, title, null,
                patternAction, biometricAction, showPattern, showBiometric, composer, 0, 0, 128
            )
            val scope = composer.r()
            if (scope != null) {
                scope.d = ScreenRestart(model, changed, 23)
            }
        }

        /**
         * Binds a PinRegViewModel to h. The title follows the input mode, mode 2 enables the back
         * handler built from MaterialLambda, and the pattern and biometric options are all
         * defaulted off. changed 54 fills the userId and serviceName slots with 6, so h never
         * checks those two nulls. defaults 3840 sets bits 0x100, 0x200, 0x400 and 0x800, which
         * default onPattern, onBiometric, showPattern and showBiometric.
         */
        @JvmStatic
        fun g(model: PinRegViewModel, composer: p_2, changed: Int) {
            composer.V(-623174897)
            val pinLength = LiveDataStates.observeWithInitial(model.pinLength, 0, composer, 56)
            val inputMode = LiveDataStates.observe(model.currentInputMode, composer)
            val resetting = LiveDataStates.observeWithInitial(model.isResetting, false, composer, 56)
            val errorCount = LiveDataStates.observeWithInitial(model.errorCount, 0, composer, 56)
            val mode = inputMode.value as Int?
            val title: String
            // A mode that is null (including before currentInputMode emits) or anything but 1 gets
            // the confirmation title. Mode 1 gets the reset-registration title while isResetting
            // is true, and the registration title otherwise. Each composer.U in these branches has
            // a matching composer.p(false); the mode-1 path opens two and so ends with two.
            if (mode == null || mode.toInt() != 1) {
                composer.U(-475521280)
                title = UiUtils.stringRes(R.string.pin_confirmation_title, composer)
                composer.p(false)
            } else {
                composer.U(-475521443)
                val titleRes: Int
                if (resetting.value as Boolean) {
                    composer.U(-475521426)
                    titleRes = R.string.pin_reset_registration_title
                } else {
                    composer.U(-475521367)
                    titleRes = R.string.pin_registration_title
                }
                title = UiUtils.stringRes(titleRes, composer)
                composer.p(false)
                composer.p(false)
            }
            val currentMode = inputMode.value as Int?
            ResourceOps.backHandler(currentMode != null && currentMode.toInt() == 2, MaterialLambda(17, model), composer, 0)
            val pinLengthValue = (pinLength.value as Int).toInt()
            val errorCountValue = errorCount.value as Int
            h(
                null, null, pinLengthValue, errorCountValue.toInt(),
                ViewModelFunRef(1, model, PinRegViewModel::class.java, "onKeypadClick", "onKeypadClick(Ljava/lang/String;)V", 0, 12),
                BackPressRef(0, model, PinRegViewModel::class.java, "onBackPressClick", "onBackPressClick()V", 0, 1), title,
                inputMode.value as Int?, null, null, false, false, composer, 54, 0, 3840
            )
            val scope = composer.r()
            if (scope != null) {
                scope.d = ScreenRestart(model, changed, 24)
            }
        }

        /**
         * Renders the PIN screen scaffold with PinTopBar.content and a PinScaffoldContent body,
         * which receives every resolved argument plus a dialog visibility state. dirty covers the
         * first ten parameters in three-bit slots, and dirty1 covers the two show flags. defaults
         * marks optional parameters the caller left out: 0x80 inputMode, 0x100 onPattern, 0x200
         * onBiometric, 0x400 showPattern, 0x800 showBiometric.
         */
        @JvmStatic
        fun h(
            userId: String?,
            serviceName: String?,
            pinLength: Int,
            errorCount: Int,
            onKeypadClick: Callback1,
            onBackPress: Callback0,
            title: String,
            inputMode: Int?,
            onPattern: Callback0?,
            onBiometric: Callback0?,
            showPattern: Boolean,
            showBiometric: Boolean,
            composer: p_2,
            changed: Int,
            changed1: Int,
            defaults: Int
        ) {
            composer.V(-918791104)
            var dirty: Int
            if ((changed and 0xe) == 0) {
                dirty = (if (composer.g(userId)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.g(serviceName)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.e(pinLength)) 256 else 128)
            }
            if ((changed and 0x1c00) == 0) {
                dirty = dirty or (if (composer.e(errorCount)) 2048 else 1024)
            }
            if ((0xe000 and changed) == 0) {
                dirty = dirty or (if (composer.i(onKeypadClick)) 16384 else 8192)
            }
            if ((0x70000 and changed) == 0) {
                dirty = dirty or (if (composer.i(onBackPress)) 131072 else 65536)
            }
            if ((0x380000 and changed) == 0) {
                dirty = dirty or (if (composer.g(title)) 1048576 else 524288)
            }
            // A defaulted parameter gets the fixed slot value 6 without any composer check, and a
            // running body resolves it to null or false rather than to the passed value. With f's
            // defaults of 128, inputMode takes 0xc00000 and becomes null even though a value is
            // passed.
            val inputModeDefault = defaults and 0x80
            if (inputModeDefault != 0) {
                dirty = dirty or 0xc00000
            } else if ((changed and 0x1c00000) == 0) {
                dirty = dirty or (if (composer.g(inputMode)) 8388608 else 4194304)
            }
            val patternDefault = defaults and 0x100
            if (patternDefault != 0) {
                dirty = dirty or 0x6000000
            } else if ((changed and 0xe000000) == 0) {
                dirty = dirty or (if (composer.i(onPattern)) 67108864 else 33554432)
            }
            val biometricDefault = defaults and 0x200
            if (biometricDefault != 0) {
                dirty = dirty or 0x30000000
            } else if ((changed and 0x70000000) == 0) {
                dirty = dirty or (if (composer.i(onBiometric)) 536870912 else 268435456)
            }
            val showPatternDefault = defaults and 0x400
            var dirty1: Int
            if (showPatternDefault != 0) {
                dirty1 = changed1 or 6
            } else if ((changed1 and 0xe) == 0) {
                dirty1 = changed1 or (if (composer.h(showPattern)) 4 else 2)
            } else {
                dirty1 = changed1
            }
            val showBiometricDefault = defaults and 0x800
            if (showBiometricDefault != 0) {
                dirty1 = dirty1 or 0x30
            } else if ((changed1 and 0x70) == 0) {
                dirty1 = dirty1 or (if (composer.h(showBiometric)) 32 else 16)
            }
            val resolvedInputMode: Int?
            val resolvedPattern: Callback0?
            val resolvedBiometric: Callback0?
            var resolvedShowPattern = showPattern
            var resolvedShowBiometric = showBiometric
            // Skipped only when each of the ten slots reads 2 under mask 0x5b6db6db (306783378 is
            // 2222222222 in octal), both flag slots read 2 (18 under 0x5b), and composer.x()
            // returns true. A skipped pass keeps the passed optional values for the restart
            // object.
            if ((dirty and 0x5b6db6db) == 306783378 && (dirty1 and 0x5b) == 18 && composer.x()) {
                composer.N()
                resolvedInputMode = inputMode
                resolvedPattern = onPattern
                resolvedBiometric = onBiometric
            } else {
                resolvedInputMode = if (inputModeDefault != 0) null else inputMode
                resolvedPattern = if (patternDefault != 0) null else onPattern
                resolvedBiometric = if (biometricDefault != 0) null else onBiometric
                if (showPatternDefault != 0) {
                    resolvedShowPattern = false
                }
                if (showBiometricDefault != 0) {
                    resolvedShowBiometric = false
                }
                // The visibility state starts false and is made through w_2.v only when
                // composer.H() returns the k_2.a sentinel, after which it is given to
                // composer.e0().
                var visibleValue = composer.H()
                if (visibleValue === k_2.a) {
                    visibleValue = w_2.v(false)
                    composer.e0(visibleValue)
                }
                val dialogVisible = visibleValue as b1_2
                ScaffoldHost.scaffold(
                    null, PinTopBar.content, null, null, null, 0, 0L, 0L, null,
                    ComposableBlocks.remember(
                        1579136847, composer,
                        PinScaffoldContent(
                            dialogVisible, resolvedBiometric, resolvedPattern, dirty, userId, serviceName, title, pinLength,
                            errorCount, resolvedShowPattern, resolvedShowBiometric, resolvedInputMode, onKeypadClick, onBackPress
                        )
                    ),
                    composer, 805306416, 509
                )
            }
            val scope = composer.r()
            if (scope != null) {
                // The restart object gets the resolved optionals, so after a running body it
                // carries null and false for defaulted parameters, along with the original
                // changed, changed1 and defaults.
                scope.d = PinKeypadRestart(
                    userId, serviceName, pinLength, errorCount, onKeypadClick, onBackPress, title, resolvedInputMode,
                    resolvedPattern, resolvedBiometric, resolvedShowPattern, resolvedShowBiometric, changed, changed1, defaults
                )
            }
        }

        /**
         * Draws the QR scanner overlay in a node sized by c_2.c. It has a canvas layer whose
         * QrOverlayDraw uses 260 converted to pixels at the current density, the qr_code_frame
         * image sized 260 and centered, and the scan guide text in 16 sp with text align 3. The
         * guide text is also passed 260 / 2 + 30 = 160 through a_2.g. Called with changed 0, the
         * body is skipped whenever composer.x() returns true.
         */
        @JvmStatic
        fun i(changed: Int, composer: p_2) {
            composer.V(-1495800376)
            if (changed == 0 && composer.x()) {
                composer.N()
            } else {
                val density = composer.k(Locals.density) as ScreenDensity
                val frameSize = 260f
                val frameSizePx = density.toPx(frameSize)
                val root = ModifierRoot.instance
                val fill = androidx.compose.foundation.layout.c_2.c
                val policy = BoxSupport.measurePolicy(Alignments.topStart, false)
                val keyHash = composer.P
                val locals = composer.m()
                val materialized = ModifierMaterializer.materialize(composer, fill)
                val factory = NodeOps.factory
                composer.X()
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.h0()
                }
                w_2.z(composer, policy, NodeOps.setPolicy)
                w_2.z(composer, locals, NodeOps.setLocals)
                val setKeyHash = NodeOps.setKeyHash
                if (composer.O || composer.H() != keyHash) {
                    org.spongycastle.asn1.pkcs.a_2.t(keyHash, composer, keyHash, setKeyHash)
                }
                w_2.z(composer, materialized, NodeOps.setModifier)
                val boxScope = androidx.compose.foundation.layout.b_2.a
                val overlay = androidx.compose.ui.graphics.a_2.a(fill, QrLambdas.overlayLayer)
                // The draw block is rebuilt when composer.g(frameSizePx) returns true or when
                // nothing is stored yet; otherwise the stored block is passed to the canvas.
                val sizeChanged = composer.g(frameSizePx)
                var drawBlock = composer.H()
                if (sizeChanged || drawBlock === k_2.a) {
                    drawBlock = QrOverlayDraw(frameSizePx)
                    composer.e0(drawBlock)
                }
                UnitOps.canvas(overlay, drawBlock as Callback1, composer, 6)
                val framePainter = ResourceOps.painterRes(R.drawable.qr_code_frame, composer, 0)
                val frameModifier = androidx.compose.foundation.layout.c_2.h(root, frameSize)
                val center = Alignments.center
                ImageSupport.image(framePainter, null, boxScope.a(frameModifier, center), null, null, 0.0f, null, composer, 56, 120)
                val guide = UiUtils.stringRes(R.string.qr_scan_guide, composer)
                val fontSize = UnitOps.sp(16)
                val textColor = ColorValues.contentColor
                val lineHeight = UnitOps.sp(-1)
                TextHost.text(
                    guide, androidx.compose.foundation.layout.a_2.g(boxScope.a(root, center), frameSize / 2 + 30), textColor,
                    fontSize, null, null, null, lineHeight, null, TextAlignValue(3), 0L, 0, false, 0, 0, null, null, composer,
                    12586368, 0, 130416
                )
                composer.p(true)
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = StaticScreenRestart(changed, 3)
            }
        }

        /**
         * Builds the QR scanning screen. It keeps four state objects: scanned false, camera null,
         * permission from a CAMERA check, and pending null. It wires an activity result launcher
         * through the registry owner, runs lifecycle, launch and permission effects, and frames
         * QrCameraContent with l. A mode equal to AUTH selects the auth title; any other value,
         * null included, selects the registration title.
         */
        @JvmStatic
        fun j(mode: String?, onQrScanned: Callback1, onBackPressed: Callback0, composer: p_2, changed: Int) {
            composer.V(652364658)
            var dirty0: Int
            if ((changed and 0xe) == 0) {
                dirty0 = (if (composer.g(mode)) 4 else 2) or changed
            } else {
                dirty0 = changed
            }
            if ((changed and 0x70) == 0) {
                dirty0 = dirty0 or (if (composer.i(onQrScanned)) 32 else 16)
            }
            val dirty = if ((changed and 0x380) == 0) dirty0 or (if (composer.i(onBackPressed)) 256 else 128) else dirty0
            // The body runs unless all three slots read 2 (146 = 2 + 16 + 128 under mask 0x2db)
            // and composer.x() returns true.
            if ((dirty and 0x2db) == 146 && composer.x()) {
                composer.N()
            } else {
                val empty: w0_2 = k_2.a
                var scannedValue = composer.H()
                if (scannedValue === empty) {
                    scannedValue = w_2.v(false)
                    composer.e0(scannedValue)
                }
                val scanned = scannedValue as b1_2
                val localContext: f3_2 = AndroidCompositionLocals_androidKt.b
                val context = composer.k(localContext) as Context
                val lifecycleOwner = composer.k(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()) as androidx.lifecycle.t_2
                var cameraValue = composer.H()
                if (cameraValue === empty) {
                    cameraValue = w_2.v(null)
                    composer.e0(cameraValue)
                }
                val cameraState = cameraValue as b1_2
                var permissionValue = composer.H()
                if (permissionValue === empty) {
                    // The permission flag starts true only when the check returns 0, the platform
                    // value for a granted permission, and is computed only when this state object
                    // is first created.
                    permissionValue = w_2.v(PermissionChecker.check(context, "android.permission.CAMERA") == 0)
                    composer.e0(permissionValue)
                }
                val hasPermission = permissionValue as b1_2
                var pendingValue = composer.H()
                if (pendingValue === empty) {
                    pendingValue = w_2.v(null)
                    composer.e0(pendingValue)
                }
                val pendingState = pendingValue as b1_2
                // The lifecycle effect is keyed on lifecycleOwner and given LayoutLambda variant
                // 21, which holds lifecycleOwner, context and the permission state.
                w_2.d(lifecycleOwner, LayoutLambda(lifecycleOwner, context, hasPermission, 21), composer)
                val contract = androidx.fragment.app.d0_2(2)
                val onResult = LayoutLambda(context, hasPermission, pendingState, 22)
                composer.U(-1408504823)
                // Both the contract and the result callback pass through w_2.y, but only the
                // callback's return value is kept; that value is what the registration below
                // receives.
                w_2.y(contract, composer)
                val currentOnResult = w_2.y(onResult, composer)
                // The registry key comes from ActivityResultKeys.keyGenerator through
                // UiUtils.rememberSaved with an empty input array.
                val key = UiUtils.rememberSaved(arrayOf<Any?>(), null, ActivityResultKeys.keyGenerator, composer, 3072, 6) as String
                val registryLocal: c0_2 = ResultRegistryLocal.local
                composer.U(1418020823)
                // An owner provided through ResultRegistryLocal takes precedence over searching
                // the context chain.
                var owner = composer.k(registryLocal) as RegistryOwner?
                if (owner == null) {
                    // Walk the wrapped contexts until one of them owns a result registry
                    var current: Context? = composer.k(localContext) as Context?
                    while (current is ContextWrapper && current !is RegistryOwner) {
                        current = current.baseContext
                    }
                    // After the loop, a ContextWrapper can only be a RegistryOwner, so the cast
                    // holds. A base context that is not a ContextWrapper yields null even if it is
                    // a RegistryOwner, and a null owner then throws IllegalStateException.
                    owner = if (current is ContextWrapper) current as RegistryOwner else null
                }
                composer.p(false)
                if (owner == null) {
                    throw IllegalStateException("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner")
                }
                val registry = owner.registry()
                composer.U(-1672765924)
                var holderValue = composer.H()
                if (holderValue === empty) {
                    holderValue = ResultLauncherHolder()
                    composer.e0(holderValue)
                }
                val holder = holderValue as ResultLauncherHolder
                composer.p(false)
                composer.U(-1672765850)
                var launcherValue = composer.H()
                if (launcherValue === empty) {
                    launcherValue = ManagedLauncher(holder)
                    composer.e0(launcherValue)
                }
                val launcher = launcherValue as ManagedLauncher
                composer.p(false)
                composer.U(-1672765582)
                // Kotlin's or on Boolean evaluates both sides, so all five composer.g checks run
                // on every pass, unlike with ||. A true from any of them rebuilds the
                // RegistrationEffect. The h0_2 below watches only key, registry and contract, so a
                // new callback alone replaces the effect object while the existing h0_2 keeps the
                // one it was built with.
                val registrationChanged = composer.g(holder) or composer.g(registry) or composer.g(key) or
                    composer.g(contract) or composer.g(currentOnResult)
                var registrationValue = composer.H()
                if (registrationChanged || registrationValue === empty) {
                    registrationValue = RegistrationEffect(holder, registry, key, contract, currentOnResult, 0)
                    composer.e0(registrationValue)
                }
                val registration = registrationValue as Callback1
                composer.p(false)
                val registryChanged = composer.g(registry)
                val effectChanged = composer.g(key) or registryChanged or composer.g(contract)
                var disposableValue = composer.H()
                if (effectChanged || disposableValue === empty) {
                    // h0_2 wraps the registration callback and is rebuilt only when the key,
                    // registry or contract checks return true or nothing is stored yet.
                    disposableValue = h0_2(registration)
                    composer.e0(disposableValue)
                }
                val disposable = disposableValue as h0_2
                composer.p(false)
                // The launch effect is keyed on UnitValue.instance and receives the launcher and
                // the permission state; the permission effect after it is keyed on the current
                // permission value read through k.
                w_2.f(composer, UnitValue.instance, QrCameraEffect(launcher, hasPermission, null))
                val permissionGranted = k(hasPermission)
                val permissionChanged = composer.g(hasPermission) or composer.g(cameraState)
                var permissionEffect = composer.H()
                if (permissionChanged || permissionEffect === empty) {
                    permissionEffect = PermissionEffect(hasPermission, cameraState, 1)
                    composer.e0(permissionEffect)
                }
                w_2.d(permissionGranted, permissionEffect as Callback1, composer)
                // ((dirty shr 3) and 0x70) moves onBackPressed's slot from shift 6 to shift 3,
                // matching its second position in l, and 0x180 sets fixed content bits. The title
                // slot stays 0, so l checks titleRes itself.
                l(
                    if (mode == "AUTH") R.string.qr_auth_scan_title else R.string.qr_reg_scan_title,
                    onBackPressed,
                    ComposableBlocks.remember(431864368, composer, QrCameraContent(cameraState, hasPermission, context, scanned, onQrScanned, pendingState)),
                    composer,
                    ((dirty shr 3) and 0x70) or 0x180
                )
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = ThreeArgRestart(mode, onQrScanned, onBackPressed, changed, 10)
            }
        }

        /**
         * Reads the state's value as Boolean; any other value type throws ClassCastException.
         */
        @JvmStatic
        fun k(state: b1_2): Boolean {
            return state.value as Boolean
        }

        /**
         * Frames a screen in a node sized by c_2.c. Its children are emitted in this order:
         * content, then the QR overlay from i, then the top bar with the resolved title,
         * onBackPressed, content color and background color. Changing the order changes which
         * child is emitted last.
         */
        @JvmStatic
        fun l(titleRes: Int, onBackPressed: Callback0, content: ComposableBlock, composer: p_2, changed: Int) {
            composer.V(-380413236)
            var dirty: Int
            if ((changed and 0xe) == 0) {
                dirty = (if (composer.e(titleRes)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.i(onBackPressed)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.i(content)) 256 else 128)
            }
            if ((dirty and 0x2db) == 146 && composer.x()) {
                composer.N()
            } else {
                val fill = androidx.compose.foundation.layout.c_2.c
                val policy = BoxSupport.measurePolicy(Alignments.topStart, false)
                val keyHash = composer.P
                val locals = composer.m()
                val materialized = ModifierMaterializer.materialize(composer, fill)
                val factory = NodeOps.factory
                composer.X()
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.h0()
                }
                w_2.z(composer, policy, NodeOps.setPolicy)
                w_2.z(composer, locals, NodeOps.setLocals)
                val setKeyHash = NodeOps.setKeyHash
                if (composer.O || composer.H() != keyHash) {
                    org.spongycastle.asn1.pkcs.a_2.t(keyHash, composer, keyHash, setKeyHash)
                }
                w_2.z(composer, materialized, NodeOps.setModifier)
                // (dirty shr 6) and 0xe moves content's slot from shift 6 down to shift 0, its
                // only slot in invoke.
                content.invoke(composer, (dirty shr 6) and 0xe)
                i(0, composer)
                val title = UiUtils.stringRes(titleRes, composer)
                val color = ColorValues.contentColor
                // (dirty and 0x70) passes onBackPressed's slot unchanged, since it is the second
                // argument both here and in l; 0x1b0180 adds fixed bits for the others.
                TopBarHost.topBar(title, onBackPressed, color, 0L, null, color, ColorValues.backgroundColor, composer, (dirty and 0x70) or 0x1b0180, 24)
                composer.p(true)
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = ScreenFrameRestart(titleRes, onBackPressed, content, changed, 3)
            }
        }

        /**
         * Uses model only for the restart object and draws the splash layout by calling o. The
         * body is skipped only when bit 0 of changed is clear and composer.x() returns true.
         */
        @JvmStatic
        fun m(model: DynamicLinkViewModel?, composer: p_2, changed: Int) {
            composer.V(1181333832)
            if ((changed and 1) == 0 && composer.x()) {
                composer.N()
            } else {
                o(0, composer)
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = ScreenRestart(model, changed, 20)
            }
        }

        /**
         * Same steps as m for a SplashViewModel, with restart variant 19 instead of 20.
         */
        @JvmStatic
        fun n(model: SplashViewModel?, composer: p_2, changed: Int) {
            composer.V(-907698684)
            if ((changed and 1) == 0 && composer.x()) {
                composer.N()
            } else {
                o(0, composer)
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = ScreenRestart(model, changed, 19)
            }
        }

        /**
         * Draws a full-size background in the theme accent color with a column centered in it,
         * holding the im_splash image sized with 209 and 78. After that, it draws the logo_white
         * image aligned bottomCenter, with 64 passed to a_2.l and sizes 108 and 24. The
         * composer.p(true) between the two images ends the column, so the second image belongs to
         * the outer box and takes its position from bottomCenter, not from the column's
         * arrangement.
         */
        @JvmStatic
        fun o(changed: Int, composer: p_2) {
            composer.V(1534593642)
            if (changed == 0 && composer.x()) {
                composer.N()
            } else {
                val root = ModifierRoot.instance
                val background = androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.c, ThemeAccess.colors(composer).accent, ColorShapeOps.rectangleShape
                )
                val policy = BoxSupport.measurePolicy(Alignments.topStart, false)
                val keyHash = composer.P
                val locals = composer.m()
                val materialized = ModifierMaterializer.materialize(composer, background)
                val factory = NodeOps.factory
                composer.X()
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.h0()
                }
                // The NodeOps setters are held in locals because the box and the inner column both
                // use them.
                val setPolicy = NodeOps.setPolicy
                w_2.z(composer, policy, setPolicy)
                val setLocals = NodeOps.setLocals
                w_2.z(composer, locals, setLocals)
                val setKeyHash = NodeOps.setKeyHash
                if (composer.O || composer.H() != keyHash) {
                    org.spongycastle.asn1.pkcs.a_2.t(keyHash, composer, keyHash, setKeyHash)
                }
                val setModifier = NodeOps.setModifier
                w_2.z(composer, materialized, setModifier)
                val boxScope = androidx.compose.foundation.layout.b_2.a
                val columnModifier = boxScope.a(root, Alignments.center)
                val horizontal = Alignments.centerHorizontally
                val columnPolicy = ColumnPolicyFactory.policyFor(Arrangements.columnCentered, horizontal, composer, 48)
                val columnKeyHash = composer.P
                val columnLocals = composer.m()
                val columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier)
                composer.X()
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.h0()
                }
                w_2.z(composer, columnPolicy, setPolicy)
                w_2.z(composer, columnLocals, setLocals)
                if (composer.O || composer.H() != columnKeyHash) {
                    org.spongycastle.asn1.pkcs.a_2.t(columnKeyHash, composer, columnKeyHash, setKeyHash)
                }
                w_2.z(composer, columnMaterialized, setModifier)
                ImageSupport.image(
                    ResourceOps.painterRes(R.drawable.im_splash, composer, 0), "Northwind Logo",
                    androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.k(root, 209f), 78f),
                    null, null, 0.0f, null, composer, 440, 120
                )
                composer.p(true)
                ImageSupport.image(
                    ResourceOps.painterRes(R.drawable.logo_white, composer, 0), "Contoso Logo",
                    androidx.compose.foundation.layout.c_2.i(
                        androidx.compose.foundation.layout.a_2.l(boxScope.a(root, Alignments.bottomCenter), 0.0f, 0.0f, 0.0f, 64f, 7),
                        108f, 24f
                    ),
                    null, null, 0.0f, null, composer, 56, 120
                )
                composer.p(true)
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = StaticScreenRestart(changed, 4)
            }
        }

        @JvmStatic
        fun p(spec: DialogSpec, onDismissRequest: Callback0, alignment: Alignment2d?, composer: p_2, changed: Int) {
            composer.V(-373024237)
            val dirty0: Int
            if ((changed and 0xe) == 0) {
                dirty0 = (if (composer.g(spec)) 4 else 2) or changed
            } else {
                dirty0 = changed
            }
            val dirty = (if ((changed and 0x70) == 0) dirty0 or (if (composer.i(onDismissRequest)) 32 else 16) else dirty0) or 0x180
            val resolvedAlignment: Alignment2d?
            if ((dirty and 0x2db) == 146 && composer.x()) {
                composer.N()
                resolvedAlignment = alignment
            } else {
                val bottom = Alignments.bottomCenter
                a(
                    onDismissRequest,
                    spec,
                    if (spec.icon != null) Alignments.center else bottom,
                    ComposableBlocks.remember(-1906927190, composer, DialogBodyLambda(spec, onDismissRequest, dirty, 1)),
                    composer,
                    ((dirty shr 3) and 0xe) or 0xc00 or ((dirty shl 3) and 0x70)
                )
                resolvedAlignment = bottom
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = DialogRestart(spec, onDismissRequest, resolvedAlignment, changed, 1)
            }
        }

        /**
         * Draws one keypad key: a circular surface in the background color that calls onClick and
         * holds a ButtonTextLambda with text and the resolved font size. Bit 8 of defaults marks
         * fontSize as omitted, and a running body then uses sp(24). On a skipped pass the passed
         * fontSize is not resolved and goes to KeyButtonRestart as given.
         */
        @JvmStatic
        fun q(text: String?, onClick: Callback0, modifier: UiModifier, fontSize: Long, composer: p_2, changed: Int, defaults: Int) {
            composer.V(-1312089084)
            var dirty: Int
            if ((changed and 0xe) == 0) {
                dirty = (if (composer.g(text)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.i(onClick)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.g(modifier)) 256 else 128)
            }
            val fontSizeDefault = defaults and 8
            if (fontSizeDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0x1c00) == 0) {
                dirty = dirty or (if (composer.f(fontSize)) 2048 else 1024)
            }
            var resolvedFontSize = fontSize
            if ((dirty and 0x16db) == 1170 && composer.x()) {
                composer.N()
            } else {
                if (fontSizeDefault != 0) {
                    resolvedFontSize = UnitOps.sp(24)
                }
                SurfaceHost.surface(
                    onClick, androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), false, ShapeValues.circle,
                    ColorValues.backgroundColor, 0L, 0.0f, null, null,
                    ComposableBlocks.remember(1749089551, composer, ButtonTextLambda(text, resolvedFontSize, dirty, 2)),
                    composer, ((dirty shr 3) and 0xe) or 0x6000, 996
                )
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = KeyButtonRestart(text, onClick, modifier, resolvedFontSize, changed, defaults)
            }
        }

        /**
         * Builds the shuffled PIN keypad as a column of width 250 per c_2.c. It holds three rows
         * of three keys from the shuffled digits, then a bottom row from KeypadBottomRow, which
         * gets the counter, the full shuffled list, onBackPress and onKeyClick. Each row is a box
         * filling width fraction 1.0 that lays its keys out through d. The counter state starts at
         * 0.
         */
        @JvmStatic
        fun r(onKeyClick: Callback1, onBackPress: Callback0, inputMode: Int?, composer: p_2, changed: Int) {
            composer.V(-929072532)
            var dirty0: Int
            if ((changed and 0xe) == 0) {
                dirty0 = (if (composer.i(onKeyClick)) 4 else 2) or changed
            } else {
                dirty0 = changed
            }
            if ((changed and 0x70) == 0) {
                dirty0 = dirty0 or (if (composer.i(onBackPress)) 32 else 16)
            }
            val dirty = if ((changed and 0x380) == 0) dirty0 or (if (composer.g(inputMode)) 256 else 128) else dirty0
            // The body runs unless all three slots read 2 (146 under mask 0x2db) and composer.x()
            // returns true; the skip path is the else branch at the bottom.
            if ((dirty and 0x2db) != 146 || !composer.x()) {
                val empty: w0_2 = k_2.a
                var counterValue = composer.H()
                if (counterValue === empty) {
                    counterValue = w_2.t(0)
                    composer.e0(counterValue)
                }
                val counter = counterValue as r2_2
                val digits = ArrayLists.listOfArray(arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"))
                // The key order is reshuffled whenever the counter or the input mode changes
                val reshuffle = composer.g(counter.intValue) or composer.g(inputMode)
                var shuffledValue = composer.H()
                if (reshuffle || shuffledValue === empty) {
                    // Shuffling a fresh mutable copy leaves digits in order, so every reshuffle
                    // starts from 0 to 9 and uses Collections.shuffle with its default random
                    // source.
                    val copy = IterableOps.toMutableList(digits)
                    shuffledValue = copy
                    Collections.shuffle(copy)
                    composer.e0(shuffledValue)
                }
                val keys = shuffledValue as List<Any?>
                val columnModifier = androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.a, 250f)
                val columnPolicy = ColumnPolicyFactory.policyFor(Arrangements.columnSpaced, Alignments.horizontalDefault, composer, 6)
                val keyHash = composer.P
                val locals = composer.m()
                val materialized = ModifierMaterializer.materialize(composer, columnModifier)
                val factory = NodeOps.factory
                composer.X()
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.h0()
                }
                w_2.z(composer, columnPolicy, NodeOps.setPolicy)
                w_2.z(composer, locals, NodeOps.setLocals)
                val setKeyHash = NodeOps.setKeyHash
                if (composer.O || composer.H() != keyHash) {
                    org.spongycastle.asn1.pkcs.a_2.t(keyHash, composer, keyHash, setKeyHash)
                }
                w_2.z(composer, materialized, NodeOps.setModifier)
                // The composer.U opened before the row loop is matched by the composer.p(false)
                // after it, while each row opens and ends its own node inside the loop.
                composer.U(-980899544)
                // The first nine keys fill three rows of three
                val source: Iterable<Any?> = keys
                val firstNine: List<Any?>
                // keys holds ten items, so it is a Collection with size above nine and this branch
                // copies exactly the first nine; the tenth shuffled digit is not part of these
                // rows. A collection of nine or fewer would be copied whole by IterableOps.toList.
                if (source !is Collection<*> || 9 < source.size) {
                    val taken = ArrayList<Any?>(9)
                    var count = 0
                    for (item in source) {
                        taken.add(item)
                        if (++count == 9) {
                            break
                        }
                    }
                    val size = taken.size
                    // Sizes 0 and 1 get special list values; with nine items taken stays an
                    // ArrayList.
                    firstNine = if (size != 0) (if (size != 1) taken else UiUtils.singletonList(taken[0])) else EmptyListValue.instance
                } else {
                    firstNine = IterableOps.toList(source)
                }
                val chunkSource: Iterable<Any?> = firstNine
                val rows: ArrayList<List<Any?>>
                // An ArrayList implements RandomAccess, so the index path runs. For nine items,
                // rowCount is 3 and extra is 0, and the starts 0, 3 and 6 each copy three items. A
                // trailing partial row is kept, so seven items would give rows of 3, 3 and 1.
                // Other iterables are chunked through ChunkStep.
                if (chunkSource is RandomAccess && chunkSource is List<*>) {
                    val list = chunkSource as List<Any?>
                    val size = list.size
                    val rowCount = size / 3
                    val extra = if (size % 3 == 0) 0 else 1
                    rows = ArrayList(rowCount + extra)
                    var start = 0
                    // start >= 0 stops the loop if start += 3 overflows into negatives for sizes
                    // near Int.MAX_VALUE.
                    while (start >= 0 && start < size) {
                        var rowSize = size - start
                        if (3 <= rowSize) {
                            rowSize = 3
                        }
                        val row = ArrayList<Any?>(rowSize)
                        for (offset in 0 until rowSize) {
                            row.add(list[offset + start])
                        }
                        rows.add(row)
                        start += 3
                    }
                } else {
                    rows = ArrayList()
                    val iterator = chunkSource.iterator()
                    val chunks: Iterator<*> = if (!iterator.hasNext()) {
                        EmptyIteratorValue.instance
                    } else {
                        KotlinHelpers.iteratorFrom(ChunkStep(iterator, null))
                    }
                    while (chunks.hasNext()) {
                        rows.add(chunks.next() as List<Any?>)
                    }
                }
                val topStart = Alignments.topStart
                val root = ModifierRoot.instance
                for (row in rows) {
                    val rowModifier = FractionModifiers.fill(root, 1.0f)
                    val rowPolicy = BoxSupport.measurePolicy(topStart, false)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.m()
                    val rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier)
                    val rowFactory = NodeOps.factory
                    composer.X()
                    if (composer.O) {
                        composer.l(rowFactory)
                    } else {
                        composer.h0()
                    }
                    w_2.z(composer, rowPolicy, NodeOps.setPolicy)
                    w_2.z(composer, rowLocals, NodeOps.setLocals)
                    val rowSetKeyHash = NodeOps.setKeyHash
                    if (composer.O || composer.H() != rowKeyHash) {
                        org.spongycastle.asn1.pkcs.a_2.t(rowKeyHash, composer, rowKeyHash, rowSetKeyHash)
                    }
                    w_2.z(composer, rowMaterialized, NodeOps.setModifier)
                    d(ComposableBlocks.remember(311646278, composer, KeyRowContent(dirty, row, onKeyClick)), composer, 6)
                    composer.p(true)
                }
                composer.p(false)
                val lastModifier = FractionModifiers.fill(root, 1.0f)
                val lastPolicy = BoxSupport.measurePolicy(topStart, false)
                val lastKeyHash = composer.P
                val lastLocals = composer.m()
                val lastMaterialized = ModifierMaterializer.materialize(composer, lastModifier)
                val lastFactory = NodeOps.factory
                composer.X()
                if (composer.O) {
                    composer.l(lastFactory)
                } else {
                    composer.h0()
                }
                w_2.z(composer, lastPolicy, NodeOps.setPolicy)
                w_2.z(composer, lastLocals, NodeOps.setLocals)
                val lastSetKeyHash = NodeOps.setKeyHash
                if (composer.O || composer.H() != lastKeyHash) {
                    org.spongycastle.asn1.pkcs.a_2.t(lastKeyHash, composer, lastKeyHash, lastSetKeyHash)
                }
                w_2.z(composer, lastMaterialized, NodeOps.setModifier)
                d(ComposableBlocks.remember(1064688123, composer, KeypadBottomRow(counter, keys, onBackPress, dirty, onKeyClick)), composer, 6)
                composer.p(true)
                // The two final composer.p(true) calls end the bottom-row box and then the outer
                // column, matching the two node openings still pending.
                composer.p(true)
            } else {
                composer.N()
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = ThreeArgRestart(onKeyClick, onBackPress, inputMode, changed, 12)
            }
        }

        /**
         * Draws six PIN dots in a row spaced 20 apart, whatever count is. Dot i is a circle of
         * size 14, in the accent color when i < filled and the muted color otherwise. For filled
         * 3, dots 0 to 2 are accent and 3 to 5 are muted; filled 0 or below leaves all muted, and
         * 6 or more fills all. count reaches only the restart object, where a running body
         * replaces it with 6.
         */
        @JvmStatic
        fun s(filled: Int, count: Int, composer: p_2, changed: Int) {
            composer.V(-1140598261)
            var resolvedCount = count
            val dirty = if ((changed and 0xe) == 0) (if (composer.e(filled)) 4 else 2) or changed else changed
            // or 0x30 forces the count slot, so only filled's slot and bits 0, 3 and 6 decide the
            // skip; they must read 2 with those bits clear, giving 2 + 16 = 18 under mask 0x5b.
            if (((dirty or 0x30) and 0x5b) != 18 || !composer.x()) {
                val spacing = Arrangements.spacedBy(20f)
                val root = ModifierRoot.instance
                val rowPolicy = RowPolicyFactory.policyFor(spacing, Alignments.verticalDefault, composer, 6)
                val keyHash = composer.P
                val locals = composer.m()
                val materialized = ModifierMaterializer.materialize(composer, root)
                val factory = NodeOps.factory
                composer.X()
                if (composer.O) {
                    composer.l(factory)
                } else {
                    composer.h0()
                }
                w_2.z(composer, rowPolicy, NodeOps.setPolicy)
                w_2.z(composer, locals, NodeOps.setLocals)
                val setKeyHash = NodeOps.setKeyHash
                if (composer.O || composer.H() != keyHash) {
                    org.spongycastle.asn1.pkcs.a_2.t(keyHash, composer, keyHash, setKeyHash)
                }
                w_2.z(composer, materialized, NodeOps.setModifier)
                composer.U(-692576371)
                val cursor: IntCursor = KotlinHelpers.rangeOf(0, 6).iterator()
                while (cursor.hasNext) {
                    val isFilled = cursor.nextInt() < filled
                    val dotModifier = androidx.compose.foundation.layout.c_2.h(root, 14f)
                    val color: Long
                    if (isFilled) {
                        composer.U(-2066376376)
                        color = ThemeAccess.colors(composer).accent
                    } else {
                        composer.U(-2066376335)
                        color = ThemeAccess.colors(composer).muted
                    }
                    composer.p(false)
                    BoxSupport.box(androidx.compose.foundation.a_2.b(dotModifier, color, ShapeValues.circle), composer, 0)
                }
                composer.p(false)
                composer.p(true)
                resolvedCount = 6
            } else {
                composer.N()
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = PinDotsRestart(filled, resolvedCount, changed)
            }
        }

        /**
         * Computes both selection ends from layoutInfo's layout. crossed is true only for
         * CrossStatus.CROSSED, and x chooses for each end which half of the boundary from finder
         * becomes the anchor.
         */
        @JvmStatic
        fun t(layoutInfo: SelectionLayoutInfo, finder: BoundaryFinder): SelectionValue {
            val crossed = layoutInfo.crossStatus() == CrossStatus.CROSSED
            val layout = layoutInfo.layout as androidx.recyclerview.widget.n_2
            return SelectionValue(x(layout, crossed, true, finder), x(layout, crossed, false, finder), crossed)
        }

        /**
         * Converts HTML to annotated text. Newlines become <br> tags before parsing, and the
         * parsed plain text is appended once. Each StyleSpan, ForegroundColorSpan and
         * UnderlineSpan becomes a span style over the same start and end. StyleSpan style 1 adds
         * bold weight, 2 adds FontStyleValue(1), and 3 adds both; other style values and other
         * span types are dropped. Offsets carry over unchanged because the builder holds exactly
         * spanned.toString().
         */
        @JvmStatic
        fun u(html: String): AnnotatedText {
            val spanned = HtmlParser.fromHtml(TextOps.replaceAll(html, "\n", "<br>"), 0)
            val builder = AnnotatedBuilder()
            val plain = spanned.toString()
            builder.text.append(plain)
            // Querying with Any::class.java returns spans of every type, and they are added in the
            // order getSpans returns them.
            val spans = spanned.getSpans(0, spanned.length, Any::class.java)
            for (span in spans) {
                val start = spanned.getSpanStart(span)
                val end = spanned.getSpanEnd(span)
                if (span is StyleSpan) {
                    val style = span.style
                    if (style != 1) {
                        if (style != 2) {
                            if (style == 3) {
                                builder.addStyle(
                                    SpanStyleValue(
                                        0L, 0L, FontWeightValue.bold, FontStyleValue(1), null, null, null, 0L, null, null,
                                        null, 0L, null, null, 65523
                                    ), start, end
                                )
                            }
                        } else {
                            builder.addStyle(
                                SpanStyleValue(
                                    0L, 0L, null, FontStyleValue(1), null, null, null, 0L, null, null, null, 0L, null,
                                    null, 65527
                                ), start, end
                            )
                        }
                    } else {
                        builder.addStyle(
                            SpanStyleValue(
                                0L, 0L, FontWeightValue.bold, null, null, null, null, 0L, null, null, null, 0L, null, null,
                                65531
                            ), start, end
                        )
                    }
                } else if (span is ForegroundColorSpan) {
                    builder.addStyle(
                        SpanStyleValue(
                            ColorShapeOps.colorFromArgb(span.foregroundColor), 0L, null, null, null, null, null, 0L, null,
                            null, null, 0L, null, null, 65534
                        ), start, end
                    )
                } else if (span is UnderlineSpan) {
                    builder.addStyle(
                        SpanStyleValue(
                            0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, DecorationValue.underline,
                            null, 61439
                        ), start, end
                    )
                }
            }
            return builder.build()
        }

        /**
         * Chooses the anchor for the moving handle, starting from previous. offset is layout.b for
         * a start handle and layout.c otherwise, and otherOffset is the opposite one. offsetLine
         * and fallback are lazy with LazyMode.NONE, so the line lookup and the fallback anchor are
         * computed only on paths that read them.
         */
        @JvmStatic
        fun v(layoutInfo: SelectionLayoutInfo, layout: androidx.recyclerview.widget.n_2, previous: SelectionAnchor): SelectionAnchor {
            val isStartHandle = layoutInfo.startHandle
            val endOffset = layout.c
            val startOffset = layout.b
            val offset: Int
            if (isStartHandle) {
                offset = startOffset
            } else {
                offset = endOffset
            }
            val mode = LazyMode.NONE
            val offsetLine = ImageSupport.lazyWith(mode, AnchorOffsetLambda(offset, layout))
            val otherOffset = if (isStartHandle) endOffset else startOffset
            val fallback = ImageSupport.lazyWith(mode, AnchorLambda(layout, offset, otherOffset, layoutInfo, offsetLine))
            var result = previous
            // A previous anchor whose selectableId is not 1 takes the fallback. An offset equal to
            // layout.d keeps previous as is, and an offset on a different line from layout.d also
            // takes the fallback.
            if (1L != previous.selectableId) {
                result = fallback.value as SelectionAnchor
            } else {
                val previousOffset = layout.d
                if (offset != previousOffset) {
                    val textLayout = layout.e as TextLayoutInfo
                    val previousLine = textLayout.multiParagraph.lineForOffset(previousOffset)
                    if ((offsetLine.value as Number).toInt() != previousLine) {
                        result = fallback.value as SelectionAnchor
                    } else {
                        // boundary holds the word range around previous.offset in its high and low
                        // 32 bits. An anchor on neither edge gets layout.c(offset), while one on
                        // either edge takes the fallback.
                        val anchorOffset = previous.offset
                        val boundary = textLayout.wordBoundary(anchorOffset)
                        if (previousOffset != -1) {
                            if (offset == previousOffset) {
                                result = layout.c(offset)
                                return result
                            }
                            val crossed = CrossStatus.CROSSED
                            // status compares the two handle offsets: start below end is
                            // NOT_CROSSED, start above end is CROSSED, and equal offsets are
                            // COLLAPSED.
                            val status = if (startOffset < endOffset) {
                                CrossStatus.NOT_CROSSED
                            } else if (startOffset > endOffset) {
                                crossed
                            } else {
                                CrossStatus.COLLAPSED
                            }
                            // A handle that moves back toward its previous side keeps the character granularity
                            if (if (isStartHandle xor (status == crossed)) offset >= previousOffset else offset <= previousOffset) {
                                // For a start handle with NOT_CROSSED handles, moving from
                                // previous offset 8 to 10 satisfies offset >= previousOffset, so
                                // the result is layout.c(10).
                                result = layout.c(offset)
                                return result
                            }
                        }
                        val rangeMarker = TextRangeOps.marker
                        if (anchorOffset != (boundary shr 32).toInt() && anchorOffset != (0xffffffffL and boundary).toInt()) {
                            result = layout.c(offset)
                        } else {
                            result = fallback.value as SelectionAnchor
                        }
                    }
                }
            }
            return result
        }

        /**
         * Uses only the comparisons below, with no clamping. For start < end and not reversed:
         * value >= start gives value - start, else value < end - start gives value, else 0.
         * Reversed tests the same two conditions in the opposite order and falls back to end -
         * start. With start 2 and end 5: unreversed 4 gives 2, 1 gives 1 and 7 gives 5; reversed 1
         * gives 1 and 4 gives 2. With start 10, end 12 and value 5, unreversed gives 0 and
         * reversed gives 2. When start >= end, the result is 0 if reversed and end - start
         * otherwise.
         */
        @JvmStatic
        fun w(value: Int, start: Int, end: Int, reversed: Boolean): Int {
            if (start < end) {
                if (if (!reversed) start <= value else end - start > value) {
                    if (reversed) {
                        return value
                    }
                    return value - start
                }
                if (if (reversed) start <= value else end - start > value) {
                    if (!reversed) {
                        return value
                    }
                    return value - start
                }
                if (!reversed) {
                    return 0
                }
            } else if (reversed) {
                return 0
            }
            return end - start
        }

        /**
         * Asks finder for the boundary around layout.b for the start end, or layout.c for the
         * other. It takes the high 32 bits when exactly one of crossed and isStart is true and the
         * low 32 bits otherwise, and passes that offset to layout.c. An uncrossed start (false xor
         * true) uses the high half; an uncrossed end uses the low half.
         */
        @JvmStatic
        fun x(layout: androidx.recyclerview.widget.n_2, crossed: Boolean, isStart: Boolean, finder: BoundaryFinder): SelectionAnchor {
            val range = finder.boundary(if (isStart) layout.b else layout.c, layout)
            val offset: Long
            if (crossed xor isStart) {
                val rangeMarker = TextRangeOps.marker
                offset = range shr 32
            } else {
                val rangeMarker = TextRangeOps.marker
                offset = 0xffffffffL and range
            }
            return layout.c(offset.toInt())
        }

        /**
         * Returns a new anchor at offset with the bidi direction the text layout gives there,
         * keeping anchor's selectableId and discarding its offset and direction. layout.e must be
         * a TextLayoutInfo or the cast throws.
         */
        @JvmStatic
        fun y(anchor: SelectionAnchor, layout: androidx.recyclerview.widget.n_2, offset: Int): SelectionAnchor {
            val direction = (layout.e as TextLayoutInfo).bidiDirection(offset)
            val selectableId = anchor.selectableId
            return SelectionAnchor(direction, offset, selectableId)
        }
    }
}
