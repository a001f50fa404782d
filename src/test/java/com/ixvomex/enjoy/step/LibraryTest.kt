/*
 * Robolectric unit tests for helper classes: a sunrise calculator, an index-tracking binary heap,
 * an argument buffer, a one-element set, lifecycle observers for animators, Lottie views and view
 * bindings, and two special-permission requests. Owner stands in for a LifecycleOwner whose state
 * each test moves by hand. special() runs one shared scenario against either permission.
 */
package com.ixvomex.enjoy.step

import android.Manifest.permission.*
import android.animation.*
import android.app.AppOpsManager
import android.app.AppOpsManager.*
import android.provider.Settings.*
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.*
import androidx.lifecycle.Lifecycle.State.*
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.elrivel.tool.common.core.MyGlideModule
import com.elrivel.tool.common.core.ext.*
import kotlinx.coroutines.InternalCoroutinesApi
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.time.Instant

@OptIn(InternalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    /**
     * Heap element that stores the heap and the slot index the heap assigns to it; the index is -1
     * while the element is outside any heap, and ordering is by v alone.
     */
    private class N(val v: Int) : Heapable, Comparable<N> {
        var h: BinaryHeap<*>? = null; var i = -1
        override fun getHeap() = h
        override fun setHeap(heap: BinaryHeap<*>?) { h = heap }
        override fun getIndex() = i
        override fun setIndex(index: Int) { i = index }
        override fun compareTo(other: N) = v.compareTo(other.v)
    }
    private class Owner(vararg o: LifecycleObserver) : LifecycleOwner {
        /**
         * The registry is already RESUMED when observers are added, so each observer is brought up
         * through the create, start and resume events before go() moves it elsewhere.
         */
        val r = LifecycleRegistry(this).apply { currentState = RESUMED; o.forEach(::addObserver) }
        override fun getLifecycle(): Lifecycle = r
        fun go(s: Lifecycle.State) { r.currentState = s }
    }
    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * Prepends a fixed year and appends Z, so arguments are month-day-time strings read as UTC.
     */
    private fun ms(s: String) = Instant.parse("2024-${s}Z").toEpochMilli()
    private fun sun(t: String, lat: Double) = SunriseCalculator().apply { calculate(ms(t), lat, 0.0) }
    /**
     * The tolerance of 18e4 ms is 180,000 ms, three minutes either way.
     */
    private fun near(t: String, got: Long) = assertEquals(ms(t).toDouble(), got.toDouble(), 18e4)
    @Test fun sunrise() {
        // noon ~12:07, H = 96deg
        val noon = sun("03-20T12:00:00", 0.0)
        // The expected pair is 12:07:30 minus and plus 6 h 24 min, which at 15 degrees per hour is
        // the 96 degrees noted above.
        near("03-20T05:43:30", noon.sunrise); near("03-20T18:31:30", noon.sunset)
        assertEquals(0, noon.polarState)
        assertEquals(1, sun("03-20T00:00:00", 0.0).polarState)
        for ((t, state) in listOf("06-21" to 0, "12-21" to 1)) sun("${t}T12:00:00", 80.0).run {
            assertEquals(listOf(-1L, -1L, state), listOf(sunrise, sunset, polarState))
        }
    }
    @Test fun binaryHeap() {
        val heap = BinaryHeap<N>()
        val ns = listOf(5, 3, 8, 1, 9, 2, 7).map(::N)
        // The heap orders by compareTo, so the smallest value, 1, sits at the top.
        ns.forEach(heap::add)
        assertEquals(1, heap.peek()!!.v)
        // ns[1] holds 3. Removal must clear the element's heap link and reset its index, after
        // which a second removal reports false.
        assertTrue(heap.remove(ns[1]))
        assertNull(ns[1].h); assertEquals(-1, ns[1].i)
        assertFalse(heap.remove(ns[1]))
        // generateSequence stops at the first null poll, so this drains the heap in ascending
        // order.
        assertEquals(listOf(1, 2, 5, 7, 8, 9), generateSequence { heap.poll()?.v }.toList())
    }
    @Test fun argBuffer() {
        val target = Scope()
        val seen = mutableListOf<Any?>()
        // The Scope given here differs from target; assertSame in each slot shows that invokeAll
        // passes its own argument through.
        val buf = ArgBuffer(Scope(), 3)
        for (v in listOf(1, "x", null)) buf.add(ParamSlot<Any?> { s, a -> assertSame(target, s); seen += a }, v)
        buf.invokeAll(target)
        // Slots run last-added first: adding 1, "x", null records null, "x", 1.
        assertEquals(listOf(null, "x", 1), seen)
        ArgBuffer(Scope(), 2).apply { add(ParamSlot<Any?> { _, a -> seen += a }, 2) }.invokeAll(target)
        assertEquals(listOf(null, "x", 1, 2), seen)
    }
    @Test fun setOfOneGlide() {
        val s = setOfOne("a")
        assertEquals(setOf("a"), s)
        assertThrows(UnsupportedOperationException::class.java) { (s as MutableSet<String>).add("b") }
        assertTrue(MyGlideModule().isManifestParsingEnabled)
    }
    @Test fun animatorLco() {
        val anim = ValueAnimator.ofFloat(0f, 1f).setDuration(10_000).apply { start() }
        val o = Owner(AnimatorLCO().apply { animator = anim })
        // Moving from RESUMED to STARTED dispatches ON_PAUSE, which should pause the running
        // animator. The 10-second duration keeps the animator from ending on its own.
        o.go(STARTED); assertTrue(anim.isPaused)
        o.go(RESUMED); assertFalse(anim.isPaused)
        // Destroy must stop the animator outright and leave the registry with no observers.
        o.go(DESTROYED); assertFalse(anim.isStarted)
        assertEquals(0, o.r.observerCount)
    }
    @Test fun lottieLco() {
        val a = activity()
        val v = LottieAnimationView(a).apply { a.setContentView(this) }
        // A minimal inline composition with no layers is enough for playAnimation to run.
        v.setComposition(LottieCompositionFactory.fromJsonStringSync(
            """{"v":"5.5.2","fr":30,"ip":0,"op":60,"w":9,"h":9,"layers":[]}""", null).value!!)
        var cancel = false
        v.addAnimatorListener(object : AnimatorListenerAdapter() { override fun onAnimationCancel(x: Animator) { cancel = true } })
        v.playAnimation()
        val o = Owner(LottieAnimationViewLCO().apply { animationView = v })
        o.go(STARTED); assertFalse(v.isAnimating)
        o.go(RESUMED); assertTrue(v.isAnimating)
        o.go(DESTROYED); assertTrue(cancel)
        assertEquals(0, o.r.observerCount)
    }
    @Test fun destroyObservers() {
        var ran = false
        val d = FragmentBindingDelegate().apply { binding = DialogInputBinding.inflate(LayoutInflater.from(activity())) }
        val o = Owner(ViewbindingExtDoOnDestroyViewObserver().apply { callback = { ran = true } },
            FragmentBindingDelegateDestroyViewObserver().apply { delegate = d })
        o.go(STARTED); assertFalse(ran); assertNotNull(d.binding)
        // Only destroy runs the callback and clears the delegate's binding; STARTED does neither.
        o.go(DESTROYED); assertTrue(ran); assertNull(d.binding)
    }
    /**
     * Each helper starts a request and returns a getter for its finished flag, plus a call that
     * delivers an empty result list.
     */
    private fun overlay(b: PermissionBuilder) = OverlayPermissionRequest(b).run { request(); Pair({ finished }, { onResult(mutableListOf()) }) }
    private fun storage(b: PermissionBuilder) = ManageStoragePermissionRequest(b).run { request(); Pair({ finished }, { onResult(mutableListOf()) }) }
    private fun storageManager(on: Boolean) = RuntimeEnvironment.getApplication().run {
        // Registers an external directory with the shadow environment, then allows or refuses the
        // manage-external-storage app op for this app's uid.
        ShadowEnvironment.addExternalDir("sd")
        shadowOf(getSystemService(AppOpsManager::class.java)).setMode(OPSTR_MANAGE_EXTERNAL_STORAGE,
            applicationInfo.uid, packageName, if (on) MODE_ALLOWED else MODE_ERRORED)
    }
    private fun special(perm: String, action: String, grant: (Boolean) -> Unit, make: (PermissionBuilder) -> Pair<() -> Boolean, () -> Unit>) {
        val a = activity()
        fun task(asked: Boolean, cb: ExplainReasonCallback? = null) =
            make(PermissionBuilder(a, if (asked) setOf(perm) else setOf()).apply { explainReasonCallback = cb })
        grant(false)
        // With nothing requested, or with the permission requested but no explain callback, the
        // request finishes at once.
        assertTrue(task(false).first() && task(true).first())
        var scope: ExplainScope? = null; var asked: List<String>? = null
        // With a callback, the request stays unfinished and hands the callback the scope and the
        // permission list.
        val (done, onResult) = task(true) { s, p -> scope = s; asked = p }
        assertFalse(done()); assertNotNull(scope); assertEquals(listOf(perm), asked)
        onResult()
        // After the result call, the next started activity must be the settings screen for this
        // package, given as a package: URI.
        val i = shadowOf(a).nextStartedActivity
        assertEquals(action, i.action); assertEquals("package:" + a.packageName, i.dataString)
        grant(true)
        // Once granted, the request finishes without calling the explain callback, which would
        // fail the test if called.
        assertTrue(task(true) { _, _ -> fail() }.first())
    }
    @Test fun specialPermissions() {
        special(SYSTEM_ALERT_WINDOW, ACTION_MANAGE_OVERLAY_PERMISSION, ShadowSettings::setCanDrawOverlays, ::overlay)
        special(MANAGE_EXTERNAL_STORAGE, ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ::storageManager, ::storage)
    }
}
