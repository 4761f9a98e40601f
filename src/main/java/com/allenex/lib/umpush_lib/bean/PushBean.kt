/*
 * Holds one push message: a type code, url and text, plus optional common and business detail
 * objects.
 */
package com.allenex.lib.umpush_lib.bean

class PushBean {
    var type: Int = 0
    var url:String? =""
    var text: String? = ""
    var common: PushCommon? = null
    var biz: PushBiz? = null
}
