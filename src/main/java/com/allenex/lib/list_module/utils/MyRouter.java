/*
 * Starts CollectionListActivity in either wrong-question or collection mode, passing the mode and
 * the goods id as Intent extras.
 */
package com.allenex.lib.list_module.utils;

import android.content.Context;
import android.content.Intent;

import com.allenex.lib.list_module.CollectionListActivity;

public class MyRouter {

    //跳转错题解析
    public final static int TYPE_ERRORLIST = 1;
    //跳转收藏列表
    public final static int TYPE_COLLECTIONLIST = 2;

    /**
     * 跳转收藏列表和错题列表
     */
    public static void goCollectionOrErrorListActivity(Context context, int type,String goodsId) {
        Intent intent = new Intent(context, CollectionListActivity.class);
        // These literal keys, not the ones in Const, are the keys the activity has to read back;
        // type should be TYPE_ERRORLIST or TYPE_COLLECTIONLIST.
        intent.putExtra("type", type);
        intent.putExtra("goodsId",goodsId);
        context.startActivity(intent);
    }
}
