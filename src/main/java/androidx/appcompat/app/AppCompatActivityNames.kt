/**
 * R8's member names on the activity classes, as the merged appcompat/activity tasks call them: `n()` is
 * AppCompatActivity.getDelegate, `a` a ComponentActivity's lifecycle, and `a(observer)` its addObserver.
 */
package androidx.appcompat.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

fun AppCompatActivity.n(): AppCompatDelegate = delegate

val ComponentActivity.a: Lifecycle get() = lifecycle

fun Lifecycle.a(observer: LifecycleObserver) = addObserver(observer)
