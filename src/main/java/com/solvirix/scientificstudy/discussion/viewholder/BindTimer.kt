package com.solvirix.scientificstudy.discussion.viewholder

import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.question.model.QueDetailRes
import java.text.DecimalFormat

/**
 * Countdown shown on a descriptive question, the same way QueTrueFalseTimer does it for option
 * questions: mm:ss in green on every tick, a red "00:00" when the time is up.
 */
class BindTimer(private val time: Int, millisInFuture: Long, countDownInterval: Long, val holder: VHDescriptiveAnswer, val roleTitle: String, val queDetailRes: QueDetailRes) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        val f = DecimalFormat("00")
        val minutes = millisUntilFinished / 60000 % 60
        val seconds = millisUntilFinished / 1000 % 60
        val green = ContextCompat.getColor(holder.itemView.context, R.color.green)

        holder.binding?.txtTimer?.text = f.format(minutes) + ":" + f.format(seconds)
        holder.binding?.txtTimer?.compoundDrawables?.get(0)?.setTint(green)
        holder.binding?.txtTimer?.setTextColor(green)
    }

    override fun onFinish() {
        val red = ContextCompat.getColor(holder.itemView.context, R.color.red)
        holder.binding?.txtTimer?.text = "00:00"
        holder.binding?.txtTimer?.setTextColor(red)
        holder.binding?.txtTimer?.compoundDrawables?.get(0)?.setTint(red)
    }
}
