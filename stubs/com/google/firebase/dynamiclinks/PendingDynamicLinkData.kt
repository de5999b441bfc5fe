// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (com.google.firebase.dynamiclinks):
// the deep link that opened the app.
package com.google.firebase.dynamiclinks

import android.net.Uri

class PendingDynamicLinkData(val link: Uri?)
