/*
 * Builds and shows modal dialogs from several layouts: a one-button message, a detailed dialog
 * with an optional notice and a close icon, an OK/cancel pair, a spannable notice with a checkbox,
 * and a text input. Most public methods are thin wrappers that fill in nulls and delegate to
 * showMessageDialog, showDetailedDialog or createOkCancelDialog. Each builder sets the content
 * view, looks up its views, binds text, wires click listeners, shows the dialog and then narrows
 * its width with adjustDialogWidth. Because of that last step, every context passed in must be an
 * Activity.
 */
package cn.lorrodex.park.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import cn.lorrodex.park.R

import cn.lorrodex.park.widget.CleanableEditText

/**
 * Stateless singleton with no fields; each call builds a fresh Dialog, so nothing is shared
 * between dialogs.
 */
object DialogUtil {
    interface ConfirmListener {
        fun onConfirm()
    }

    interface InputListener {
        fun onInput(input: String)
    }

    interface CancelListener {
        fun onCancel()
    }

    /**
     * Adds no members. It and OnNegativeClickListener only narrow the parameter types of the
     * wrappers that accept them, and both reach CancelClickListener as a plain CancelListener.
     */
    interface OnCancelListener : CancelListener

    interface OnNegativeClickListener : CancelListener

    /**
     * Runs the cancel callback before dismissing, so the callback runs while the dialog is still
     * showing; a null listener just dismisses.
     */
    private class CancelClickListener(val listener: CancelListener?, val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View) {
            listener?.onCancel()
            dialog.dismiss()
        }
    }

    /**
     *  消息提示，没有取消按钮,监听器
     * @param context
     * @param title  主题
     * @param messageText 消息内容
     * @param okText  确定按钮内容
     * @param confirmListener  确定按钮 点击  回调监听器
     * @param cancelable  是否可以取消
     * @param onKeyListener
     */

    @JvmStatic
    fun showMessageDialog(
        context: Context,
        title: String?,
        messageText: String,
        okText: String?,
        confirmListener: ConfirmListener?,
        cancelable: Boolean,
        onKeyListener: DialogInterface.OnKeyListener?
    ) {
        // The custom style applies to every dialog built here.
        val dialog: Dialog = Dialog(context, R.style.dialog)

        dialog.setContentView(R.layout.token_message_custom_dialog)
        // With cancelable false, Back and outside taps do nothing and the OK button is the only
        // exit; key events still reach onKeyListener.
        dialog.setCancelable(cancelable) // 设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(cancelable)

        // A null onKeyListener clears key handling; showKeyAwareDialog is the only wrapper that
        // passes a non-null one through.
        dialog.setOnKeyListener(onKeyListener) //设置监听

        // These lookups must follow setContentView, since they search the content it inflates.
        val titleTV: TextView = dialog.findViewById(R.id.title)
        val messageTV: TextView = dialog.findViewById(R.id.message)
        val okBtn: TextView = dialog.findViewById(R.id.ok)

        if (title == null) {
            titleTV.visibility = View.GONE
        } else {
            titleTV.text = title
        }

        // A null okText keeps whatever label the layout gives the button.
        if (okText != null) {
            okBtn.text = okText
        }
        messageTV.text = messageText

        val okListener: View.OnClickListener = OkClickListener(confirmListener, dialog)

        okBtn.setOnClickListener(okListener)

        dialog.show()


        // Runs after show(), so the window already exists when its width is rewritten.
        adjustDialogWidth(context, dialog)


    }

    /**
     * Uses the detailed layout with no notice, so the notice view is hidden and its tap is wired
     * to a null callback.
     */
    @JvmStatic
    fun showConfirmDialog(
        context: Context,
        title: String?,
        messageText: String,
        okText: String,
        listener: ConfirmListener?
    ) {
        showDetailedDialog(context, title, messageText, null, okText, listener, null)

    }

    // 消息提示，可设置是否可以取消
    @JvmStatic
    fun showCancelableDialog(
        context: Context,
        title: String?,
        messageText: String,
        okText: String?,
        okListener: ConfirmListener?,
        cancelable: Boolean
    ) {

        showMessageDialog(context, title, messageText, okText, okListener, cancelable, null)
    }


    @JvmStatic
    fun showSimpleDialog(
        context: Context,
        messageText: String,
        okText: String?,
        listener: ConfirmListener?,
        cancelable: Boolean

    ) {
        showMessageDialog(context, null, messageText, okText, listener, cancelable, null)

    }

    /**
     * Title hidden, no callback, and dismissible by Back or an outside tap.
     */
    @JvmStatic
    fun showSimpleMessage(context: Context, messageText: String, okText: String?) {

        showMessageDialog(context, null, messageText, okText, null, true, null)

    }


    @JvmStatic
    fun showDetailedDialog(
        context: Context,
        title: String?,
        messageText: String,
        notice: String?,
        okText: String,
        confirmListener: ConfirmListener?,
        noticeListener: ConfirmListener?
    ) {

        // No setCancelable call here, so the Dialog's default cancel behaviour applies.
        val dialog = Dialog(context, R.style.dialog)

        dialog.setContentView(R.layout.detailed_dialog)
        val titleTV = dialog.findViewById<TextView>(R.id.title)
        val messageTV = dialog.findViewById<TextView>(R.id.message)
        val noticeTV = dialog.findViewById<TextView>(R.id.notice)

        val okBtn = dialog.findViewById<TextView>(R.id.ok)
        val ivClose = dialog.findViewById<ImageView>(R.id.iv_close)


        if (title == null) {
            titleTV.visibility = View.GONE
        } else {
            titleTV.text = title
        }

        // Even when hidden, the notice view still gets a click listener below.
        if (notice == null) {

            noticeTV.visibility = View.GONE
        } else {
            noticeTV.text = notice
        }

        messageTV.text = messageText
        okBtn.text = okText


        val okListener: View.OnClickListener = OkClickListener(confirmListener, dialog)
        // The close icon is given only the dialog, never a caller callback.
        val closeListener: View.OnClickListener = CloseClickListener(dialog)
        val noticeClickListener: View.OnClickListener = OkClickListener(noticeListener, dialog)
        okBtn.setOnClickListener(okListener)
        ivClose.setOnClickListener(closeListener)
        noticeTV.setOnClickListener(noticeClickListener)

        dialog.show()
        adjustDialogWidth(context, dialog)


    }


    /**
     * @Description: 返回 dialog   okText  cancelText:按钮文字
     *   @param context
     * @param title
     * @param messageText
     * @param okText
     * @param cancel
     * @param onceListener
     * @param cancelListener
     * @return android.app.Dialog
     */
    @JvmStatic
    fun createOkCancelDialog(
        context: Context,
        title: String?,
        messageText: String,
        okText: String?,
        cancel: String?,
        onceListener: ConfirmListener?,//确定监听回调
        cancelListener: CancelListener?// 取消监听回调
    ): Dialog {


        val dialog: Dialog = Dialog(context, R.style.dialog)

        dialog.setContentView(R.layout.custom_dialog)
        // Back and outside taps are disabled, so the dialog closes only through its buttons or
        // through the returned Dialog.
        dialog.setCancelable(false) // 设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(false)

        val titleTV: TextView = dialog.findViewById(R.id.title)
        val messageTV: TextView = dialog.findViewById(R.id.message)
        val okBtn: TextView = dialog.findViewById(R.id.ok)
        val cancelBtn: TextView = dialog.findViewById(R.id.cancel)


        if (title == null) {
            titleTV.visibility = View.GONE
        } else {
            titleTV.text = title
        }

        messageTV.text = messageText

        if (okText != null) {
            okBtn.text = okText
        }
        if (cancel != null) {
            cancelBtn.text = cancel
        }

        val okListener: View.OnClickListener = OkClickListener(onceListener, dialog)
        // This local shadows the cancelListener parameter; the right-hand side still reads the
        // parameter because the local is not yet in scope.
        val cancelListener: View.OnClickListener = CancelClickListener(cancelListener, dialog)

        okBtn.setOnClickListener(okListener)
        cancelBtn.setOnClickListener(cancelListener)

        dialog.show()
        //调用自适应
        adjustDialogWidth(context, dialog)

        // Returned already shown and sized, so callers such as createOkDialog and createDialog can
        // dismiss it from code.
        return dialog


    }


    /**
     * JvmOverloads gives Java an overload without cancel; Kotlin callers who omit cancel must name
     * onceListener, since it follows the defaulted parameter.
     */
    @JvmStatic
    @JvmOverloads
    fun showOkCancelDialog(
        context: Context,
        title: String?,
        messageText: String,
        okText: String?,
        cancel: String? = null,
        onceListener: ConfirmListener?//确定监听回调

    ) {

        createOkCancelDialog(context, title, messageText, okText, cancel, onceListener, null)


    }

    //dialog 确定取消
    @JvmStatic
    fun showOkDialog(
        context: Context,
        title: String?,
        messageText: String,
        okText: String?,
        onceListener: ConfirmListener?//确定监听回调

    ) {

        // The cancel button stays visible with its layout label; tapping it only dismisses,
        // because no cancel callback is passed.
        createOkCancelDialog(context, title, messageText, okText, null, onceListener, null)


    }


    //dialog  无文字的确定取消
    @JvmStatic
    fun showMessageWithCancel(
        context: Context,
        messageText: String,
        //确定监听
        listener: ConfirmListener?,
        // 取消监听
        cancelListener: CancelListener?
    ) {

        createOkCancelDialog(context, null, messageText, null, null, listener, cancelListener)

    }


    //创建dialog   确定按钮

    @JvmStatic
    fun createOkDialog(
        context: Context,
        messageText: String,
        okText: String?,
        onceListener: ConfirmListener?
    ): Dialog {
        return createOkCancelDialog(
            context,
            null,
            messageText,
            okText,
            null,
            onceListener,
            null
        )
    }


    //自定义确定取消
    @JvmStatic
    fun createDialog(
        context: Context,
        title: String?,
        messageText: String,
        listener: ConfirmListener?,
        cancelListener: CancelListener?
    ): Dialog {
        return createOkCancelDialog(
            context,
            title,
            messageText,
            null,
            null,
            listener,
            cancelListener
        )
    }

    //设置无文字 确定按钮
    @JvmStatic
    fun showMessage(context: Context, messageText: String, listener: ConfirmListener?) {
        // The two nulls fill okText and cancel in order, so both buttons keep their layout labels
        // and cancel only dismisses.
        showOkCancelDialog(context, null, messageText, null, null, listener)
    }

    /**
     * These aliases only rename: each forwards its arguments unchanged to one of the methods
     * above.
     */
    @JvmStatic
    fun showKeyAwareDialog(context: Context, title: String?, messageText: String, okText: String?,
        listener: ConfirmListener?, cancelable: Boolean, onKeyListener: DialogInterface.OnKeyListener?) =
        showMessageDialog(context, title, messageText, okText, listener, cancelable, onKeyListener)

    /**
     * Overloads the seven-parameter showMessageDialog; the three-argument form is always
     * dismissible and has no title or callback.
     */
    @JvmStatic
    fun showMessageDialog(context: Context, messageText: String, okText: String?) =
        showSimpleMessage(context, messageText, okText)

    @JvmStatic
    fun showMessageConfirmDialog(context: Context, messageText: String, okText: String?, listener: ConfirmListener?, cancelable: Boolean) =
        showSimpleDialog(context, messageText, okText, listener, cancelable)

    @JvmStatic
    fun showConfirmDialogCancelable(context: Context, title: String?, messageText: String, okText: String?,
        listener: ConfirmListener?, cancelable: Boolean) =
        showCancelableDialog(context, title, messageText, okText, listener, cancelable)

    /**
     * Unlike createDialog, this drops the returned Dialog, so callers cannot dismiss it from code.
     */
    @JvmStatic
    fun showConfirmCancelDialog(context: Context, title: String?, messageText: String, listener: ConfirmListener?,
        cancelListener: OnCancelListener?) {
        createDialog(context, title, messageText, listener, cancelListener)
    }

    @JvmStatic
    fun showTwoButtonDialog(context: Context, title: String?, messageText: String, okText: String?, cancel: String?,
        listener: ConfirmListener?, negativeListener: OnNegativeClickListener?) {
        createOkCancelDialog(context, title, messageText, okText, cancel, listener, negativeListener)
    }

    @JvmStatic
    fun showPromptDialog(context: Context, messageText: String, listener: ConfirmListener?, cancelListener: OnCancelListener?) =
        showMessageWithCancel(context, messageText, listener, cancelListener)

    /**
     * 有提前提示界面
     */
    @JvmStatic
    fun showSpannableNotice(context: Context, noticeText: SpannableString, listener: ConfirmListener?) {
        val dialog = Dialog(context, R.style.dialog)
        dialog.setContentView(R.layout.notice_text_layout)
        dialog.setCancelable(true) // 设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(true)
        val noticeTV = dialog.findViewById<TextView>(R.id.notice)
        val cb = dialog.findViewById<CheckBox>(R.id.checkbox)
        val okBtn = dialog.findViewById<TextView>(R.id.ok)
        // Assigning a SpannableString keeps its spans in the TextView.
        noticeTV.text = noticeText
        // The checkbox is read nowhere in this method; it is handed to the OK listener along with
        // the context, text and dialog.
        val okListener: View.OnClickListener =
            NeverNoticeClickListener(listener, cb, context, noticeText, dialog)
        okBtn.setOnClickListener(okListener)

        dialog.show()
        adjustDialogWidth(context, dialog)
    }


    /**
     * 输入提示dialog
     *
     * @param context
     * @param titleText
     * @param listener
     */
    @JvmStatic
    fun showInputDialog(context: Context, titleText: String, listener: InputListener?) {
        val dialog: Dialog = Dialog(context, R.style.dialog)

        dialog.setContentView(R.layout.input_name)
        dialog.setCancelable(true) // 设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(true)

        val titleTV: TextView = dialog.findViewById(R.id.title)
        val inputET: CleanableEditText = dialog.findViewById(R.id.input_et)
        val okBtn: TextView = dialog.findViewById(R.id.ok)
        val cancelBtn: TextView = dialog.findViewById(R.id.cancel)

        titleTV.text = titleText
        // The input field goes to the OK listener; this method never reads its text itself.
        val okListener: View.OnClickListener = InputConfirmClickListener(listener, inputET, dialog)
        okBtn.setOnClickListener(okListener)

        // Cancel only dismisses; the InputListener is not told about it.
        cancelBtn.setOnClickListener(DismissClickListener(dialog))

        dialog.show()
        adjustDialogWidth(context, dialog)
    }


    /**
     * 适配手机
     *
     * @param context
     * @param dialog
     */
    private fun adjustDialogWidth(context: Context, dialog: Dialog) {
        // The cast requires an Activity; any other Context, such as an application context, throws
        // ClassCastException here.
        val windowManager = (context as Activity).windowManager
        val display = windowManager.defaultDisplay

        // If the window is null, params is null and both the width write and the write-back below
        // are skipped by the safe calls.
        val params = dialog.window?.attributes //获取对话框当前的参数值

        // Example: a 1080 px wide display gives (1080 * 0.8).toInt() = 864 px; toInt truncates
        // rather than rounds.
        params?.width = (display.width * 0.8).toInt() //宽度设置为屏幕的0.8


        // Writing the attributes back is what applies the new width to the already-shown window.
        dialog.window?.attributes = params //设置生效
    }
}
