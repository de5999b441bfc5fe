// Stand-in for the AllPass newsletter SDK's NewsletterActivity (com.salemwebnetwork.allpassnewsletter),
// the sign-up screen. Here it is a plain screen built in code: "Subscribe" returns RESULT_OK and
// finishes; back leaves it with RESULT_CANCELED (the Activity default).
package com.salemwebnetwork.allpassnewsletter

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class NewsletterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val title = TextView(this)
        title.text = "Newsletter"
        val subscribe = Button(this)
        subscribe.text = "Subscribe"
        subscribe.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
        layout.addView(title)
        layout.addView(subscribe)
        setContentView(layout)
    }
}
