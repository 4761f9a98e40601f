/*
 * Holds the business identifiers of a push, each defaulting to an empty string.
 */
package com.allenex.lib.umpush_lib.bean

class PushBiz {
    var userGoodsId: String = ""
    var userPlanId: String = ""
    var userId: String = ""
}
