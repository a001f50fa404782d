/*
 * Base dialog fragment that inflates its view through the subclass's bindingInflater and turns
 * class annotations into lifecycle behaviour. onCreate registers with EventBus when BindEventBus
 * is present, and onDestroy unregisters it and runs ImmersionBar setup for BindStatusBar. show
 * queues removal of this fragment first. commitShow then sets two private DialogFragment fields by
 * reflection and queues the add. onViewCreated dims the window to 0.7, and each onStart enables
 * cancel-on-touch-outside and calls initData.
 */
package com.ixvomex.enjoy.step

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.elrivel.tool.common.core.base.annotation.BindEventBus
import com.elrivel.tool.common.core.base.annotation.BindStatusBar
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus

abstract class BaseBindingDialogFragment<VB : ViewBinding> : BaseDialogFragment() {

    lateinit var binding: VB

    /**
     * Defaults to the runtime subclass's simple name, so each subclass gets its own tag without
     * overriding it.
     */
    open val logTag: String = this::class.java.simpleName

    /**
     * Invoked once per onCreateView with attachToParent false, and the returned binding's root
     * becomes the fragment's view.
     */
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyDimAmount(0.7f)
    }

    open fun applyDimAmount(dimAmount: Float) {
        // Does nothing when there is no dialog or window yet. Assigning attributes back is what
        // applies the changed dim amount to the window.
        dialog?.window?.apply {
            val params = attributes
            params.dimAmount = dimAmount
            attributes = params
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Queues removal of any earlier add of this instance before commitShow queues the new
            // add, and the commits run in that order. Any exception is printed and swallowed, so
            // show never throws.
            manager.beginTransaction().remove(this).commit()
            commitShow(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Adjusts DialogFragment's private state via reflection, then adds this fragment.
    fun commitShow(manager: FragmentManager, tag: String?) {
        try {
            // Sets a private DialogFragment field, named by StringCodec.decode, to false. A
            // missing field or denied access is printed and ignored.
            DialogFragment::class.java.getDeclaredField(StringCodec.decode(byteArrayOf(), byteArrayOf())).apply {
                isAccessible = true
                set(this@BaseBindingDialogFragment, false)
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            // Sets a second decoded field to true, with the same error handling.
            DialogFragment::class.java.getDeclaredField(StringCodec.decode(byteArrayOf(), byteArrayOf())).apply {
                isAccessible = true
                set(this@BaseBindingDialogFragment, true)
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val transaction = manager.beginTransaction()
        // add returns a non-null transaction, so the elvis branch runs only when customTag is
        // null. For example, customTag "x" wins over tag "y".
        customTag?.let {
            transaction.add(this, it)
        } ?: transaction.add(this, tag)
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // this::class is the runtime subclass, so the check sees its annotations and, through
        // @Inherited, those of its superclasses.
        this::class.java.apply {
            if (isAnnotationPresent(BindEventBus::class.java)) {
                EventBus.getDefault().register(this@BaseBindingDialogFragment)
            }
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so reading it before this line throws.
        binding = bindingInflater.invoke(inflater, container, false)
        return binding.root
    }

    final override fun onStart() {
        super.onStart()
        // Runs on every start, so initData runs again after each stop and restart. An
        // IllegalStateException from these steps is caught, so onStart does not fail.
        try {
            isDialogShown = true
            dialog?.setCanceledOnTouchOutside(true)
            initData()
            val message = StringCodec.decode(byteArrayOf(), byteArrayOf()) + logTag + "."
        } catch (e: IllegalStateException) {
            val message = StringCodec.decode(byteArrayOf(), byteArrayOf()) + logTag +
                    StringCodec.decode(byteArrayOf(), byteArrayOf())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this::class.java.apply {
            // Uses the same annotation test as onCreate, so unregistering happens only for
            // instances that registered.
            if (isAnnotationPresent(BindEventBus::class.java)) {
                EventBus.getDefault().unregister(this@BaseBindingDialogFragment)
            }
            if (isAnnotationPresent(BindStatusBar::class.java)) {
                try {
                    ImmersionBar.with(this@BaseBindingDialogFragment).init()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
