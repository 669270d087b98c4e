package com.solvirix.scientificstudy.classroom

import android.util.Log
import com.solvirix.scientificstudy.Base.Model.Bean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Sends the call; [onDone] learns whether the server accepted it (rcode 100) and its message. */
fun Call<Bean>.send(onDone: (ok: Boolean, msg: String?) -> Unit) = enqueue(object : Callback<Bean> {
    override fun onResponse(call: Call<Bean>, response: Response<Bean>) {
        val bean = response.body()
        onDone(bean?.rcode == 100, bean?.msg)
    }

    override fun onFailure(call: Call<Bean>, t: Throwable) {
        Log.e("ServerCall", "Request failed", t)
        onDone(false, null)
    }
})
