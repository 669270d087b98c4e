/*
 * Counts down and shows the time left as mm:ss in the holder's timer text and icon, in green on
 * each tick; on finish it shows "00:00" in red.
 */
package com.solvirix.scientificstudy.discussion.viewholder

import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.question.model.QueDetailRes
import java.text.DecimalFormat

class QueTrueFalseTimer(private val time: Int, millisInFuture: Long, countDownInterval: Long, val holder: VHQueTrueFalse, val roleTitle: String, val queDetailRes: QueDetailRes) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        val f: DecimalFormat = DecimalFormat("00")
        // Both values are taken modulo 60. For example, 125000 ms gives minutes 2 and seconds 5,
        // which shows as "02:05".
        val minutes = millisUntilFinished / 60000 % 60
        val seconds = millisUntilFinished / 1000 % 60

        holder.binding?.txtTimer?.text = f.format(minutes) + ":" + f.format(seconds)

        holder.binding?.txtTimer?.compoundDrawables?.get(0)?.let { it.setTint(ContextCompat.getColor(holder.itemView.context, R.color.green)) }
        holder.binding?.txtTimer?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.green))
    }

    override fun onFinish() {
        holder.binding?.txtTimer?.text = "00:00"
        holder.binding?.txtTimer?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.red))
        // Unlike onTick, this line uses non-null assertions, so it throws if the timer text view
        // is missing or has no start drawable.
        holder.binding?.txtTimer?.compoundDrawables!![0]!!.setTint(ContextCompat.getColor(holder.itemView.context, R.color.red))
    }
}
